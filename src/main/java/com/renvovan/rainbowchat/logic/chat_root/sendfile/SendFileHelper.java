/*
 * Launches a single-file picker, maps a file extension to a type icon, and drives a chunked
 * large-file upload for a chat message. processBigFileUpload rejects the upload when it finds a
 * running task for the same MD5, a null argument, or no upload manager or local user. Otherwise it
 * asks the server in an AsyncTask how much of the file it already holds. It then finishes at once,
 * resumes from a chunk, or starts at chunk 1. Every outcome goes through one
 * BigFileUploadTaskListenerForChat, which writes status and progress into the shared Message and
 * notifies the manager's status observer; only success also fires the caller's Observer.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendfile;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.epc.common.file.FileHelper;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileUploadManager;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileUploadTask;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileUploadTaskListener;

import java.util.Observer;

/**
 * 将文件发送功能独立封装来（方便其他地方代码调用和维护）。
 */
public class SendFileHelper
{
	public final static String TAG = "SendFileHelper";
	
	/**
	 * 打开文件浏览器选取要发送的文件。
	 *
	 * @param ac 调用者上下文Activity
	 */
	public static void openFileChooser(Activity ac) {
		// Only one file can be picked, starting in the directory where received files are saved;
		// the Activity gets the choice back under request code 1004, so its result handling must
		// check that same code.
		new LFilePicker()
				.withActivity(ac).withRequestCode(1004).withMutilyMode(false)
				.withMyDefualtDir(ReceivedFileHelper.getReceivedFileSavedDir())
				.start();
	}

