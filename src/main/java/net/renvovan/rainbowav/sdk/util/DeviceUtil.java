package net.renvovan.rainbowav.sdk.util;

import android.hardware.Camera;
import android.os.Build;

/**
 * Whether this device can take part in a video call.
 */
public class DeviceUtil
{
	/**
	 * @return 0 supported, 1 the device has no camera, 2 the Android version is too old
	 */
	public static int getDeviceVideoSupport()
	{
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
			return 2;
		return Camera.getNumberOfCameras() > 0 ? 0 : 1;
	}
}
