package com.selsatec.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

/**
 * Opens a local file in another app chosen by its MIME type, through the app's file provider.
 */
public class OpenFileUtil
{
	/**
	 * @return false when no app can open the file
	 */
	public static boolean openFile(Activity activity, String filePath)
	{
		String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(filePath)).toString());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(filePath)), type == null ? "*/*" : type);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try
		{
			activity.startActivity(intent);
			return true;
		}
		catch (ActivityNotFoundException e)
		{
			return false;
		}
	}
}
