/*
 * Holds one group member as parsed from the server's JSON, plus a selected flag that the UI
 * toggles, for example when picking members from a list.
 */
package com.renvovan.rainbowchat.http.logic.dto;

/**
 * 群成员实体。字段名即服务端JSON的键名。
 */
public class GroupMemberEntity
{
	private String g_id;
	private String user_uid;
	private String nickname;
	private String nickname_ingroup;
	private String userAvatarFileName;
	/** 界面上是否被选中（transient：不参与JSON转换） */
	private transient boolean selected = false;

	public String getG_id() { return g_id; }
	public void setG_id(String g_id) { this.g_id = g_id; }
	public String getUser_uid() { return user_uid; }
	public void setUser_uid(String user_uid) { this.user_uid = user_uid; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getNickname_ingroup() { return nickname_ingroup; }
	public void setNickname_ingroup(String nickname_ingroup) { this.nickname_ingroup = nickname_ingroup; }
	public String getUserAvatarFileName() { return userAvatarFileName; }
	public void setUserAvatarFileName(String userAvatarFileName) { this.userAvatarFileName = userAvatarFileName; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
}
