package com.renvovan.rainbowchat.logic.chat_root.sendimg;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.other.AppConfig;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.network.http.HttpFileUploadHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

/**
 * Where picture messages are kept on the device, and their upload to and download from the chat
 * file server.
 */
public class SendImageHelper
{
	private static final String TAG = SendImageHelper.class.getSimpleName();
	private static final String SERVER = "http://203.0.113.10:8006/rainbowchat_pro/";

	/** @return the directory of sent and received pictures, or null without external storage */
	public static String getSendPicSavedDir(Context context)
	{
		File sdcDir = Environment.getExternalStorageDirectory();
		return sdcDir != null && sdcDir.exists() ? sdcDir.getAbsolutePath() + "/.rainbowchatx_pro/image" : null;
	}

	public static String getSendPicSavedDirHasSlash(Context context)
	{
		String dir = getSendPicSavedDir(context);
		return dir == null ? null : dir + "/";
	}

	/**
	 * @param needDump whether the server may hand back a smaller copy
	 * @return the download URL of the picture, or null without a logged-in user
	 */
	public static String getImageDownloadURL(Context context, String fileName, boolean needDump)
	{
		RosterElementEntity ur = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
		if(ur == null)
			return null;
		try
		{
			return AppConfig.host(SERVER + "BinaryDownloader?action=image_d&user_uid=" + URLEncoder.encode(ur.getUser_uid(), "UTF-8")
					+ "&file_name=" + URLEncoder.encode(fileName, "UTF-8") + "&need_dump=" + (needDump ? "1" : "0"));
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * Uploads the picture (from the picture directory) in the background; result is told
	 * processing() at once, then processOk() or processFaild(). Only message pictures are
	 * uploaded here (usedForProfilePhoto is not used).
	 */
	public static void processImageUpload(Context context, final String fileName
			, final Message.SendStatusSecondaryResult result, boolean usedForProfilePhoto)
	{
		result.processing();
		RosterElementEntity ur = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
		if(fileName == null || ur == null)
		{
			result.processFaild();
			return;
		}
		final String uid = ur.getUser_uid();
		final String filePath = getSendPicSavedDirHasSlash(context) + fileName;
		new AsyncTask<Object, Integer, Boolean>()
		{
			@Override
			protected Boolean doInBackground(Object... params)
			{
				try
				{
					HashMap<String, String> p = new HashMap<String, String>();
					p.put("user_uid", uid);
					p.put("file_name", fileName);
					return HttpFileUploadHelper.uploadFile(filePath, fileName, AppConfig.host(SERVER + "MsgImageUploader"), p);
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean ok)
			{
				if(Boolean.TRUE.equals(ok))
					result.processOk();
				else
					result.processFaild();
			}
		}.execute();
	}
}
