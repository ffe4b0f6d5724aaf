package net.renvovan.rainbowav.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the voice/video layer.
 */
public class NetworkUtil
{
	public static boolean isNetSupport(Context context)
	{
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	/**
	 * The kind of the active network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE ...), -1 when offline.
	 */
	public static int getApn(Context context)
	{
		NetworkInfo info = active(context);
		return info != null && info.isConnected() ? info.getType() : -1;
	}

	private static NetworkInfo active(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}
}
