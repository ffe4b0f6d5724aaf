/*
 * Uploads a recorded short video for a chat message in chunks and keeps the message's send status
 * and progress in step with the upload. The entry method first asks the server, on a background
 * task, how much of the file (keyed by its MD5) it already holds. It then either treats the upload
 * as done or queues a chunked upload task that starts at chunk 1 or at the chunk the server
 * reports. Every outcome goes through one listener, which writes status and progress onto the
 * Message and notifies the upload manager's file-status observer. On success the listener also
 * uploads the first-frame thumbnail and then calls the caller's completion observer.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendshortvideo;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.network.http.HttpFileUploadHelper;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileUploadManager;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileUploadTask;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileUploadTaskListener;

import java.io.File;
import java.util.HashMap;
import java.util.Observer;

public class SendShortVideoHelper
{
	public static final String TAG = SendShortVideoHelper.class.getSimpleName();
	
	/**
	 * 上传短视频的时候，被用来发送监听器的实现基类.
	 * <p>
	 * 本类除了实现异步文件上传（实现了 {@link BigFileUploadTaskListener} 监听器所要实现的功能外）的核心接口方法
	 * 外，增加了用于UI更新显示的 {@link Message#setSendStatusSecondary(int)} 处理逻辑。
	 * 
	 */
	private static abstract class ShortVideoUploadTaskListenerForChat implements BigFileUploadTaskListener 
	{
		protected Context context = null;
		/**
		 * The message whose status and progress every callback writes; it must be non-null, since
		 * each callback dereferences it without a check.
		 */
		protected Message entityInChatListView = null;
		
		public ShortVideoUploadTaskListenerForChat(Context context, Message entityInChatListView)
		{
			this.context = context;
			this.entityInChatListView = entityInChatListView;
		}
		
		/**
		 * Records the percent on the message, then notifies the status observer with the file's
		 * name, MD5 and path.
		 */
		@Override
		public void onUploading(String fileName,String fileMd5,String fileFullPath, int percent, int chunck,int chuncks)
		{
			// Logs chunck-1, so chunk 3 of 10 prints as "2/10"; the -1 values passed by the entry
			// method print as "-2/-1".
			Log.d(TAG, "【短视频上传-onUploading-["+(chunck-1)+"/"+chuncks+"]-%"+percent+"】"+fileName +",上传进度：" + percent);
		
			entityInChatListView.setSendStatusSecondary(2);
			entityInChatListView.setSendStatusSecondaryProgress(percent);
			notificateStatusChangedObserver( fileName, fileMd5, fileFullPath);
		}

		/**
		 * Also called directly by the entry method with -1 chunk values when the server already
		 * holds the file, so it must not rely on chunk numbers.
		 */
		@Override
		public void onUploadSuccess(String fileName,String fileMd5,String fileFullPath, int chunck, int chuncks)
		{
			Log.i(TAG, "【短视频上传-onUploadSuccess】" + fileName + ", chunk/chunks="+(chunck-1)+"/"+chuncks);

			// Forces progress to 100 even when no chunk was sent; the secondary status is left for
			// the subclass hook to set.
			entityInChatListView.setSendStatusSecondaryProgress(100);
			notificateStatusChangedObserver( fileName, fileMd5, fileFullPath);
			// The hook runs last, after the observer has already seen 100 percent.
			notificateFileUploaedSucessObserver();
		}

		/**
		 * 短视频上传成功后的业务逻辑通知.
		 */
		protected abstract void notificateFileUploaedSucessObserver();

		/**
		 * Used both by the upload task and by the entry method for each early failure (duplicate
		 * task, null arguments, no local user, failed server query, no upload manager); the entry
		 * method always passes -1 for the error code and chunk values.
		 */
		@Override
		public void onError(String fileName,String fileMd5,String fileFullPath, int errorCode, int chunck, int chuncks)
		{
			Log.w(TAG, "【短视频上传-onError】errorCode="+errorCode+",file="+fileName+", chunk/chunks="+(chunck-1)+"/"+chuncks);
			
			// The secondary status becomes 4 and the main send status becomes 2 in the same step,
			// so both change together on failure.
			entityInChatListView.setSendStatusSecondary(4);
			entityInChatListView.setSendStatus(2);
			notificateStatusChangedObserver( fileName, fileMd5, fileFullPath);
		}

		/**
		 * Pausing only logs; status and progress keep the values the last callback wrote.
		 */
		@Override
		public void onPause(String fileName,String fileMd5,String fileFullPath, int chunck, int chuncks)
		{
			Log.i(TAG, "【短视频上传-onPause】" + fileName+", chunk/chunks="+(chunck-1)+"/"+chuncks);
		}

		/**
		 * 文件上传状态变化通知观察者.
		 * 
		 * @param fileName
		 * @param fileMd5 本次文件上传的唯一标识
		 * @param fileFullPath
		 */
		protected void notificateStatusChangedObserver(String fileName, String fileMd5, String fileFullPath)
		{
			// The observer is looked up on every call rather than cached, so an observer
			// registered later is still reached.
			Observer observer = ActivityStackManager.getInstance().getApplication().getBigFileUploadManager().getFileStatusChangedObserver();
			// With no observer the notification is skipped; otherwise it receives a null
			// Observable and an Object[] of name, MD5 and path, in that order.
			if(observer != null)
				observer.update(null, new Object[]{fileName, fileMd5, fileFullPath});
		}
	}
	
	/**
	 * 短视频上传主逻辑处理.
	 * 
	 * @param context
	 * @param videoFileName 视频文件名
	 * @param videoFilePath 视频文件完整路径
	 * @param videoFileMd5 视频文件md5（用于文件去重）
	 * @param cme
	 * @param observerForFileUploadProcessOK 如果不为空则在文件上传logic执行完成的回调方法
	 */
	public static void processShortVideoUpload(final Context context, final String videoFileName, final String videoFilePath, final String videoFileMd5
			, final Message cme, final Observer observerForFileUploadProcessOK)
	{
		// The anonymous listener closes over the video's name, path and MD5, so the success hook
		// can derive thumbnail names and report status for the video rather than the thumbnail.
		final ShortVideoUploadTaskListenerForChat utl = new ShortVideoUploadTaskListenerForChat(context, cme){
			@Override
			protected void notificateFileUploaedSucessObserver() 
			{
				// 只有首帧预览图的上传任务真正启动后才不需要在此处更新UI状态
				boolean need2cancelled = true;
				// 【short_video_firstframe_thumb】先上传短视频的首帧预览图:
				try
				{
					// The server-side thumbnail name comes from the video MD5, while the local
					// name below comes from the video file name, so the two names differ.
					String imgtToServerName = ReceivedShortVideoHelper.constructShortVideoThumbName_toServer(videoFileMd5);// 首帧图的服务器端文件名
					String imgLocalSavedName = ReceivedShortVideoHelper.constructShortVideoThumbName_localSaved(videoFileName);// 首帧图的本地存文件名

					// 【如果预览图文件确实存在则开始真正的文件上传逻辑】：
					final File imgFile = new File(ReceivedShortVideoHelper.getReceivedShortVideoPreviewSavedDirHasSlash()+imgLocalSavedName);
					// If no thumbnail is on disk, none is uploaded and the finally block sets the
					// video's status instead.
					if(imgFile.exists())
					{
						Log.i(TAG, "【短视频上传-上传首帧预览图】首帧预览图已存在，马上进入上传逻辑....（文件位置："+imgFile.getAbsolutePath()+"）");

						// 取出本地用户信息
						final RosterElementEntity localUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
						// The user's uid is sent as a form parameter, so without a local user the
						// thumbnail step is skipped.
						if(localUserInfo != null)
						{
							// This flag is cleared only just before the task is launched, so paths
							// that launch nothing (no file, no user, an exception thrown earlier)
							// reach the status update in finally.
							need2cancelled = false;
							// The status change waits for the upload result in onPostExecuteImpl.
							// The completion observer further down is called as soon as execute()
							// returns, so it does not wait for this result.
							new DataLoadingAsyncTask<Object, Integer, Boolean>(ActivityStackManager.getInstance().getApplication(), false)
							{
								@Override
								protected Boolean doInBackground(Object... arg0)
								{
									// 上传首帧预览图到服务器
									HashMap<String , String> parameter = new HashMap<>();
									parameter.put("user_uid", localUserInfo.getUser_uid());
									parameter.put("file_name", imgtToServerName);
									Boolean uploadOk = HttpFileUploadHelper.uploadFile(
											imgFile.getAbsolutePath()
											, imgtToServerName
											, "http://203.0.113.10:8006/rainbowchat_pro/ShortVideoThumbUploader"
											, parameter);
									return uploadOk;
								}

								@Override
								protected void onPostExecuteImpl(Object _result)
								{
									// A null result leaves the status unchanged, while a false
									// result still sets it to 3, so a failed thumbnail upload does
									// not hold back the video's status.
									if(_result != null)
									{
										Boolean uploadOk = (Boolean)_result;
										if(uploadOk)
											Log.i(TAG, "【短视频上传-上传首帧预览图】首帧文件上传成功【OK】（"+imgFile.getAbsolutePath()+"）");
										else
											Log.w(TAG, "【短视频上传-上传首帧预览图】首帧文件上传失败【NO】（"+imgFile.getAbsolutePath()+"）");
										// 拿到首帧预览图上传结果后，把短视频的UI状态更新
										entityInChatListView.setSendStatusSecondary(3);
										// Reports the video's name, MD5 and path, not the
										// thumbnail's, so observers match the update to the video
										// message.
										notificateStatusChangedObserver( videoFileName, videoFileMd5, videoFilePath);
									}
								}
							}.execute();
						}
						else
						{
							Log.w(TAG, "【短视频上传-上传首帧预览图】localUser==null，本次上传没有继续【NO】!");
						}
		
					}
					else
					{
						Log.w(TAG, "【短视频上传-上传首帧预览图】首帧预览图文件不存，本次上传没有继续【NO】!");
					}
				}
				catch (Exception e) 
				{
					// The exception is logged and not rethrown, so the completion observer below
					// is still called.
					Log.w(TAG, "【短视频上传-处理首帧预览图】上传首帧逻辑时出错了【NO】，原因："+e.getMessage(), e);
				}
				finally 
				{
					// 如果预览图的上传逻辑没能启动就直接把短视频的UI状态更新了
					if(need2cancelled)
					{
						// This is the same value the thumbnail path sets, so the video ends in one
						// state whether or not a thumbnail was sent.
						entityInChatListView.setSendStatusSecondary(3);
						notificateStatusChangedObserver( videoFileName, videoFileMd5, videoFilePath);					
					}
				}
				
				// 通知主业务逻辑：短视频文件上传处理完成
				if(observerForFileUploadProcessOK != null)
					observerForFileUploadProcessOK.update(null, null);
			}
		};
		
		// 取得文件上传管理器对象
		BigFileUploadManager um = ActivityStackManager.getInstance().getApplication().getBigFileUploadManager();
		// A null upload manager fails the message at once and shows a dialog, with no server
		// query.
		if(um != null)
		{
			// 如果当前文件已在上传队列中
			if(um.isUploading(videoFileMd5))
			{
				// Checked by MD5, so a second send of the same file content during an upload fails
				// this message instead of starting a parallel task.
				Log.w(TAG, "【短视频上传】要上传大文件："+videoFilePath+"， 已存在相同的上传任务，本次任务没有继续！");
				utl.onError(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
				return ;
			}
			
			// 否则发起文件上传逻辑（先向服务器查询本次文件的断点续传信息，拿到续传的chunckNO后再进行上传）
			if(videoFilePath != null && videoFileName != null && videoFileMd5 != null)
			{
				// 取出本地用户信息
				final RosterElementEntity localUser = ActivityStackManager.getInstance().getApplication().getIMClientManager()
						.getLocalUserInfo();
				if(localUser != null)
				{
					// 从服务器上查询本次文件的断点续传信息是否存在（以决定本次上传要 从第一块开始还是从中间某块开始）
					new AsyncTask<String, Integer, DataFromServer>()
					{
						@Override
						protected DataFromServer doInBackground(String... params)
						{
							// The resume lookup is keyed by the file's MD5 together with the local
							// user's uid.
							return HttpRestHelper.queryBigFileInfoFromServer(videoFileMd5, localUser.getUser_uid(), 1);
						}

						@Override
						protected void onPostExecute(DataFromServer dfs)
						{
							// A null or unsuccessful response fails the message, and no upload
							// task is created.
							if(dfs != null && dfs.isSuccess())
							{
								if(dfs.getReturnValue() != null)
								{
									// The return value is cast to String and parsed as JSON;
									// retCode picks one of the three branches below.
									JSONObject result = HttpRestHelper.parseBigFileInfoFromServer((String)dfs.getReturnValue());
									String retCode = result.getString("retCode");
									String chunkCountInServer = result.getString("chunkCount");
									Log.w(TAG, "【短视频上传】从服务端查询该文件的断点续传信息成功返回，数据结果：retCode="+retCode+", chunkCountInServer="+chunkCountInServer+"（videoFilePath="+videoFilePath+", videoFileName="+videoFileName+", videoFileMd5="+videoFileMd5+"）");

									// The upload starts at the first chunk unless retCode is "2".
									int startChunk = 1;
									// 已经上传过了，本次不需要继续上传了
									if("1".equals(retCode))
									{
										// The file is already on the server, so the video is
										// treated as uploaded: onUploadSuccess sets progress to
										// 100 and runs the thumbnail step without sending any
										// chunk.
										Log.i(TAG, "【短视频上传】大文件："+videoFilePath+"已经存在于服务器，本次不需要重复上传文件了！【END】");
										
										// 本次短视频上传被认为成功了（所以后续逻辑一切按短视频上传成功了处理）
										utl.onUploadSuccess(videoFileName, videoFileMd5, videoFilePath, -1, -1);
											
										return;	
									}
									// 已存在一部分文件块：从中间第n块续传
									else if("2".equals(retCode))
									{
										// The server's chunk count becomes the starting chunk,
										// with 1 passed as the default; chunkCount "5" gives
										// startChunk 5, which setChunck hands to the task.
										startChunk = CommonUtils.getIntValue(chunkCountInServer, 1);
										Log.i(TAG, "【短视频上传】大文件："+videoFilePath+"的第"+chunkCountInServer+"块已经上传，本次将从第"+ startChunk+"块续传。。。");
									}
									// 从头开始正常上传：说明中间从未传过
									else
									{
										Log.d(TAG, "【短视频上传】大文件："+videoFilePath+"从未上传过，本次将从第1块开始从头上传。。。。。。");
									}

									// 上传逻辑真正启动了
									if(um != null)
									{
										Log.i(TAG, "【短视频上传】要上传的大文件路径是："+videoFilePath+"， 上传马上开始.......");
										
										BigFileUploadTask.Builder builder = new BigFileUploadTask.Builder();
										builder.setFileName(videoFileName);
										// The MD5 is used as both the task id and the file hash,
										// and isUploading was queried above with the same value.
										builder.setId(videoFileMd5);
										builder.setUrl("http://203.0.113.10:8006/rainbowchat_pro/ShortVideoUploader");
										builder.setFilePath(videoFilePath);
										builder.setChunck(startChunk);
										builder.setFileMd5(videoFileMd5);
										// This one listener receives the task's progress, success
										// and error callbacks.
										builder.setListener(utl);
										BigFileUploadTask task = builder.build();
										// 开始上传
										um.addUploadTask(task);
									}
									else
									{
										Log.w(TAG, "【短视频上传】UploadManager不能是null，本次上传取消!");
										utl.onError(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
									}
								}
								else
								{
									Log.w(TAG, "【短视频上传】从服务端查询该文件的断点续传信息成功返回了，但返回结果为空，，本次任务没有继续！（videoFilePath="+videoFilePath+", videoFileName="+videoFileName+", videoFileMd5="+videoFileMd5+"）");
									utl.onError(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
								}
							}
							else
							{
								Log.w(TAG, "【短视频上传】从服务端查询该文件的信息失败了，原因是："+(dfs != null ? dfs.getReturnValue() : null)+"，本次任务没有继续！（videoFilePath="+videoFilePath+", videoFileName="+videoFileName+", videoFileMd5="+videoFileMd5+"）");
								utl.onError(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
							}
						}
						
					}.execute();
				}
				else
				{
					Log.w(TAG, "【短视频上传】上传短视频时，localUser不应为null，本次上传取消!");
					utl.onError(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
				}
			}
			else
			{
				// Null arguments are passed on to onError unchanged, so they appear in its log
				// line and in the observer's array.
				Log.w(TAG, "【短视频上传】相关参数不能为空，本次上传取消（videoFilePath="+videoFilePath+", videoFileName="+videoFileName+", videoFileMd5="+videoFileMd5+"）!");
				utl.onError(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
			}
		}
		else
		{
			// The message fails before the dialog is shown, and the dialog needs a non-null
			// context.
			utl.onError(videoFileName, videoFileMd5, videoFilePath, -1, -1, -1);
			
			WidgetUtils.showWithDialog(context
					, context.getString(R.string.general_tip)
					, "短视频上传失败，请重启APP后再试！");
		}
	}
}
