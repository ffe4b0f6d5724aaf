/*
 * Prepares a recorded voice message and sends it. doSend runs beforeSend, which checks that the
 * temp file exists and is long enough. renameUseMD5 then reads and hashes the file and renames it
 * in place to "duration_md5.amr", passing the new name back through an Observer that stores it in
 * processedFileName. Only if that succeeds does doSendLogic play a prompt, create an outgoing
 * voice message with a new fingerprint and add it to the friend, guest or group chat data, chosen
 * by usedFor. The static methods also work on their own, for example with a different minimum
 * duration.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendvoice;

import android.content.Context;
import android.util.Log;

import com.Const;
import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.epc.common.file.FileHelper;
import com.renvovan.rainbowchat.logic.chat_friend.utils.ChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_group.utils.GChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_guest.utils.TChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

public class SendVoiceProcessor
{
	private static final String TAG = SendVoiceProcessor.class.getSimpleName();
	
	private Context context = null;
	private String tempVoicePath = null;
	private String friendUid = null;
	private String usedFor = "";
	private long duration = 0;
	/**
	 * Set by the Observer in doSend; it stays null until renameUseMD5 succeeds.
	 */
	private String processedFileName = null;
	
	public SendVoiceProcessor(Context context, String usedFor, String friendUid, String tempVoicePath, long duration)
	{
		this.context = context;
		this.usedFor = usedFor;
		this.friendUid = friendUid;
		this.tempVoicePath = tempVoicePath;
		this.duration = duration;
	}
	
	public void doSend()
	{
		// The Observer is called synchronously inside renameUseMD5, so processedFileName is
		// already set when success is tested.
		boolean success = beforeSend(this.context
				, this.tempVoicePath, this.duration, SendVoiceHelper.MIN_DURATION_FOR_SEND, new Observer(){
			@Override
			public void update(Observable observable, Object newFileName)
			{
				processedFileName = (String)newFileName;
			}
		});
		
		if(success)
			doSendLogic(this.context, this.friendUid, this.usedFor, this.processedFileName);
	}
	
	/**
	 * 发送语音
	 * 
	 * @param context
	 * @param friendUid
	 * @param usedFor
	 * @param processedFileName 已重命名后的文件名："时长_MD5值.amr"的形式
	 */
	@SuppressWarnings("deprecation")
	public static void doSendLogic(Context context, String friendUid, String usedFor, String processedFileName)
	{
		PromtHelper.voiceSendPromt(context);
		
		// One fingerprint per send, used by whichever branch runs.
		String fp = Protocal.genFingerPrint();
		// usedFor is matched against three chat types; any other value adds no message, although
		// the prompt above has already played.
		if(Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
		{
			ChatDataHelper.addChatMessageData_outgoing(context, friendUid
					, MessageExt.createChatMsgEntity_OUTGO_VOICE(processedFileName, fp));// 放到聊天消息数据List中
		}
		else if(Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
		{
			TChatDataHelper.addChatMessageData_outgoing(context, friendUid
					, MessageExt.createChatMsgEntity_OUTGO_VOICE(processedFileName, fp));// 放到聊天消息数据List中
		}
		else if(Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))// 群聊->发送语音留言
		{
			GChatDataHelper.addChatMessageData_outgoing(context, friendUid
					, MessageExt.createChatMsgEntity_OUTGO_VOICE(processedFileName, fp));// 放到聊天消息数据List中
		}
	}
	
	/**
	 * 在发送语音前的预处理.
	 * 
	 * 此方法适合任何场景（好友聊天、群聊、临时聊天、更新个人头像声音等，此时可使用不同的
	 * 最小时长限制需求），而不局限于发送消息这一种。
	 * 
	 * @param context
	 * @param tempVoicePath 录音临时完成的文件名（文件名字形如：“temp_xxx.amr”的形式）
	 * @param duration 录音完成后的时长（单位：毫秒）
	 * @param minDuration 本次操作用于最小时长的验证（单位：秒）
	 * @param notifyObserverAfterSucess 重命名完成后用于接收新文件名的回调
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean beforeSend(Context context
			, String tempVoicePath, long duration, long minDuration
			, Observer notifyObserverAfterSucess)
	{
		boolean flag = false;
		try
		{
			// The checks run in order: missing file, then too short, then rename. Each failure
			// shows a toast and leaves flag false.
			if(tempVoicePath == null || !new File(tempVoicePath).exists())
			{
				Log.w(TAG, "\u3010SendVoice\u3011\u8981\u53d1\u9001\u7684\u58f0\u97f3\u6587\u4ef6"+tempVoicePath+"\u4e0d\u5b58\u5728\uff0c\u672c\u5730\u53d1\u9001\u6ca1\u6709\u7ee7\u7eed\uff01");
				WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_file_not_exists), WidgetUtils.ToastType.INFO);
			}
			else if(duration/1000 < minDuration)
			{
				Log.w(TAG, "\u3010SendVoice\u3011\u8981\u53d1\u9001\u7684\u58f0\u97f3\u6587\u4ef6"+tempVoicePath+"\u65f6\u957f\u592a\u77edduration="+duration+"\u6beb\u79d2(MIN=1\u79d2)\uff0c\u672c\u5730\u53d1\u9001\u6ca1\u6709\u7ee7\u7eed\uff01");
				WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_is_small), WidgetUtils.ToastType.INFO);
			}
			else
			{
				flag = renameUseMD5(new File(tempVoicePath), duration, notifyObserverAfterSucess);
				if(flag)
				{
					Log.d(TAG, "\u3010SendVoice\u3011\u8981\u53d1\u9001\u7684\u58f0\u97f3\u6587\u4ef6\u91cd\u547d\u540d\u5b8c\u6210.");
				}
				else
				{
					Log.e(TAG, "\u3010SendVoice\u3011\u8981\u53d1\u9001\u7684\u58f0\u97f3\u6587\u4ef6\u91cd\u547d\u540d\u5931\u8d25\uff01");
					WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_rename_faild), WidgetUtils.ToastType.INFO);
				}
			}
		}
		catch(Exception e)
		{
			// 上传（到服务端）没有继续
			Log.e(TAG, "\u3010SendVoice\u3011\u58f0\u97f3\u6587\u4ef6\u53d1\u9001\u524d\u5904\u7406\u7684\u8fc7\u7a0b\u4e2d\u51fa\u9519\u4e86\uff01", e);
			WidgetUtils.showToast(context, context.getString(R.string.chat_sendvoice_voice_send_faild), WidgetUtils.ToastType.INFO);
		}
		
		return flag;
	}
	
	/**
	 * 将已由客户端录音完成的文件以“时长_MD5”为文件名（后缀为.amr）
	 * @param tempFileSavedPath
	 * @param durationOfVoice
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean renameUseMD5(File tempFileSavedPath, long durationOfVoice, Observer notifyObserverAfterSucess)
	{
		File newFile = null;
		try
		{
			// The whole file is read into memory to hash it, which is why an OutOfMemoryError
			// handler follows below.
			byte[] fileData = FileHelper.readFileWithBytes(tempFileSavedPath);
			if(fileData == null)
				return false;
			
			String fileMD5Str = getTempFileMD5(fileData);
			if(fileMD5Str == null)
				return false;
			
			String newFileName = SendVoiceHelper.constructVoiceFileName(durationOfVoice, fileMD5Str);
			try
			{
				// The file stays in the temp file's directory and only its name changes:
				// temp_x.amr recorded for 5300 ms becomes 5300_<md5>.amr.
				newFile = new File(tempFileSavedPath.getParent()+"/"+newFileName);
				// File.renameTo reports failure by returning false rather than by throwing.
				if(!tempFileSavedPath.renameTo(newFile))
					return false;
				
				if(notifyObserverAfterSucess != null)
					notifyObserverAfterSucess.update(null, newFile.getName());
				
				return true;
			}
			catch(Exception e)
			{
				Log.e(TAG, "\u3010SendVoice\u3011\u5c06\u4e34\u65f6\u6587\u4ef6"+tempFileSavedPath+"\u91cd\u547d\u540d\u5931\u8d25\u4e86\uff0c\u4e0a\u4f20\u5c06\u4e0d\u80fd\u7ee7\u7eed\uff01", e);
				
				// If an exception occurs after newFile was built, deleting anything at the new
				// path is attempted so that no partly renamed copy is left.
				if(newFile != null)
				{
					try
					{
						newFile.delete();
					}
					catch(Exception e2)
					{}
				}
				
				return false;
			}
		}
		catch(Exception e)
		{
			// 上传（到服务端）没有继续
			Log.e(TAG, "\u3010SendVoice\u3011\u5c1d\u8bd5\u5c06"+"\u58f0\u97f3"+"\u4e34\u65f6\u6587\u4ef6\u6570\u636e\u8bfb\u53d6\u51fa\u6765\u65f6\u51fa\u9519\u4e86\uff0c"+e.getMessage()+"\uff0c\u4e0a\u4f20\u5c06\u4e0d\u80fd\u7ee7\u7eed\uff01", e);
			return false;
		}
		catch(OutOfMemoryError oom)
		{
			// 上传（到服务端）没有继续
			Log.e(TAG, "\u3010SendVoice\u3011\u5c06"+"\u58f0\u97f3"+"\u6587\u4ef6\u6570\u636e\u8bfb\u53d6\u5230\u5185\u5b58\u65f6\u5185\u5b58\u6ea2\u51fa\u4e86\uff0c\u4e0a\u4f20\u6ca1\u6709\u7ee7\u7eed\uff01", oom);
			return false;
		}
	}
	
	/**
	 * Returns null instead of throwing, which renameUseMD5 treats as failure.
	 */
	private static String getTempFileMD5(byte[] fileData)
	{
		try
		{
			return FileHelper.getFileMD5(fileData);
		}
		catch(Exception e)
		{
			Log.w(TAG, "\u3010SendVoice\u3011\u8ba1\u7b97MD5\u7801\u65f6\u51fa\u9519\u4e86\uff0c"+e.getMessage(), e);
			return null;
		}
	}
}
