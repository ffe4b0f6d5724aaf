/*
 * Holds a group chat message body, shaped like a temporary chat body, with a factory for member
 * messages and one for system notices.
 */
package com.renvovan.rainbowchat.im.dto;

/**
 * 群聊消息体（typeu=44发往服务器，45、47~50由服务器发来）。nickName为发送者在群中的昵称。
 * 与临时聊天消息体同构，群聊消息也作为“BBS”提醒数据使用。
 */
public class MsgBody4Group extends MsgBody4Guest
{
	/** 系统消息的发送者uid */
	public static final String SYSTEM_UID = "0";

	public static MsgBody4Group constructGroupChatMsgBody(int msgType, String fromUid, String fromNickNameInGroup, String toGid, String content)
	{
		MsgBody4Group b = new MsgBody4Group();
		b.ty = msgType;
		b.f = fromUid;
		// Goes through the setter because nickName is private in MsgBody4Guest.
		b.setNickName(fromNickNameInGroup);
		b.t = toGid;
		b.m = content;
		return b;
	}

	/** 构造一条群内的系统提示消息 */
	public static MsgBody4Group constructGroupSystenMsgBody(String toGid, String content)
	{
		// A system notice is a message of type TYPE_SYSTEAM$INFO from uid "0" with an empty
		// nickname.
		return constructGroupChatMsgBody(MsgType.TYPE_SYSTEAM$INFO, SYSTEM_UID, "", toGid, content);
	}
}
