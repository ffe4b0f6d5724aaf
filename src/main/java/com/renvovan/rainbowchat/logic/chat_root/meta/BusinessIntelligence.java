package com.renvovan.rainbowchat.logic.chat_root.meta;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device facts sent with a login (as JSON of its getters).
 */
public class BusinessIntelligence
{
	private final String model = Build.MODEL;
	private final String brand = Build.BRAND;
	private final String osVersion = Build.VERSION.RELEASE;
	private final int sdkInt = Build.VERSION.SDK_INT;
	private final int screenWidth;
	private final int screenHeight;
	private String appVersionName;

	public BusinessIntelligence(Activity activity)
	{
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		try
		{
			appVersionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			appVersionName = null;
		}
	}

	public String getModel() { return model; }
	public String getBrand() { return brand; }
	public String getOsVersion() { return osVersion; }
	public int getSdkInt() { return sdkInt; }
	public int getScreenWidth() { return screenWidth; }
	public int getScreenHeight() { return screenHeight; }
	public String getAppVersionName() { return appVersionName; }
}
