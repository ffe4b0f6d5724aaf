/*
 * Sends a local file to a friend, guest or group chat. doSend first runs beforeSend, which rejects
 * a missing path, a directory, or a size outside 1 to 26214400 bytes. It then computes the file's
 * MD5 in an async task and passes the hash to doSendLogic. doSendLogic skips a file whose MD5 is
 * already uploading. Otherwise it adds an outgoing file message locally under a fresh fingerprint
 * and starts the upload through SendFileHelper, whose observer callback sends the file message
 * through the chat helper chosen by usedFor.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendfile;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.Const;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.renvovan.rainbowchat.logic.chat_friend.utils.ChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_friend.utils.MessageHelper;
import com.renvovan.rainbowchat.logic.chat_group.utils.GChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_group.utils.GMessageHelper;
import com.renvovan.rainbowchat.logic.chat_guest.utils.TChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_guest.utils.TMessageHelper;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileUploadManager;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

public class SendFileProcessor 
{
	private static final String TAG = SendFileProcessor.class.getSimpleName();
	
	/**
	 * The constructor sets these once; doSend and the async task's callback read them later.
	 */
	private Context context = null;
	private String filePath = null;
	private String toId = null;
	private String toName = null;
	/**
	 * Compared with the Const chat-type constants in doSendLogic. A value matching none of them
	 * adds no local message and sends none, though the upload still starts.
	 */
	private String usedFor = "";

	public SendFileProcessor(Context context, String usedFor, String toId, String toName, String filePath)
	{
		this.context = context;
		this.usedFor = usedFor;
		this.toId = toId;
		this.toName = toName;
		this.filePath = filePath;
	}
	
	public void doSend()
	{
		// On failure, beforeSend has already shown its own toast or dialog, so nothing more is
		// done here when it returns false.
		if(beforeSend())
		{
			final File sendFile = new File(filePath);
			
			// doSendLogic keys the upload by the MD5 hash, so the hash must be known before
			// anything is queued. It is computed in doInBackground and handed to
			// onPostExecuteImpl.
			DataLoadingAsyncTask<String, Integer, String> task = 
					new DataLoadingAsyncTask<String, Integer, String>(context, 
							"\u6587\u4ef6\u51c6\u5907\u4e2d\uff0c\u8bf7\u7a0d\u5019..")
			{
				@Override
				protected String doInBackground(String... params)
				{	
					try
					{
						// 计算文件的MD5
						return ToolKits.getFileMD5(SendFileProcessor.this.filePath);
					} 
					catch (Exception e)
					{
						Log.w(SendFileProcessor.TAG, e);
					} 
					// Null after a hashing failure makes onPostExecuteImpl cancel the send with a
					// warning toast.
					return null;
				}

				@Override
				protected void onPostExecuteImpl(Object returnValue)
				{
					if (returnValue != null && returnValue instanceof String)
					{
						String fileMD5 = (String)returnValue;
						// Files sent this way carry no duration, so originalDuration is 0.
						doSendLogic(context, SendFileProcessor.this.toId, SendFileProcessor.this.toName
								, SendFileProcessor.this.usedFor, SendFileProcessor.this.filePath, fileMD5, 0);
					}
					else
					{
						WidgetUtils.showToast(context, "\u6587\u4ef6\u7684MD5\u7801\u8ba1\u7b97\u5931\u8d25\uff0c\u53d1\u9001\u5df2\u88ab\u53d6\u6d88\uff01", WidgetUtils.ToastType.WARN);
					}
				}
			};

			task.execute();
		}
		// 本地维度验证时出错了
	}
	
	/**
	 * 执行发送前的基本验证.
	 * 
	 * @return true表示验证通过，否则不应继续发送
	 */
	public boolean beforeSend()
	{
		try
		{
			File file = new File(filePath);
			// 要发送的文件不存在
			if(filePath == null || !file.exists())
			{
				Log.w(TAG, "\u3010SendFile\u3011\u8981\u53d1\u9001\u7684\u6587\u4ef6"+filePath+"\u4e0d\u5b58\u5728\uff0c\u672c\u5730\u53d1\u9001\u6ca1\u6709\u7ee7\u7eed\uff01");
				WidgetUtils.showToast(context, "\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u53d1\u9001\u5df2\u88ab\u53d6\u6d88\uff01", WidgetUtils.ToastType.WARN);
				return false;
			}
			// 要发送的不是文件（而是一个目录？）
			else if(file.isDirectory())
			{
				Log.w(TAG, "\u3010SendFile\u3011\u8981\u53d1\u9001\u7684"+filePath+"\u4e0d\u662f\u6587\u4ef6\uff0c\u672c\u5730\u53d1\u9001\u6ca1\u6709\u7ee7\u7eed\uff01");
				WidgetUtils.showToast(context, "\u4e0d\u662f\u6587\u4ef6\uff0c\u53d1\u9001\u5df2\u88ab\u53d6\u6d88\uff01", WidgetUtils.ToastType.WARN);
				return false;
			}
			// 要发送文件大小不合法（上限为25MB）
			else if(file.length() > 26214400L || file.length() <= 0)
			{
				// Reached for a length of 0 or above 26214400 bytes (25 × 1024 × 1024), so the
				// accepted range is 1 to 26214400 bytes. For example, a 26214401-byte file shows
				// this limit dialog.
				Log.w(TAG, "\u3010SendFile\u3011\u8981\u53d1\u9001\u7684\u6587\u4ef6"+filePath+"\u5927\u5c0f\u975e\u6cd5\uff0c(MAX=26214400\u5b57\u8282)\uff0c\u672c\u5730\u53d1\u9001\u6ca1\u6709\u7ee7\u7eed\uff01");
				WidgetUtils.showWithDialog(context, "\u6587\u4ef6\u8d85\u9650\u63d0\u793a", "\u6587\u4ef6\u8fc7\u5927\uff0c\u5f53\u524d\u5141\u8bb8\u6700\u5927\u53d1\u9001"
						+CommonUtils.getConvenientFileSize(26214400.0, 0)
						+"\u7684\u6587\u4ef6\uff0c\u672c\u6b21\u53d1\u9001\u5df2\u53d6\u6d88\uff01");
				return false;
			}
			return true;
		}
		catch (Exception e)
		{
			// Any exception raised while checking counts as a failed check and stops the send.
			Log.e(TAG, "\u3010SendFile\u3011\u6587\u4ef6\u53d1\u9001\u524d\u7684\u68c0\u67e5\u8fc7\u7a0b\u4e2d\u51fa\u9519\u4e86\uff01", e);
			WidgetUtils.showToast(context, "\u6587\u4ef6\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01", WidgetUtils.ToastType.INFO);
		}
		
		// 检查过程出错时不继续发送
		return false;
	}
	
	/**
	 * 实际执行文件发送的业务逻辑。
	 * 
	 * @param context 当前界面上下文
	 * @param toId 要发给谁
	 * @param toName 接收方的名称
	 * @param usedFor 本次任务是发给好友、访客还是群组（对应着到底是调用哪个消息处理）
	 * @param oriFilePath 文件的绝对路径
	 * @param fileMD5 文件的MD5码，调用本方法前就必须计算得到并拿来参数的。
	 * @param originalDuration 原始时长
	 */
	public static void doSendLogic(final Context context, final String toId, final String toName
			, final String usedFor, String oriFilePath, final String fileMD5, final long originalDuration)
	{
		// Name and length are read from the file at this moment and reused by the observer below.
		final File sendFile = new File(oriFilePath);
		
		// 取本次要发送的文件名
		final String fileName = sendFile.getName();
		// 取本次要发送文件的大小
		final long fileLength = sendFile.length();
		
		// If the manager is null, the duplicate check is skipped and sending goes ahead.
		BigFileUploadManager bigFileUploadManager = ActivityStackManager.getInstance().getApplication().getBigFileUploadManager();
		
		// 本地维度的大文件上传队列中，查看是否已在传输中
		if(bigFileUploadManager != null && bigFileUploadManager.isUploading(fileMD5))
		{
			// Uploads are keyed by MD5, so a second path with identical content also counts as a
			// duplicate. No local message is added in that case.
			Log.d(TAG, "\u3010\u5927\u6587\u4ef6\u4e0a\u4f20\u3011\u8981\u4e0a\u4f20\u7684\u5927\u6587\u4ef6\uff1a"+oriFilePath+"\uff0c \u5df2\u5b58\u5728\u76f8\u540c\u7684\u4e0a\u4f20\u4efb\u52a1\uff0c\u672c\u6b21\u4efb\u52a1\u6ca1\u6709\u7ee7\u7eed\uff01");
			WidgetUtils.showToast(context, "\u6587\u4ef6"+fileName+"\u5df2\u7ecf\u5728\u53d1\u9001\u4e2d\uff0c\u65e0\u9700\u91cd\u590d\u53d1\u9001\uff01", WidgetUtils.ToastType.INFO);
		}
		else
		{
			// 生成一个新消息的指纹唯一ID
			final String fingerPring = Protocal.genFingerPrint();

			// Stays null if usedFor matches no chat type, and that null is still passed to the
			// upload helper.
			Message chatDefaultMsgToAdd = null;
			
			// This meta keeps the full local path for the message shown locally.
			final FileMeta fm = new FileMeta(fileName, fileMD5, fileLength, oriFilePath, originalDuration);
			
			// 本地先显示一条发送中的消息
			if(Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
			{
				chatDefaultMsgToAdd = ChatDataHelper.addChatMessageData_outgoing(context, toId 
						, MessageExt.createChatMsgEntity_OUTGO_FILE(fm, fingerPring)); 
			}
			else if(Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
			{
				chatDefaultMsgToAdd = TChatDataHelper.addChatMessageData_outgoing(context, toId 
						, MessageExt.createChatMsgEntity_OUTGO_FILE(fm, fingerPring)); 
			}
			else if(Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
			{
				chatDefaultMsgToAdd = GChatDataHelper.addChatMessageData_outgoing(context, toId 
						, MessageExt.createChatMsgEntity_OUTGO_FILE(fm, fingerPring)); 
			}

			// 实际的文件上传过程由该工具类统一处理
			SendFileHelper.processBigFileUpload(
					context, fileName, oriFilePath
							, fileMD5, chatDefaultMsgToAdd
							, new Observer()
					{
						// Runs when SendFileHelper notifies this observer. It reuses the same
						// fingerprint, so the message sent out matches the local one added above.
						@Override
						public void update(Observable observable, Object data)
						{
							// 本变量用于方法参数传递之用，没其它用意
							FileMeta _fm  = new FileMeta(fileName, fileMD5, fileLength, null, originalDuration);
							
							// _fm has a null path, so the sent message carries name, hash, size
							// and duration but not the local path. context is cast to Activity in
							// each branch, so doSendLogic needs an Activity context here or the
							// cast throws ClassCastException.
							if(Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
							{
								MessageHelper.sendFileMessageAsync((Activity)context, toId, _fm, fingerPring, null);  
							}
							else if(Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
							{
								TMessageHelper.sendFileMessageAsync((Activity)context, toId, toName, _fm, fingerPring, null);  
							}
							else if(Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
							{
								GMessageHelper.sendFileMessageAsync((Activity)context, toId, _fm, fingerPring, null);  
							}
						}
			});
		}
	}
}
