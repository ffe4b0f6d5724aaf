/*
 * Holds a server notice that a group was renamed, filled from JSON and read-only. toString gives
 * the JSON form.
 */
package com.renvovan.rainbowchat.im.dto;

import com.google.gson.Gson;

/**
 * 服务器通知：群名称被修改了（typeu=51）。
 */
public class CMDBody4GroupNameChangedNotification
{
	private String gid;
	private String nnewGroupName;
	/** 要显示的通知内容 */
	private String notificationContent;

	public String getGid() { return gid; }
	public String getNnewGroupName() { return nnewGroupName; }
	public String getNotificationContent() { return notificationContent; }

	@Override
	public String toString()
	{
		return new Gson().toJson(this);
	}
}
