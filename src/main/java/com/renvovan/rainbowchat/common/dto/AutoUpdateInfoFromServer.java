package com.renvovan.rainbowchat.common.dto;

/**
 * The "update_info" part of the login answer: whether a newer client exists and where it is.
 */
public class AutoUpdateInfoFromServer
{
	private boolean needUpdate;
	private String latestClientAPKVercionCode;
	private String latestClientAPKFileSize;
	private String latestClientAPKURL;

	public boolean isNeedUpdate() { return needUpdate; }
	public String getLatestClientAPKVercionCode() { return latestClientAPKVercionCode; }
	public String getLatestClientAPKFileSize() { return latestClientAPKFileSize; }
	public String getLatestClientAPKURL() { return latestClientAPKURL; }
}
