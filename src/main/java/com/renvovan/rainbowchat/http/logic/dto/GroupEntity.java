/*
 * Holds one group's data, parsed from the server's JSON by field name and Serializable so it can
 * be passed whole between components. update refreshes an existing object in place from a newer
 * copy of the same group, and keeps its own g_id. The static helper and constant tell the
 * world-channel pseudo group apart from real groups.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;

/**
 * 群信息实体。字段名即服务端JSON的键名。
 */
public class GroupEntity implements Serializable
{
	/** 约定“-1”这个gid为统一的世界频道标识 */
	public static final String WORLD_CHAT_GID = "-1";

	private String g_id;
	private String g_name;
	private String g_owner_user_uid;
	private String g_owner_name;
	private String g_member_count;
	private String g_notice;
	private String g_notice_updatetime;
	private String g_notice_updateuid;
	private String g_notice_updatenick;
	/** 本地用户在此群中的昵称 */
	private String nickname_ingroup;
	/** 查询群信息时，服务端告知的“我是否在此群中”："1"表示在 */
	private String imIsInGroup;

	/**
	 * Calls equals on the constant, so a null gid gives false instead of throwing.
	 */
	public static boolean isWorldChat(String gid)
	{
		return WORLD_CHAT_GID.equals(gid);
	}

	public boolean myselfIsInGroup()
	{
		// Only the exact string "1" counts as a member. A null, "0" or any other value means not
		// in the group.
		return "1".equals(imIsInGroup);
	}

	/**
	 * 用另一个同群的实体更新本实体的数据。
	 */
	public void update(GroupEntity o)
	{
		g_name = o.g_name;
		g_owner_user_uid = o.g_owner_user_uid;
		g_owner_name = o.g_owner_name;
		g_member_count = o.g_member_count;
		g_notice = o.g_notice;
		g_notice_updatetime = o.g_notice_updatetime;
		g_notice_updateuid = o.g_notice_updateuid;
		g_notice_updatenick = o.g_notice_updatenick;
		nickname_ingroup = o.nickname_ingroup;
		imIsInGroup = o.imIsInGroup;
	}

	public String getG_id() { return g_id; }
	public void setG_id(String g_id) { this.g_id = g_id; }
	public String getG_name() { return g_name; }
	public void setG_name(String g_name) { this.g_name = g_name; }
	public String getG_owner_user_uid() { return g_owner_user_uid; }
	public void setG_owner_user_uid(String g_owner_user_uid) { this.g_owner_user_uid = g_owner_user_uid; }
	public String getG_owner_name() { return g_owner_name; }
	public void setG_owner_name(String g_owner_name) { this.g_owner_name = g_owner_name; }
	public String getG_member_count() { return g_member_count; }
	public void setG_member_count(String g_member_count) { this.g_member_count = g_member_count; }
	public String getG_notice() { return g_notice; }
	public void setG_notice(String g_notice) { this.g_notice = g_notice; }
	public String getG_notice_updatetime() { return g_notice_updatetime; }
	public void setG_notice_updatetime(String g_notice_updatetime) { this.g_notice_updatetime = g_notice_updatetime; }
	public String getG_notice_updateuid() { return g_notice_updateuid; }
	public void setG_notice_updateuid(String g_notice_updateuid) { this.g_notice_updateuid = g_notice_updateuid; }
	public String getG_notice_updatenick() { return g_notice_updatenick; }
	public void setG_notice_updatenick(String g_notice_updatenick) { this.g_notice_updatenick = g_notice_updatenick; }
	public String getNickname_ingroup() { return nickname_ingroup; }
	public void setNickname_ingroup(String nickname_ingroup) { this.nickname_ingroup = nickname_ingroup; }
}
