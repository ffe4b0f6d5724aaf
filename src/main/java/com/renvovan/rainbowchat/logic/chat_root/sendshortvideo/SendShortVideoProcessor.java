/*
 * Checks a recorded or picked short video and sends it to a friend, guest or group chat. doSend
 * checks the path, beforeSend enforces the size and duration limits, and an async task then
 * computes the file's MD5. That task stops if an upload with the same MD5 is already running;
 * otherwise it writes a scaled first-frame preview and calls doSendLogic. doSendLogic stores an
 * outgoing message entity and starts the upload, and the upload's observer sends the chat message
 * with the same fingerprint. renameUseMD5 is a separate static helper that moves a file to an MD5-
 * and duration-based name in the same directory.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendshortvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.Const;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.utils.BitmapUtils;
import com.selsatec.android.BitmapHelper;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.logic.chat_friend.utils.ChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_friend.utils.MessageHelper;
import com.renvovan.rainbowchat.logic.chat_group.utils.GChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_group.utils.GMessageHelper;
import com.renvovan.rainbowchat.logic.chat_guest.utils.TChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_guest.utils.TMessageHelper;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileUploadManager;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

/**
 * 现拍/本地原始短视频发送的通用（前置）处理逻辑，具体包括：
 *
 * <p>
 * 1 检查所选视频的大小和时长限制<br>
 * 2 计算视频的MD5特征码<br>
 * 3 生成首帧预览图并发送短视频（朋友、临时聊天、群聊）<br>
 */
public class SendShortVideoProcessor
{
	private static final String TAG = "SendShortVideoProcessor";

	private Context context = null;
	/**
	 * usedFor is compared with the three chat-type constants to pick the friend, guest or group
	 * helpers; toName is passed on only in the guest branch.
	 */
	private String toId = null, toName = null, usedFor = "";
	private String originalPath = null;
	/**
	 * Duration in milliseconds; beforeSend divides it by 1000, and it is stored in the FileMeta
	 * sent with the message.
	 */
	private long originalDuration = 0;
	private boolean reachedMaxRecordTime = false;

	public SendShortVideoProcessor(Context context, String usedFor, String toId, String toName, String originalPath, long originalDuration, boolean reachedMaxRecordTime)
	{
		this.context = context;
		this.usedFor = usedFor;
		this.toId = toId;
		this.toName = toName;
		this.originalPath = originalPath;
		this.originalDuration = originalDuration;
		this.reachedMaxRecordTime = reachedMaxRecordTime;

	}