	/**
	 * 处理大文件上传。
	 *
	 * @param fileName 文件名
	 * @param filePath 文件路径
	 * @param fileMd5 文件MD5
	 * @param cme 聊天消息实体
	 * @param observerForFileUploadProcessOK 文件上传完成的观察者
	 */
	public static void processBigFileUpload(final Context context, String fileName
			, String filePath, String fileMd5
			, final Message cme
			, final Observer observerForFileUploadProcessOK) {

		// 构造大文件上传的监听器
		BigFileUploadTaskListenerForChat utl = new BigFileUploadTaskListenerForChat(context, cme) {
			// The caller's Observer is optional; when present it gets two nulls, so it learns only
			// that the upload finished, not which file.
			@Override
			protected void notificateFileUploadedSucessObserver() {
				if(observerForFileUploadProcessOK != null) {
					observerForFileUploadProcessOK.update(null, null);
				}
			}
		};

		// 获取大文件上传管理者
		BigFileUploadManager um = ActivityStackManager.getInstance().getApplication().getBigFileUploadManager();

		// With no manager the message is marked failed and a dialog is also shown through the
		// given Context; every other early exit below only logs and marks failure.
		if(um != null)
		{
			// Tasks are keyed by MD5 (the same value is passed to setId below), so a second
			// request for the same content while the first runs becomes an error rather than a
			// queued task.
			if(um.isUploading(fileMd5))
			{
				Log.w(TAG, "【大文件上传】要上传大文件："+filePath+"， " +
						"已存在相同的上传任务，本次任务没有继续！");
				// 直接通知上传失败就可以了
				utl.onError(fileName, fileMd5, filePath, -1, -1 ,-1);
			}
			else if(filePath != null && fileName != null && fileMd5 != null)
			{
				// The local user's uid is a parameter of the server query, so without it the
				// upload cannot begin.
				final RosterElementEntity localUser = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
				if(localUser != null)
				{
					// 上传前先从服务端查询该文件的断点续传信息，以支持秒传和断点续传
					new AsyncTask<String, Integer, DataFromServer>() {
						// The query runs off the UI thread, and onPostExecute runs back on the UI
						// thread, so every listener call on this query path updates the message
						// there.
						@Override
						protected DataFromServer doInBackground(String... objs) {
							return HttpRestHelper.queryBigFileInfoFromServer(fileMd5, localUser.getUser_uid(), 0);
						}

						@Override
						protected void onPostExecute(DataFromServer dfs) {
							// A null or failed response ends the task through onError, so no chunk
							// is sent without the server's answer.
							if(dfs != null && dfs.isSuccess()) {
								if (dfs.getReturnValue() != null) {
									JSONObject json = HttpRestHelper.parseBigFileInfoFromServer((String) dfs.getReturnValue());
									String retCode = json.getString("retCode");// 大文件上传返回码（字串形式，1表示文件在服务器上已经完成了（秒传场景），2表示文件在服务器上部分完成了（断点续传场景））
									String chunkCountInServer = json.getString("chunkCount");// 服务器上已上传成功的块数

									Log.w(TAG, "【大文件上传】从服务端查询该文件的断点续传信息成功返回，数据结果：" +
											"retCode=" + retCode + ", chunkCountInServer=" + chunkCountInServer +
											"（filePath=" + filePath + ", fileName=" + fileName + ", fileMd5=" + fileMd5 + "）");

									// The server already has the whole file, so success is
									// reported with -1 chunk values and no upload task is created.
									if ("1".equals(retCode)) {
										Log.i(TAG, "【大文件上传】大文件：" + filePath + "已经存在于服务器，本次不需要重复上传文件了！【END】");
										utl.onUploadSuccess(fileName, fileMd5, filePath, -1, -1);
										return;
									}
									// Any retCode other than 1 or 2, null included, counts as a
									// fresh upload. Example: retCode 2 with chunkCount 5 gives
									// startChunk 5, while retCode 3 leaves startChunk at 1.
									boolean bContinue = "2".equals(retCode);
									int startChunk = 1;
									if (bContinue) {
										// The 1 passed here is the fallback value used when the
										// server's count is not a usable number.
										startChunk = CommonUtils.getIntValue(chunkCountInServer, 1);
										Log.i(TAG, "【大文件上传】大文件：" + filePath + "的第" + chunkCountInServer + "块已经上传，本次将从第" + startChunk + "块续传。。。");
									} else {
										Log.d(TAG, "【大文件上传】大文件：" + filePath + "从未上传过，本次将从第1块开始从头上传。。。。。。");
									}

									if (um != null) {
										Log.i(TAG, "【大文件上传】要上传的大文件路径是：" + filePath + "， 上传马上开始.......");
										// 构建大文件上传任务
										BigFileUploadTask.Builder builder = new BigFileUploadTask.Builder();
										builder.setFileName(fileName);
										// 使用文件MD5码作为本次上传任务的唯一标识
										builder.setId(fileMd5);
										// 设置大文件服务端上传入口地址
										builder.setUrl("http://203.0.113.10:8006/rainbowchat_pro/BigFileUploader");
										// 大文件在手机上的路径
										builder.setFilePath(filePath);
										// The task begins with this chunk: 1 for a fresh upload,
										// or the server's count when resuming.
										builder.setChunck(startChunk);
										builder.setFileMd5(fileMd5);
										// 设置大文件上传监听器
										builder.setListener(utl);
										// 大文件上传任务构建好后，添加到大文件上传管理器中
										um.addUploadTask(builder.build());
									} else {
										Log.w(TAG, "【大文件上传】UploadManager不能是null，本次上传取消!");
										utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
									}
								} else {
									Log.w(TAG, "【大文件上传】从服务端查询该文件的断点续传信息成功返回了，但返回结果为空，，本次任务没有继续！" +
											"（filePath=" + filePath + ", fileName=" + fileName + ", fileMd5=" + fileMd5 + "）");
									utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
								}
							} else {
								Log.w(TAG, "【大文件上传】从服务端查询该文件的信息失败了，原因是：" + (dfs != null ? dfs.getReturnValue() : null) + "，" +
										"本次任务没有继续！（filePath=" + filePath + ", fileName=" + fileName + ", fileMd5=" + fileMd5 + "）");
								utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
							}
						}
					}.execute();
				}
				else
				{
					Log.w(TAG, "【大文件上传】上传大文件时，localUser不应为null，本次上传取消!");
					utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
				}
			}
			else
			{
				Log.w(TAG, "【大文件上传】相关参数不能为空，本次上传取消（filePath="+filePath+", fileName=" + fileName + ", fileMd5=" + fileMd5 + "）!");
				utl.onError(fileName, fileMd5, filePath, -1, -1, -1);
			}
		}
		else
		{
			utl.onError(fileName, fileMd5, filePath, -1, -1 ,-1);

			WidgetUtils.showWithDialog(context, context.getString(R.string.general_tip), "文件上传失败，请重启APP后再试！");
		}
	}

