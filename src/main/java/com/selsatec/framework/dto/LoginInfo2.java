/*
 * Holds the login request values as seven string bean properties, each with a plain getter and
 * setter and no checks, so any field left unset stays null.
 */
package com.selsatec.framework.dto;

/**
 * The login request sent to the chat REST server.
 */
public class LoginInfo2
{
	private String loginName;
	private String loginPsw;
	private String appAccessToken;
	private String token;
	private String clientVersion;
	private String deviceInfo;
	/** "0" is Android. */
	private String osType;

	/**
	 * The accessors follow the getX/setX bean pattern, so each property's name comes from its
	 * accessor pair, and renaming one renames that property for anything reading bean properties.
	 */
	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
	public String getLoginPsw() { return loginPsw; }
	public void setLoginPsw(String loginPsw) { this.loginPsw = loginPsw; }
	public String getAppAccessToken() { return appAccessToken; }
	public void setAppAccessToken(String appAccessToken) { this.appAccessToken = appAccessToken; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public String getClientVersion() { return clientVersion; }
	public void setClientVersion(String clientVersion) { this.clientVersion = clientVersion; }
	public String getDeviceInfo() { return deviceInfo; }
	public void setDeviceInfo(String deviceInfo) { this.deviceInfo = deviceInfo; }
	public String getOsType() { return osType; }
	public void setOsType(String osType) { this.osType = osType; }
}