	/**
	 * 开始发送现（拍）短视频。
	 *
	 * <b>提示</b>：子类可重写此方法已实现自定义的发送流程。
	 */
	public void doSend()
	{
		// This check only guards against a missing or non-regular file before doing any work;
		// beforeSend repeats these checks together with the size and duration limits.
		if(this.originalPath != null)
		{
			File smallFile = new File(originalPath);
			if(smallFile.exists() && smallFile.isDirectory() == false)
				doSendImpl();
			else
				WidgetUtils.showWithDialog(this.context, this.context.getString(R.string.general_tip), "\u8981\u53d1\u9001\u7684\u77ed\u89c6\u9891\u4e0d\u5b58\u5728\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
		}
		else
			WidgetUtils.showWithDialog(this.context, this.context.getString(R.string.general_tip), "\u65e0\u6548\u7684\u53c2\u6570\uff0c\u77ed\u89c6\u9891\u53d1\u9001\u6ca1\u6709\u7ee7\u7eed\uff01");
	}

	/**
	 * 发送现（拍）短视频的实现部分：异步计算MD5码后，生成首帧预览图并发送。
	 *
	 * @see #doSend()
	 */
	private void doSendImpl()
	{
		// Nothing is hashed or uploaded unless beforeSend returns true; beforeSend has already
		// told the user why when it returns false.
		if(beforeSend())
		{
			new DataLoadingAsyncTask<String, Integer, String>(this.context, "\u89c6\u9891\u51c6\u5907\u4e2d\uff0c\u8bf7\u7a0d\u5019..")
			{
				@Override
				protected String doInBackground(String... params)
				{
					try
					{
						// The MD5 is computed in the background because it reads the whole file,
						// which can be up to 50 MB given beforeSend's limit; any exception yields
						// null, which onPostExecuteImpl treats as failure.
						return ToolKits.getFileMD5(originalPath);
					}
					catch(Exception e)
					{
						Log.w(TAG, e);
					}
					return null;
				}

				@Override
				protected void onPostExecuteImpl(Object fileMD5)
				{
					if(fileMD5 != null && (fileMD5 instanceof String))
					{
						File file = new File(originalPath);

						Log.d(TAG, "\u3010SendShortVideo\u3011\u8981\u53d1\u9001\u7684\u77ed\u89c6\u9891\u6587\u4ef6\u91cd\u547d\u540d\u5b8c\u6210.");

						String fileName = file.getName();
						long filesize = file.length();
						String fileSavedPath = file.getAbsolutePath();

						BigFileUploadManager bfup = ActivityStackManager.getInstance().getApplication().getBigFileUploadManager();
						// Uploads are looked up by content MD5, not by path, so the same video is
						// refused while one upload of it is still running, even if it comes from
						// another path. A missing upload manager counts as not uploading.
						boolean isUploading = (bfup != null && bfup.isUploading((String)fileMD5));
						if(isUploading)
						{
							Log.d(TAG, "\u3010\u77ed\u89c6\u9891\u4e0a\u4f20\u3011\u8981\u4e0a\u4f20\u7684\u77ed\u89c6\u9891\uff1a"+fileSavedPath+"\uff0c \u5df2\u5b58\u5728\u76f8\u540c\u7684\u4e0a\u4f20\u4efb\u52a1\uff0c\u672c\u6b21\u4efb\u52a1\u6ca1\u6709\u7ee7\u7eed\uff01");
							WidgetUtils.showToast(context, "\u6587\u4ef6"+fileName+"\u5df2\u7ecf\u5728\u53d1\u9001\u4e2d\uff0c\u65e0\u9700\u91cd\u590d\u53d1\u9001\uff01", WidgetUtils.ToastType.INFO);
						}
						else
						{
							//** 【首帧预览图】生成缩略图
							try
							{
								// The preview is optional: every failure in this block, including
								// OutOfMemoryError, is only logged, and the send at the end still
								// runs.
								Bitmap thumb = com.selsatec.android.ToolKits.getFirstFrameForVideo(fileSavedPath);
								if(thumb != null)
								{
									// 缩放得到缩略图
									Bitmap thumbfitted = BitmapUtils.zoomImg(thumb, thumb.getWidth()*432/thumb.getHeight(), 432);

									if(thumbfitted != null)
									{
										// The preview file name is derived from the video's file
										// name and stored in the directory returned by
										// ReceivedShortVideoHelper.
										String thumbName_save = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(fileName);
										File f_save = new File(ReceivedShortVideoHelper.getReceivedShortVideoPreviewSavedDirHasSlash()+thumbName_save);
										// 确保要保存的目录事先是已存在的否则文件将无法保存成功哦
										if(!f_save.getParentFile().exists())
											f_save.getParentFile().mkdirs();
										// The preview is written at quality 75; a failed save is
										// not logged here and does not stop the send.
										boolean isSaveOK = BitmapHelper.saveBitmapToFile(thumbfitted, 75, f_save);
										if (isSaveOK)
											Log.i(TAG, "\u3010\u77ed\u89c6\u9891\u4e0a\u4f20-\u9996\u5e27\u9884\u89c8\u56fe\u751f\u6210\u3011\u9996\u5e27\u4fdd\u5b58\u6587\u4ef6\u6210\u529f\u3010OK\u3011\uff08\u4f4d\u7f6e\uff1a"+f_save.getAbsolutePath()+"\uff09");
									}
									else
										Log.w(TAG, "\u3010\u77ed\u89c6\u9891\u4e0a\u4f20-\u9996\u5e27\u9884\u89c8\u56fe\u751f\u6210\u3011\u89c6\u9891"+fileSavedPath+"\u7684\u9996\u5e27\u56fe\u7247\u5c3a\u5bf8\u538b\u7f29\u5931\u8d25\u4e86\uff0c\u7ed3\u679c\u4e3anull\uff0c\u672c\u6b21\u9996\u5e27\u5904\u7406\u63d0\u524d\u7ed3\u675f\uff01");
								}
								else
									Log.w(TAG, "\u3010\u77ed\u89c6\u9891\u4e0a\u4f20-\u9996\u5e27\u9884\u89c8\u56fe\u751f\u6210\u3011\u89c6\u9891"+fileSavedPath+"\u7684\u9996\u5e27\u9884\u89c8\u56fe\u4fdd\u5b58\u5931\u8d25\uff01");
							}
							catch (OutOfMemoryError ooe)
							{
								Log.w(TAG, "\u3010\u77ed\u89c6\u9891\u4e0a\u4f20-\u9996\u5e27\u9884\u89c8\u56fe\u751f\u6210\u3011\u89c6\u9891"+fileSavedPath+"\u7684\u9996\u5e27\u56fe\u7247\u5c3a\u5bf8\u538b\u7f29\u65f6OOM\u4e86", ooe);
							}
							catch(Exception e)
							{
								Log.w(TAG, "\u3010\u77ed\u89c6\u9891\u4e0a\u4f20-\u9996\u5e27\u9884\u89c8\u56fe\u751f\u6210\u3011\u89c6\u9891"+fileSavedPath+"\u7684\u9996\u5e27\u751f\u6210\u8fc7\u7a0b\u4e2d\u51fa\u9519\u4e86\uff0c\u539f\u56e0\uff1a" + e.getMessage(), e);
							}
	
							// This runs only when the MD5 is valid and no upload with that MD5 is
							// running, whether or not a preview was made.
							doSendLogic(this.context, toId, toName, usedFor, fileSavedPath, (String)fileMD5, originalDuration);
						}
					}
					else
						WidgetUtils.showToast(this.context,  "\u77ed\u89c6\u9891\u7684MD5\u7801\u8ba1\u7b97\u5931\u8d25\uff0c\u53d1\u9001\u5df2\u88ab\u53d6\u6d88\uff01", WidgetUtils.ToastType.WARN);
				}
			}.execute();
		}
	}

	/**
	 * 发送短视频的核心发送流程。
	 */
	public static void doSendLogic(final Context context, final String toId, final String toName, final String usedFor, final String filePath, final String fileMD5, final long originalDuration)
	{
		File file = new File(filePath);
		
		String fileName = file.getName();
		long filesize = file.length();
		// One fingerprint is generated per send and shared by the stored outgoing entity and the
		// message sent later by the observer, so both refer to the same message.
		final String fingerPring = Protocal.genFingerPrint();

		FileMeta fileMeta = new FileMeta(fileName, fileMD5, filesize, filePath, originalDuration);

		// The nested ternary evaluates only the branch whose constant equals usedFor, so exactly
		// one outgoing entity is created and stored. An unknown usedFor passes null as the entity.
		SendShortVideoHelper.processShortVideoUpload(context, fileName, filePath, fileMD5,
				Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor)
						?
						ChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, fingerPring))
						:
					Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor)
							?
							TChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, fingerPring))
						:
					Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor)
						?
						GChatDataHelper.addChatMessageData_outgoing(context, toId, MessageExt.createChatMsgEntity_OUTGO_SHORTVIDEO(fileMeta, fingerPring))
						: null
						,
				new Observer() // 收到上传通知后发出短视频消息的观察者
				{
					@Override
					public void update(Observable observable, Object data)
					{
						// This FileMeta has a null local path, unlike the one stored at send time;
						// only the name, MD5, size and duration are carried in the message.
						FileMeta fm = new FileMeta(fileName, fileMD5, filesize, null, originalDuration);

						// The casts to Activity require that the context given to doSendLogic is
						// an Activity; any other Context throws ClassCastException when the
						// observer fires. An unknown usedFor sends nothing.
						if(Const.CHAT_TYPE_FREIDN$CHAT.equals(usedFor))
							MessageHelper.sendShortVideoMessageAsync((Activity)context, toId, fm, fingerPring, null);
						else if(Const.CHAT_TYPE_GUEST$CHAT.equals(usedFor))
							TMessageHelper.sendShortVideoMessageAsync((Activity)context, toId, toName, fm, fingerPring, null);
						else if(Const.CHAT_TYPE_GROUP$CHAT.equals(usedFor))
							GMessageHelper.sendShortVideoMessageAsync((Activity)context, toId, fm, fingerPring, null);
					}
				}
		);
	}

	/**
	 * 现拍短视频文件发送前的安全判断处理。
	 *
	 * <b>提示</b>：子类可重写此方法已实现自定义的发送流程。
	 *
	 * @return 返回true表示允许继续发送，否则不能继续（已有足够的信息提示给用户了，不允许再做啰唆提示了）。
	 */
	public boolean beforeSend()
	{
		boolean result = false;
		// Every check runs inside this try, so any exception thrown while checking shows a generic
		// toast and returns false instead of propagating.
		try
		{
			File smallFile = new File(this.originalPath);
			// 文件存不存在？
			if(this.originalPath == null || !smallFile.exists())
			{
				Log.w(TAG, "\u3010SendShortVideo\u3011\u8981\u53d1\u9001\u7684\u77ed\u89c6\u9891\u6587\u4ef6"+originalPath+"\u4e0d\u5b58\u5728\uff0c\u672c\u5730\u53d1\u9001\u6ca1\u6709\u7ee7\u7eed\uff01");
				ToastUtils.show("\u77ed\u89c6\u9891\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u53d1\u9001\u5df2\u88ab\u53d6\u6d88\uff01");
				result = false;
			}
			// 目录？
			else if(smallFile.isDirectory())
			{
				Log.w(TAG, "\u3010SendShortVideo\u3011\u8981\u53d1\u9001\u7684"+originalPath+"\u4e0d\u662f\u6587\u4ef6\uff0c\u672c\u5730\u53d1\u9001\u6ca1\u6709\u7ee7\u7eed\uff01");
				ToastUtils.show("\u4e0d\u662f\u6587\u4ef6\uff0c\u53d1\u9001\u5df2\u88ab\u53d6\u6d88\uff01");
				result = false;
			}
			// 大小非法？
			else if(smallFile.length() > 52428800L || smallFile.length() <= 0)
			{
				Log.w(TAG, "\u3010SendShortVideo\u3011\u8981\u53d1\u9001\u7684\u77ed\u89c6\u9891\u6587\u4ef6"+originalPath+"\u5927\u5c0f\u975e\u6cd5\uff0c(MAX=52428800\u5b57\u8282)\uff0c\u672c\u5730\u53d1\u9001\u6ca1\u6709\u7ee7\u7eed\uff01");

				String fileSizeStr_max = CommonUtils.getConvenientFileSize(52428800.0, 0);
				String formatForSizeTooBig = "\u6587\u4ef6\u8fc7\u5927\uff0c\u5f53\u524d\u5141\u8bb8\u6700\u5927\u53d1\u9001"+fileSizeStr_max+"\u7684\u77ed\u89c6\u9891\uff0c\u672c\u6b21\u53d1\u9001\u5df2\u53d6\u6d88\uff01";
				String sFormatForSizeTooBig = String.format(formatForSizeTooBig);

				// The size error is shown in a dialog rather than a toast; both listener callbacks
				// do nothing, so closing the dialog just ends the send.
				new MessageDialog.Builder(context)
						// 标题可以不用填写
						.setMessage(sFormatForSizeTooBig)
						// 确定按钮文本
						.setConfirm(R.string.common_confirm)
						.setListener(new MessageDialog.OnListener()
						{
							@Override
							public void onConfirm(BaseDialog dialog)
							{}

							@Override
							public void onCancel(BaseDialog dialog)
							{}})
						.show();

				result = false;
			}
			// duration参数非法？
			else if(this.originalDuration / 1000 < 2)
			{
				Log.w(TAG, "\u3010SendShortVideo\u3011\u8981\u53d1\u9001\u7684\u77ed\u89c6\u9891\u6587\u4ef6"+originalPath+"\u65f6\u957f\u592a\u77edduration="+this.originalDuration+"\u6beb\u79d2(MIN=1\u79d2)\uff0c\u672c\u5730\u53d1\u9001\u6ca1\u6709\u7ee7\u7eed\uff01");
				ToastUtils.show("\u89c6\u9891\u65f6\u95f4\u592a\u77ed\uff0c\u53d1\u9001\u5df2\u88ab\u53d6\u6d88\uff01");
				result = false;
			}
			else
			{
				result = true;
			}

			return result;
		}
		catch (Exception e)
		{
			Log.e(TAG, "\u3010SendShortVideo\u3011\u77ed\u89c6\u9891\u6587\u4ef6\u53d1\u9001\u524d\u7684\u68c0\u67e5\u8fc7\u7a0b\u4e2d\u51fa\u9519\u4e86\uff01", e);
			ToastUtils.show("\u77ed\u89c6\u9891\u6587\u4ef6\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01");
			return false;
		}
	}

	/**
	 * 将短视频文件重命名为“带MD5的格式”（同一目录下）。
	 * 重命名出错时会尝试删除相关文件。
	 *  
	 * @param tempFileSavedPath 不带MD5信息的短视频完整路径
	 * @param fileMd5 短视频文附本的MD5码信息
	 * @param durationOfVideo 短视频总时长（不是剩余时长），单位：毫秒
	 * @return 重命名后的短视频文件，fileMd5为null或生成文件名出错时返回null
	 */
	public static File renameUseMD5(File tempFileSavedPath, String fileMd5, long durationOfVideo)
	{
		File newFileName = null;
		// A null MD5 skips everything and returns null without touching the file.
		if(fileMd5 != null)
		{
			try
			{
				// The new name is built from the duration and the MD5 and placed in the original
				// file's parent directory.
				String shortVideoFileName_fixed = ReceivedShortVideoHelper.constructShortVideoFileName(durationOfVideo, fileMd5);

				try
				{
					newFileName = new File(tempFileSavedPath.getParent() + "/" + shortVideoFileName_fixed);
					// A failed rename returns null, as the method's doc says of other failures.
					if(!tempFileSavedPath.renameTo(newFileName))
						return null;
					return newFileName;
				}
				catch(Exception e)
				{
					Log.e(TAG, "\u3010SendShortVideo\u3011\u5c06\u4e34\u65f6\u6587\u4ef6"+tempFileSavedPath+"\u91cd\u547d\u540d\u5931\u8d25\u4e86\uff0c\u4e0a\u4f20\u5c06\u4e0d\u80fd\u7ee7\u7eed\uff01", e);
				}
			}
			catch(Exception e)
			{
				// Only an exception from building the name reaches this handler; newFileName is
				// still null here, so null is returned.
				Log.e(TAG, "\u3010SendShortVideo\u3011\u91cd\u547d\u540d\u77ed\u89c6\u9891\u6587\u4e34\u65f6\u6587\u4ef6\u7684\u903b\u8f91\u4e2d\u51fa\u9519\u4e86\uff0c"+e.getMessage()+"\uff0c\u4e0a\u4f20\u5c06\u4e0d\u80fd\u7ee7\u7eed\uff01", e);
				return newFileName;
			}

			// 重命名失败时清理残留文件
			try
			{
				// This cleanup runs only after the inner handler has caught a rename exception,
				// and it deletes both the target and the source file.
				newFileName.delete();
				tempFileSavedPath.delete();
			}
			catch(Exception e)
			{}
		}
		// This is reached with null when fileMd5 is null, or with the target file after cleanup
		// following a caught rename exception.
		return newFileName;
	}


}
