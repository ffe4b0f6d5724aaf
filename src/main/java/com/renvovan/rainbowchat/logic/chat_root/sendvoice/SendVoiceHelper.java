/*
 * Static helpers for voice messages: they build and parse the "duration_name.amr" file names,
 * resolve the local storage directory, build the download URL and upload a recorded file.
 * processVoiceUpload finds the file in either the chat voice directory or the profile-voice
 * directory and rejects files over 1 MiB. It then runs VoiceUploadAsync with four positional
 * arguments. That background task posts the file and reports back through the
 * SendStatusSecondaryResult callbacks. The local user's uid, read from the IM client manager, is
 * used both in the URL and in the upload parameters.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendvoice;

import com.welmenix.sursoft.http.other.AppConfig;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.profile.voice.UploadPVoiceHelper;
import com.renvovan.rainbowchat.network.http.HttpFileUploadHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SendVoiceHelper
{
	/**
	 * Minimum length in seconds; callers compare it with milliseconds divided by 1000, so a 999 ms
	 * recording gives 0 and is rejected.
	 */
	public final static long MIN_DURATION_FOR_SEND = 1;// 1秒
	/**
	 * This maximum is in milliseconds, unlike the minimum above, which is in seconds.
	 */
	public final static long MAX_DURATION_FOR_SEND = 60000;// 60秒
	public final static String TEMP_VOICE_FILE_NAME_PREFIX = "temp_";
	/**
	 * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
	 */
	public final static long MAX_TIME_FOR_OLD_VOICE_FILE = 60 * 60 * 1000;// 60分钟
	private final static String TAG = SendVoiceHelper.class.getSimpleName();

	public static String constructVoiceFileName(String fileNameNoExt)
	{
		if(fileNameNoExt == null)
		{
			Log.w(TAG, "\u65e0\u6548\u7684\u53c2\u6570\uff1afileNameNoExt == null!");
			return null;
		}
		
		return fileNameNoExt + ".amr";
	}
	
	/**
	 * A duration of 5300 with the name "abc" gives "5300_abc.amr"; the duration is written as
	 * passed, which is milliseconds when it comes from renameUseMD5.
	 */
	public static String constructVoiceFileName(long duration, String fileNameNoExt)
	{
		if(fileNameNoExt == null)
		{
			Log.w(TAG, "\u65e0\u6548\u7684\u53c2\u6570\uff1afileNameNoExt == null!");
			return null;
		}
		
		return String.valueOf(duration) + "_" + fileNameNoExt + ".amr";
	}
	
	/**
	 * 語音文件名是：時長+MD5值的組合(中間用下劃線分隔)
	 * 此方法提取語音文件名中的時長部分，單位：秒.
	 * 
	 * @param voiceFileName
	 * @return
	 */
	public static int getDurationFromVoiceFileName(String voiceFileName)
	{
		// A name with no underscore, or whose prefix is not a number, yields 0.
		if(voiceFileName == null || !voiceFileName.contains("_"))
			return 0;
		
		// Takes the text before the first underscore: "5300_abc.amr" gives "5300", and integer
		// division turns 5300 ms into 5 seconds.
		String durationStr = voiceFileName.substring(0, voiceFileName.indexOf("_"));
		try
		{
			// 毫秒
			long duration = Long.parseLong(durationStr);
			
			// 秒
			return (int)(duration/1000);
		}
		catch (Exception e)
		{
		}
		
		return 0;
	}
	
	public static String getSendVoiceSavedDirHasSlash(Context ctx)
	{
		String savedDir = getSendVoiceSavedDir(ctx);
		if(savedDir == null)
			return null;
		
		return savedDir + "/";
	}
	
	/**
	 * Returns null when external storage is not present, and the slash variant passes that null
	 * on, so callers must handle it.
	 */
	public static String getSendVoiceSavedDir(Context ctx)
	{
		File sdcDir = Environment.getExternalStorageDirectory();
		if(sdcDir != null && sdcDir.exists())
		{
			return sdcDir.getAbsolutePath()+"/.rainbowchatx_pro/voice"; 
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 获取语音文件的下载URL.
	 * 
	 * @param file_name
	 * @param needDump
	 * @return
	 */
	public static String getVoiceDownloadURL(Context ctx, String file_name,boolean needDump)
	{
		// With no local user there is no uid to put in the query, so the method returns null.
		RosterElementEntity ur = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
		if(ur != null)
			return AppConfig.host("http://203.0.113.1:8006/rainbowchat_pro/BinaryDownloader?action=voice_d")
				+"&user_uid="+encodeQueryParam(ur.getUser_uid())
				+"&file_name="+encodeQueryParam(file_name)
				+"&need_dump="+(needDump?"1":"0");
		
		return null;
	}
	
	/**
	 * UTF-8 is always supported by the JVM, so the checked exception is rethrown unchecked rather
	 * than handled.
	 */
	private static String encodeQueryParam(String value)
	{
		if(value == null)
			return null;
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * When a result callback is given, it hears processing at once. Failure is reported for a null
	 * name, an oversized file or a thrown exception. Otherwise success or failure arrives later
	 * from the upload task.
	 */
	public static void processVoiceUpload(final Context ctx, final String voiceFileName, final Message.SendStatusSecondaryResult result, boolean usedForUploadProfilePVoice)
	{
		if(result!=null)
			result.processing();
		
		if(voiceFileName == null)
		{
			Log.d(TAG, "\u3010SendVoice\u3011\u8981\u4e0a\u4f20\u7684\u8bed\u97f3\u7559\u8a00\u6587\u4ef6\u540d\u5c45\u7136\u662fnull!");
			if(result!=null)
				result.processFaild();
			return;
		}

		try
		{
			// The flag picks the profile-voice directory from UploadPVoiceHelper instead of the
			// chat directory, and the name is appended to a path that ends in a slash.
			File voice = new File((usedForUploadProfilePVoice? UploadPVoiceHelper.getSendVoiceSavedDirHasSlash(ctx): getSendVoiceSavedDirHasSlash(ctx))+voiceFileName);
			try
			{
				// 1048576 bytes is 1 MiB; larger files are refused with a toast before any network
				// work starts.
				if(voice.length() > 1048576L)
				{
					WidgetUtils.showToast(ctx, ctx.getString(R.string.chat_sendvoice_voice_is_so_big), WidgetUtils.ToastType.WARN);

					Log.e(TAG, "\u3010SendVoice\u3011\u8981\u53d1\u9001\u7684\u8bed\u97f3\u7559\u8a00\u5927\u5c0f\u5927\u4e8e"+1048576L+"\u5b57\u8282\uff0c\u4e0a\u4f20\uff08\u5230\u670d\u52a1\u7aef\uff09\u6ca1\u6709\u7ee7\u7eed\uff01");
					if(result != null)
						result.processFaild();

					return;
				}
			}
			catch(Exception e)
			{
				Log.e(TAG, "\u3010SendVoice\u3011\u5c1d\u8bd5\u5c06\u97f3\u7559\u8a00\u4e34\u65f6\u6587\u4ef6\u6570\u636e\u8bfb\u53d6\u51fa\u6765\u65f6\u51fa\u9519\u4e86\uff0c"+e.getMessage()+"\uff0c\u4e0a\u4f20\u5c06\u4e0d\u80fd\u7ee7\u7eed\uff01", e);
			}
			
			// > 提取用户id
			RosterElementEntity ur = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();

			Log.d(TAG, "\u3010SendVoice\u3011========================filePath="+voice.getAbsolutePath());
			
			if(ur != null)
			{
				final String local_user_uid = ur.getUser_uid();

				// The cast requires ctx to be an Activity; any other Context type throws
				// ClassCastException, which the outer catch reports as failure. The arguments are
				// name, uid, absolute path and endpoint, in the order doInBackground reads them,
				// and the endpoint also depends on the profile flag.
				new VoiceUploadAsync((Activity)ctx)
				{
					@Override
					protected void afterSucess()
					{
						if(result != null)
							result.processOk();
					}
					
					@Override
					protected void afterFaild()
					{
						if(result != null)
							result.processFaild();
					}
				}.execute(voiceFileName, local_user_uid, voice.getAbsolutePath(),
						usedForUploadProfilePVoice?AppConfig.host("http://203.0.113.1:8006/rainbowchat_pro/MyVoiceUploader"):AppConfig.host("http://203.0.113.1:8006/rainbowchat_pro/MsgVoiceUploader"));
			}
		}
		catch(Exception e)
		{
			if(result!=null)
				result.processFaild();

			Log.e(TAG, "\u3010SendVoice\u3011\u51fa\u9519\u4e86\u3002", e);
		}
	}
	
	private static abstract class VoiceUploadAsync extends DataLoadingAsyncTask<Object, Integer, Boolean>
	{
		public VoiceUploadAsync(Activity context)
		{
			super(context, false);
		}
		
		@Override
		protected Boolean doInBackground(Object... _params)
		{
			boolean result = false;

			// Any argument count other than exactly four is logged and gives false.
			if(_params != null && _params.length == 4)
			{
				String fileName = (String) _params[0];
				String localUserUid = (String) _params[1];
				String filePath = (String) _params[2];
				String serverURL = (String) _params[3];
				if(fileName == null || localUserUid == null || filePath == null || serverURL == null)
				{
					Log.e(VoiceUploadAsync.class.getSimpleName(), "\u65e0\u6548\u7684\u53c2\u6570\uff1afileName="+fileName+", localUserUid="+localUserUid+", filePath="+filePath+", serverURL="+serverURL);
				}
				else
				{	
					// The uid and file name are sent as form fields with the file; the upload
					// helper's boolean becomes the task result.
					HashMap<String,String> params = new HashMap<String, String>();
					params.put("user_uid", localUserUid);
					params.put("file_name", fileName);
					result = HttpFileUploadHelper.uploadFile(filePath, fileName, serverURL, params);
				}
			}
			else
			{
				Log.e(VoiceUploadAsync.class.getSimpleName(), "\u65e0\u6548\u7684\u53c2\u6570\u4e2a\u6570\uff1a"+(_params!=null?_params.length:0));
			}
			
			return result;
		}

		@Override
		protected void onPostExecuteImpl(Object _result)
		{
			// Turns the Boolean into a call to one of the two abstract hooks after the background
			// work ends.
			if(_result != null)
			{
				Boolean result = (Boolean)_result;
				if(result)
					afterSucess();
				else
					afterFaild();
			}
		}
		
		protected abstract void afterSucess();
		
		protected abstract void afterFaild();
	}
}