	/**
	 * 根据指定文件名，返回与该文件类型对应的图标的资源id。
	 * @param fileName 文件名
	 * @return 图标的资源id
	 * @see R.drawable.file_type_excel
	 * @see R.drawable.file_type_gif
	 * @see R.drawable.file_type_html
	 * @see R.drawable.file_type_jpg
	 * @see R.drawable.file_type_mp4
	 * @see R.drawable.file_type_pdf
	 * @see R.drawable.file_type_png
	 * @see R.drawable.file_type_ppt
	 * @see R.drawable.file_type_rar
	 * @see R.drawable.file_type_txt
	 * @see R.drawable.file_type_apk
	 * @see R.drawable.file_type_word
	 * @see R.drawable.file_type_zip
	 * @see R.drawable.file_type_unknow
	 */
	public static int getFileIconDrawableId(String fileName) {
		String ext = FileHelper.getFileExName(fileName);
		
		// Matching is case-insensitive, so Report.XLSX maps to the Excel icon; a null extension,
		// or one not listed such as mp3, falls through to the unknown icon.
		if(ext != null) {
			ext = ext.toLowerCase();
			
			if("xls".equals(ext) || "xlsx".equals(ext)) {
				return R.drawable.file_type_excel;
			}
			
			else if("gif".equals(ext)) {
				return R.drawable.file_type_gif;
			}
			
			else if("html".equals(ext) || "htm".equals(ext)) {
				return R.drawable.file_type_html;
			}
			
			else if("jpg".equals(ext) || "jpeg".equals(ext)) {
				return R.drawable.file_type_jpg;
			}
			
			else if("mp4".equals(ext)) {
				return R.drawable.file_type_mp4;
			}
			
			else if("pdf".equals(ext)) {
				return R.drawable.file_type_pdf;
			}
			
			else if("png".equals(ext)) {
				return R.drawable.file_type_png;
			}
			
			else if("ppt".equals(ext) || "pptx".equals(ext)) {
				return R.drawable.file_type_ppt;
			}
			
			else if("rar".equals(ext)) {
				return R.drawable.file_type_rar;
			}
			
			else if("txt".equals(ext)) {
				return R.drawable.file_type_txt;
			}
			
			else if("apk".equals(ext)) {
				return R.drawable.file_type_apk;
			}
			
			else if("doc".equals(ext) || "docx".equals(ext)) {
				return R.drawable.file_type_word;
			}
			
			else if("zip".equals(ext) || "7z".equals(ext) || "gz".equals(ext) || "tar".equals(ext)) {
				return R.drawable.file_type_zip;
			}
		}
		
		return R.drawable.file_type_unknow;
	}

	/**
	 * 大文件上传事件回调接口的实现类。
	 */
	private static abstract class BigFileUploadTaskListenerForChat implements BigFileUploadTaskListener
	{
		private Context context = null;
		
		/**
		 * 已显示于聊天界面的该大文件对应的消息实体引用：用于更新文件上传的实时进度情况。
		 */
		private Message entityInChatListView = null;
		
