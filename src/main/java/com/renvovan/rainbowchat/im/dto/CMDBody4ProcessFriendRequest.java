/*
 * Holds the answer to a friend request, sent to the server. It names the local user who answers,
 * their nickname, and the uid of whoever asked.
 */
package com.renvovan.rainbowchat.im.dto;

/**
 * 处理加好友请求（typeu=8同意、9拒绝，发往服务器）。
 */
public class CMDBody4ProcessFriendRequest
{
	/** 处理者（本地用户）uid */
	private String localUserUid;
	/** 请求发起者uid */
	private String srcUserUid;
	private String localUserNickName;

	public String getLocalUserUid() { return localUserUid; }
	public void setLocalUserUid(String localUserUid) { this.localUserUid = localUserUid; }
	public String getSrcUserUid() { return srcUserUid; }
	public void setSrcUserUid(String srcUserUid) { this.srcUserUid = srcUserUid; }
	public String getLocalUserNickName() { return localUserNickName; }
	public void setLocalUserNickName(String localUserNickName) { this.localUserNickName = localUserNickName; }
}
