package com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.utils.LocationUtils;

/**
 * Gets the user's own position from the AMap location client. A fix is kept as the current
 * location and reported to {@link #whenLocationSucess()}; a failure is described to
 * {@link #showHint(String)}.
 */
public abstract class GetMyselfLocationWrapper implements AMapLocationListener
{
	private final AMapLocationClient locationClient;
	private AMapLocation currentLocation;

	/**
	 * @param continuous true keeps following the position after the first fix, false stops after
	 *                   one fix per {@link #startLocation()}
	 */
	public GetMyselfLocationWrapper(Activity activity, boolean continuous)
	{
		locationClient = new AMapLocationClient(activity.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setOnceLocation(!continuous);
		option.setNeedAddress(true);
		locationClient.setLocationOption(option);
		locationClient.setLocationListener(this);
	}

	@Override
	public void onLocationChanged(AMapLocation location)
	{
		if(location == null)
			showHint("定位失败");
		else if(location.getErrorCode() != 0)
			showHint(LocationUtils.getLocationErrorDesc(location.getErrorCode()));
		else
		{
			currentLocation = location;
			whenLocationSucess();
		}
	}

	/** The last successful fix, or null before the first one. */
	public AMapLocation getCurrentLocation()
	{
		return currentLocation;
	}

	public void startLocation()
	{
		locationClient.startLocation();
	}

	public void stopLocation()
	{
		locationClient.stopLocation();
	}

	public void onDestroy()
	{
		locationClient.onDestroy();
	}

	/** Called on the UI thread after a fix was stored as the current location. */
	protected abstract void whenLocationSucess();

	protected abstract void showHint(String content);
}
