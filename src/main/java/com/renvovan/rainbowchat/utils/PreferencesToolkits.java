package com.renvovan.rainbowchat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginInfoToSave;

/**
 * The chat's local settings: message tones, group options and the last login.
 */
public class PreferencesToolkits
{
	private static final String KEY_APP_MSG_TONE = "app_msg_tone";
	private static final String KEY_GROUP_MSG_TONE = "group_msg_tone_";
	private static final String KEY_GROUP_SHOW_NICK = "group_show_nick_";
	private static final String KEY_DEFAULT_LOGIN = "default_login";

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences("rainbowchat_prefs", Context.MODE_PRIVATE);
	}

	/** @return whether message sounds play at all (default on) */
	public static boolean isAPPMsgToneOpen(Context context)
	{
		return prefs(context).getBoolean(KEY_APP_MSG_TONE, true);
	}

	/** @return whether messages of the group make a sound (default on) */
	public static boolean isGroupMsgToneOpen(Context context, String gid)
	{
		return prefs(context).getBoolean(KEY_GROUP_MSG_TONE + gid, true);
	}

	public static void setGroupMsgToneOpen(Context context, boolean open, String gid)
	{
		prefs(context).edit().putBoolean(KEY_GROUP_MSG_TONE + gid, open).apply();
	}

	/** @return whether the group chat shows the members' nicknames (default on) */
	public static boolean isGroupShowNick(Context context, String gid)
	{
		return prefs(context).getBoolean(KEY_GROUP_SHOW_NICK + gid, true);
	}

	public static void setGroupShowNick(Context context, boolean show, String gid)
	{
		prefs(context).edit().putBoolean(KEY_GROUP_SHOW_NICK + gid, show).apply();
	}

	public static void saveDefaultLoginName(Context context, LoginInfoToSave loginInfo)
	{
		prefs(context).edit().putString(KEY_DEFAULT_LOGIN, LoginInfoToSave.toJSON(loginInfo)).apply();
	}

	/**
	 * Turns automatic login of the saved login on or off.
	 */
	public static void setAutoLogin(Context context, boolean autoLogin)
	{
		LoginInfoToSave saved = LoginInfoToSave.fromJSON(prefs(context).getString(KEY_DEFAULT_LOGIN, null));
		if(saved != null)
		{
			saved.setAutoLogin(autoLogin);
			saveDefaultLoginName(context, saved);
		}
	}
}
