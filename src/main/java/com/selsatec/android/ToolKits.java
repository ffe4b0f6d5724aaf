package com.selsatec.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.OutputStream;

/**
 * Android helpers: clipboard, keyboard, app name and meta-data, video frames, gallery.
 */
public class ToolKits
{
	public static void copyTextToClipborad(Context context, String text)
	{
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static void hideInputMethod(Activity activity, EditText editText)
	{
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static String getAppName(Context context)
	{
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	/**
	 * @return the manifest meta-data value of the application under key, or null
	 */
	public static String getApplicationMetaData(Context context, String key)
	{
		try
		{
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(key);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}

	/**
	 * @return the first frame of the video file, or null when it cannot be read
	 */
	public static Bitmap getFirstFrameForVideo(String videoPath)
	{
		MediaMetadataRetriever r = new MediaMetadataRetriever();
		try
		{
			r.setDataSource(videoPath);
			return r.getFrameAtTime(0);
		}
		catch (Exception e)
		{
			return null;
		}
		finally
		{
			try { r.release(); } catch (Exception e) { }
		}
	}

	/**
	 * Saves the bitmap as a JPEG into the device's picture gallery.
	 *
	 * @return true when saved
	 */
	public static boolean saveBmp2Gallery(Context context, Bitmap bmp)
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		try
		{
			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			OutputStream out = context.getContentResolver().openOutputStream(uri);
			try
			{
				return bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
