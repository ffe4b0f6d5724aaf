/*
 * Carries a friend request, from the local user to another uid, with a short message for the
 * receiver. Fields and setters mirror the JSON keys sent.
 */
package com.renvovan.rainbowchat.im.dto;

/**
 * 加好友请求（typeu=5，发往服务器）。
 */
public class CMDBody4AddFriendRequest
{
	private String localUserUid;
	private String friendUserUid;
	/** 验证说明 */
	private String desc;

	public String getLocalUserUid() { return localUserUid; }
	public void setLocalUserUid(String localUserUid) { this.localUserUid = localUserUid; }
	public String getFriendUserUid() { return friendUserUid; }
	public void setFriendUserUid(String friendUserUid) { this.friendUserUid = friendUserUid; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
}
