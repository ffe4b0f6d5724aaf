/*
 * Holds the fields every chat message body shares. Bodies go to and from JSON with Gson, using
 * field names as keys.
 */
package com.renvovan.rainbowchat.im.dto;

import com.google.gson.Gson;

/**
 * 聊天消息体的公共部分。以Gson转为JSON后作为IM数据（dataContent）发送，字段名即JSON键名。
 */
public class MsgBodyRoot
{
	/** 消息内容类型，见{@link MsgType} */
	protected int ty = MsgType.TYPE_TEXT;
	/** 发送者uid */
	protected String f;
	/** 接收者：好友uid或群id */
	protected String t;
	/** 消息内容 */
	protected String m;

	/**
	 * 解析对方发来的消息体JSON。
	 *
	 * @return 解析失败时返回null
	 */
	public static MsgBodyRoot parseFromSender(String json)
	{
		try
		{
			// Maps only the root fields. Keys from subclasses, such as nickName, are ignored. ty
			// keeps TYPE_TEXT when the key is absent.
			return new Gson().fromJson(json, MsgBodyRoot.class);
		}
		catch (Exception e)
		{
			// Malformed JSON gives null instead of an exception, so callers must check for null.
			return null;
		}
	}

	public int getTy() { return ty; }
	public void setTy(int ty) { this.ty = ty; }
	public String getF() { return f; }
	public void setF(String f) { this.f = f; }
	public String getT() { return t; }
	public void setT(String t) { this.t = t; }
	public String getM() { return m; }
	public void setM(String m) { this.m = m; }

	@Override
	public String toString()
	{
		return new Gson().toJson(this);
	}
}
