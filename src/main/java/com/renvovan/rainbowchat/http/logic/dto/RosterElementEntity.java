/*
 * Holds one user's data, for a friend or for the local user, read from server JSON by field name.
 * online and offline change liveStatus and then tell a single static observer shared by every
 * instance. That observer receives only plain strings, not the entity. setLiveStatus changes the
 * value without telling the observer.
 */
package com.renvovan.rainbowchat.http.logic.dto;

import java.io.Serializable;
import java.util.Observer;

/**
 * 用户（好友、本地用户）信息实体。字段名即服务端JSON的键名（Gson/fastjson直接映射）。
 */
public class RosterElementEntity implements Serializable
{
	/** 好友上下线时通知的观察者，参数为String[]{昵称, "1"上线|"0"下线, uid} */
	private static Observer liveStatusChangeObs = null;

	/**
	 * Friend lookups in FriendsListProvider match on this value with equals.
	 */
	private String user_uid;
	private String nickname;
	private String user_mail;
	/** 性别："1"为男 */
	private String user_sex;
	private String userAvatarFileName;
	private String whatsUp;
	private String userDesc;
	private String userType;
	private String latest_login_time;
	private String register_time;
	private String token;
	private String maxFriend;
	private String mustVersion4A;
	private String mustVersionDesc4A;
	/** 在线状态：1在线，0离线 */
	private int liveStatus;
	private String ex1;
	private String ex10;
	private String ex12;
	private String ex13;
	private String ex14;
	private String ex15;

	/**
	 * There is a single static slot, so each call replaces the previous observer, and null turns
	 * notifications off for every entity.
	 */
	public static void setLiveStatusChangeObs(Observer obs)
	{
		liveStatusChangeObs = obs;
	}

	public boolean isOnline()
	{
		// Any value other than 1 counts as offline.
		return liveStatus == 1;
	}

	public boolean isMan()
	{
		// Only "1" means male. A null or any other value gives false.
		return "1".equals(user_sex);
	}

	/**
	 * The status is stored before the observer is told, so anything reading this entity during the
	 * notification already sees the new state.
	 */
	public void online()
	{
		setLiveStatus(1);
		fireLiveStatusChange("1");
	}

	public void offline()
	{
		setLiveStatus(0);
		fireLiveStatusChange("0");
	}

	private void fireLiveStatusChange(String status)
	{
		// The observer is called on the caller's thread with a null Observable. The array holds
		// nickname at index 0, "1" or "0" at index 1, and uid at index 2. Nothing happens when no
		// observer is set.
		if(liveStatusChangeObs != null)
			liveStatusChangeObs.update(null, new String[]{nickname, status, user_uid});
	}

	public String getUser_uid() { return user_uid; }
	public void setUser_uid(String user_uid) { this.user_uid = user_uid; }
	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }
	public String getUser_mail() { return user_mail; }
	public void setUser_mail(String user_mail) { this.user_mail = user_mail; }
	public String getUser_sex() { return user_sex; }
	public void setUser_sex(String user_sex) { this.user_sex = user_sex; }
	public String getUserAvatarFileName() { return userAvatarFileName; }
	public void setUserAvatarFileName(String userAvatarFileName) { this.userAvatarFileName = userAvatarFileName; }
	public String getWhatsUp() { return whatsUp; }
	public void setWhatsUp(String whatsUp) { this.whatsUp = whatsUp; }
	public String getUserDesc() { return userDesc; }
	public void setUserDesc(String userDesc) { this.userDesc = userDesc; }
	public String getUserType() { return userType; }
	public void setUserType(String userType) { this.userType = userType; }
	public String getLatest_login_time() { return latest_login_time; }
	public void setLatest_login_time(String latest_login_time) { this.latest_login_time = latest_login_time; }
	public String getRegister_time() { return register_time; }
	public void setRegister_time(String register_time) { this.register_time = register_time; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getMaxFriend() { return maxFriend; }
	public void setMaxFriend(String maxFriend) { this.maxFriend = maxFriend; }
	public String getMustVersion4A() { return mustVersion4A; }
	public void setMustVersion4A(String mustVersion4A) { this.mustVersion4A = mustVersion4A; }
	public String getMustVersionDesc4A() { return mustVersionDesc4A; }
	public void setMustVersionDesc4A(String mustVersionDesc4A) { this.mustVersionDesc4A = mustVersionDesc4A; }
	public int getLiveStatus() { return liveStatus; }
	/**
	 * Changes the value only. Use online or offline when the observer must hear about it.
	 */
	public void setLiveStatus(int liveStatus) { this.liveStatus = liveStatus; }
	public String getEx1() { return ex1; }
	public void setEx1(String ex1) { this.ex1 = ex1; }
	public String getEx10() { return ex10; }
	public void setEx10(String ex10) { this.ex10 = ex10; }
	public String getEx12() { return ex12; }
	public void setEx12(String ex12) { this.ex12 = ex12; }
	public String getEx13() { return ex13; }
	public void setEx13(String ex13) { this.ex13 = ex13; }
	public String getEx14() { return ex14; }
	public void setEx14(String ex14) { this.ex14 = ex14; }
	public String getEx15() { return ex15; }
	public void setEx15(String ex15) { this.ex15 = ex15; }
}
