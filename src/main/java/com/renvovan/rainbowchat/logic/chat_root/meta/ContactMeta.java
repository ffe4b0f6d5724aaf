package com.renvovan.rainbowchat.logic.chat_root.meta;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The content of a contact-card message (a user), sent as JSON.
 */
public class ContactMeta implements Serializable
{
	private String uid;
	private String nickName;
	private String avatar;

	public ContactMeta(String uid, String nickName, String avatar)
	{
		this.uid = uid;
		this.nickName = nickName;
		this.avatar = avatar;
	}

	public String getUid() { return uid; }
	public String getNickName() { return nickName; }
	public String getAvatar() { return avatar; }

	/** @return the meta in the JSON, or null when it does not parse */
	public static ContactMeta fromJSON(String json)
	{
		try
		{
			return new Gson().fromJson(json, ContactMeta.class);
		}
		catch (Exception e)
		{
			Log.w("ContactMeta", e);
			return null;
		}
	}
}
