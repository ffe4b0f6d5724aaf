package com.renvovan.rainbowchat.logic.chat_root.meta;

import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The content of a location message: a place and the file name of its map preview, sent as JSON.
 */
public class LocationMeta implements Serializable
{
	private String locationTitle;
	private String locationContent;
	private double latitude;
	private double longitude;
	private String prewviewImgFileName;

	public LocationMeta(String locationTitle, String locationContent, double latitude, double longitude)
	{
		this.locationTitle = locationTitle;
		this.locationContent = locationContent;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getLocationTitle() { return locationTitle; }
	public String getLocationContent() { return locationContent; }
	public double getLatitude() { return latitude; }
	public double getLongitude() { return longitude; }
	public String getPrewviewImgFileName() { return prewviewImgFileName; }
	public void setPrewviewImgFileName(String prewviewImgFileName) { this.prewviewImgFileName = prewviewImgFileName; }

	/** @return the meta in the JSON, or null when it does not parse */
	public static LocationMeta fromJSON(String json)
	{
		try
		{
			return new Gson().fromJson(json, LocationMeta.class);
		}
		catch (Exception e)
		{
			Log.w("LocationMeta", e);
			return null;
		}
	}
}
