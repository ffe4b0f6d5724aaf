/*
 * Holds a temporary chat message body, adding the sender's nickname and avatar file name to the
 * root fields.
 */
package com.renvovan.rainbowchat.im.dto;

/**
 * 临时聊天（陌生人）消息体（typeu=42发往服务器，43由服务器发来）。
 */
public class MsgBody4Guest extends MsgBodyRoot
{
	/** 发送者昵称 */
	private String nickName;
	/** 发送者头像文件名（由服务器填写） */
	private String userAvatarFileName;

	/**
	 * Fills the type, sender, nickname, receiver and content. userAvatarFileName stays null for
	 * the server to fill.
	 */
	public static MsgBody4Guest constructGuestChatMsgBody(int msgType, String fromUid, String fromNickName, String toUid, String content)
	{
		MsgBody4Guest b = new MsgBody4Guest();
		b.ty = msgType;
		b.f = fromUid;
		b.nickName = fromNickName;
		b.t = toUid;
		b.m = content;
		return b;
	}

	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getUserAvatarFileName() { return userAvatarFileName; }
	public void setUserAvatarFileName(String userAvatarFileName) { this.userAvatarFileName = userAvatarFileName; }
}