		public BigFileUploadTaskListenerForChat(Context context, Message entityInChatListView)
		{
			this.context = context;
			this.entityInChatListView = entityInChatListView;
		}


		/**
		 * Each report marks the message as uploading, stores the percent and then tells the status
		 * observer so the chat view can redraw. The log prints chunck-1 of chuncks, so chunck 4 of
		 * 10 shows as [3/10].
		 */
		@Override
		public void onUploading(String fileName, String fileMd5, String fileFullPath
				, int percent, int chunck, int chuncks)
		{
			Log.w(TAG, "【大文件上传-onUploading-[" + (chunck-1) + "/" + chuncks + "]-%" + percent + "】" + fileName + ",上传进度：" + percent);

			// 更新发送状态为上传中
			entityInChatListView.setSendStatusSecondary(2);
			// 更新上传进度
			entityInChatListView.setSendStatusSecondaryProgress(percent);
			
			// 通知消息状态变化的观察者
			notificateStatusChangedObserver(fileName, fileMd5, fileFullPath);
		}

		/**
		 * Progress is forced to 100 because the instant-upload path never calls onUploading and
		 * would otherwise show no progress. The status observer is notified before the caller's
		 * completion Observer.
		 */
		@Override
		public void onUploadSuccess(String fileName, String fileMd5, String fileFullPath
				, int chunck, int chuncks)
		{
			Log.w(TAG, "【大文件上传-onUploadSuccess】" + fileName + ", chunk/chunks=" + (chunck-1) + "/" + chuncks);
			
			// 更新发送状态为上传成功
			entityInChatListView.setSendStatusSecondary(3);
			entityInChatListView.setSendStatusSecondaryProgress(100);
			
			// 通知消息状态变化的观察者
			notificateStatusChangedObserver(fileName, fileMd5, fileFullPath);
			// 通知文件上传完成的观察者
			notificateFileUploadedSucessObserver();
			Log.e(TAG, "TODO 【大文件上传成功了，该向对方发送文件消息了！！！！！！】");
		}



		/**
		 * Every early rejection in processBigFileUpload also lands here. Unlike the other
		 * callbacks, this one changes the message's main send status as well as the secondary one,
		 * and it never fires the completion Observer.
		 */
		@Override
		public void onError(String fileName, String fileMd5, String fileFullPath
				, int errorCode, int chunck, int chuncks)
		{
			Log.w(TAG, "【大文件上传-onError】errorCode=" + errorCode + ",file=" + fileName + ", chunk/chunks=" + (chunck-1) + "/" + chuncks);
			
			// 更新发送状态为上传失败
			entityInChatListView.setSendStatusSecondary(4);
			entityInChatListView.setSendStatus(2);

			// 通知消息状态变化的观察者
			notificateStatusChangedObserver(fileName, fileMd5, fileFullPath);
		}

		/**
		 * Only logs; the message keeps its last status and progress.
		 */
		@Override
		public void onPause(String fileName, String fileMd5, String fileFullPath
				, int chunck, int chuncks)
		{
			Log.w(TAG, "【大文件上传-onPause】" + fileName + ", chunk/chunks=" + (chunck-1) + "/" + chuncks);
		}


		/**
		 * 通知文件上传成功的回调。
		 */
		protected abstract void notificateFileUploadedSucessObserver();

		/**
		 * 通知文件状态改变的观察者。
		 */
		private void notificateStatusChangedObserver(String fileName, String fileMd5, String fileFullPath)
		{
			// 先拿到大文件上传状态变化的观察者Observer
			Observer observer = ActivityStackManager.getInstance().getApplication().getBigFileUploadManager().getFileStatusChangedObserver();
			// The manager is looked up again on each call. The observer receives the file name,
			// MD5 and path as a three-element Object array, and with no observer registered the
			// update is dropped without notice.
			if(observer != null)
				observer.update(null, new Object[]{fileName, fileMd5, fileFullPath});
		}
	}
}
