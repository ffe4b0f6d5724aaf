/*
 * Holds a friend chat message body. It adds only a factory that fills the four root fields.
 */
package com.renvovan.rainbowchat.im.dto;

/**
 * 好友聊天消息体（typeu=3）。
 */
public class MsgBody4Friend extends MsgBodyRoot
{
	public static MsgBody4Friend constructFriendChatMsgBody(String fromUid, String toUid, String message, int msgType)
	{
		MsgBody4Friend b = new MsgBody4Friend();
		b.f = fromUid;
		b.t = toUid;
		b.m = message;
		b.ty = msgType;
		return b;
	}
}
