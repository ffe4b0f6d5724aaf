/*
 * Holds a group invitation: a full GroupEntity plus the inviter's nickname. toString gives the
 * JSON.
 */
package com.renvovan.rainbowchat.im.dto;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;

/**
 * 服务器通知：我被邀请加入了一个群（typeu=46）。内容为该群的信息（直接放入群列表）加上邀请者昵称。
 */
public class CMDBody4MyselfBeInvitedGroupResponse extends GroupEntity
{
	/** 邀请者昵称 */
	private String initveBeNickName;

	public String getInitveBeNickName() { return initveBeNickName; }

	@Override
	public String toString()
	{
		return new Gson().toJson(this);
	}
}
