package com.renvovan.rainbowchat.logic.profile.photo;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where profile photos are kept on the device.
 */
public class UploadPhotoHelper
{
	/** @return the photo directory with a trailing slash, or null without external storage */
	public static String getSendPhotoSavedDirHasSlash(Context context)
	{
		File sdcDir = Environment.getExternalStorageDirectory();
		return sdcDir != null && sdcDir.exists() ? sdcDir.getAbsolutePath() + "/.rainbowchatx_pro/photo/" : null;
	}
}
