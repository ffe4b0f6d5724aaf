/*
 * Holds the last login name and password, plus an auto-login flag that starts as true. It converts
 * to and from a Gson JSON string so it can be stored as text; LoginHelper creates one after a
 * successful HTTP login and passes it to PreferencesToolkits.
 */
package com.renvovan.rainbowchat.logic.launch.loginimpl;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 登录信息保存实体对象（目前用于保存上次一登录的用户名和密码哦）。
 * 
 *
 */
public class LoginInfoToSave
		implements Serializable
{  
	public static final String TAG = LoginInfoToSave.class.getSimpleName();
	
	/** 用户登录名（QQ号、手机号或 Email地址） */
	private String loginName = null;
	/** 登录密码 */
	private String loginPsw = null;
	/** 自动登录 */
	private boolean autoLogin = true;

    public LoginInfoToSave(String loginName, String loginPsw)
	{
		this.loginName = loginName;
		this.loginPsw = loginPsw;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setLoginPsw(String loginPsw) {
		this.loginPsw = loginPsw;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
    
	public String getLoginName() {
		return loginName;
	}

	public String getLoginPsw() {
		return loginPsw;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	/** 
	 * 转JSON.
	 * 
	 * @return
	 */
	public static String toJSON(LoginInfoToSave toJSONObject)
	{
		// Gson writes all three fields, including the password, as they are.
		Gson gson = new Gson();
		// 返回json字符串
		return gson.toJson(toJSONObject); 
	}  
	
	/** 
	 * 转LoginInfoToSave对象.
	 * 
	 * @param jsonString
	 * @return
	 */
	public static LoginInfoToSave fromJSON(String jsonString) 
	{
		LoginInfoToSave fromJSONObjectRet = null; 
		try
		{
			Gson gson = new Gson();
			fromJSONObjectRet = gson.fromJson(jsonString, LoginInfoToSave.class);
		}
		catch (Exception ex)
		{
			// Any parse error is logged as a warning, and null is returned instead of throwing;
			// callers must check for null.
			Log.w(TAG, ex);
		}
		
		return fromJSONObjectRet; 
	}  
}
