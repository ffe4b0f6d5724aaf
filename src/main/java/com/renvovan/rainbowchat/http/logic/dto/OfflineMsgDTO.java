/*
 * Holds one offline message as parsed from server JSON. It is read-only: it has getters only, and
 * its fields are filled by JSON mapping, not by code here.
 */
package com.renvovan.rainbowchat.http.logic.dto;

/**
 * 一条离线消息。字段名即服务端JSON的键名。
 */
public class OfflineMsgDTO
{
	/** 聊天类型："2"为群聊，其它为一对一（好友或临时聊天） */
	private String chat_type;
	/** 发送者uid */
	private String user_uid;
	/** 接收者uid */
	private String friend_user_uid;
	private String group_id;
	private String group_name;
	/** 发送者昵称 */
	private String nickName;
	private String msg_content;
	private int msg_type;
	/** 消息时间（毫秒时间戳的字符串形式） */
	private String history_time2;

	public String getChat_type() { return chat_type; }
	public String getUser_uid() { return user_uid; }
	public String getFriend_user_uid() { return friend_user_uid; }
	public String getGroup_id() { return group_id; }
	public String getGroup_name() { return group_name; }
	public String getNickName() { return nickName; }
	public String getMsg_content() { return msg_content; }
	public int getMsg_type() { return msg_type; }
	public String getHistory_time2() { return history_time2; }

	@Override
	public String toString()
	{
		// Leaves out the message content, nicknames and group name, so only ids, types and the
		// time appear in the output.
		return "OfflineMsgDTO{chat_type=" + chat_type + ", user_uid=" + user_uid + ", friend_user_uid=" + friend_user_uid
				+ ", group_id=" + group_id + ", msg_type=" + msg_type + ", history_time2=" + history_time2 + "}";
	}
}
