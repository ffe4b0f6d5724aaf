/*
 * Displays one received large file, keeps its local copy in step with the application-wide
 * BigFileDownloadManager, and opens it with an external app once it is ready. Five positional
 * Intent values give the name, directory, MD5, expected length and a downloadable flag, and
 * checkInitParams validates them before the UI is built. Completeness means the local file exists
 * and its length equals the expected length exactly. The shared manager tracks one current task
 * identified by MD5, so every decision first asks isCurrentFile(fileMd5). The observer must be
 * built in initViews before the state is first shown, and it is attached in onResume and detached
 * in onPause.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendfile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.OpenFileUtil;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.file.FileHelper;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.network.http.bigfile.BigFileDownloadManager;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 大文件信息查看Activity。
 *
 * <p>
 * <b>功能说明：</b><br>
 *
 * 1) 显示文件名、文件大小等信息；<br>
 * 2) 文件在本地不完整时，可下载、暂停下载、继续下载；<br>
 * 3) 文件就绪后可调用外部程序打开。<br>
 */
public class BigFileViewerActivity extends DataLoadableActivity
{
	/**
	 * Log tag used in front of every log line in this activity.
	 */
	private static final String TAG = BigFileViewerActivity.class.getSimpleName();

	///////////////////////////////////////////////////////////////// 类成员开始

	/**
	 * 文件原名（用户界面上所显示的文件名称）。
	 */
	private String fileName;

	/**
	 * 文件在本地的存放目录。
	 */
	private String fileDir;

	/**
	 * 文件的MD5指纹，作为网络下载时的请求标识.
	 */
	private String fileMd5;

	/**
	 * 文件内容的有效长度.
	 */
	private long fileLength;

	/**
	 * 该文件是否可下载。
	 */
	private boolean canDownload = false;


	// UI组件
	private ImageView mViewFileIcon = null;
	private TextView mViewFileName = null;
	private TextView mViewFileSize = null;
	private ProgressBar mDownloadProgress = null;
	private Button mBtnOpr = null;
	private TextView mViewHint = null;

	/**
	 * 大文件下载过程中回调观察者对象.
	 */
	private BigFileDownloadManager.BigFileDownloadObserver downloadObserver = null;



	/**
	 * Hands this page's observer to the shared manager each time the page returns to the
	 * foreground, so progress from a download that started earlier reaches the widgets again.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		// 注册观察者，用于在异步后台下载时回调
		ActivityStackManager.getInstance().getApplication().getBigFileDownloadManager().setDownloadObserver(downloadObserver);
	}

	/**
	 * Clears the manager's observer so that callbacks do not touch this activity's views while it
	 * is in the background.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		// 移除观察者
		ActivityStackManager.getInstance().getApplication().getBigFileDownloadManager().setDownloadObserver(null);
	}

	/**
	 * Reads the Intent values by position: 0 name, 1 dir, 2 MD5, 3 length (Long), 4 downloadable
	 * (Boolean). A different order or type fails at the cast.
	 */
	@Override
	protected void initDataFromIntent()
	{
		ArrayList<Object> param = IntentFactory.parseBigFileViewerIntent(getIntent());
		this.fileName = (String)param.get(0);						// 文件名：（用户界面上所显示的文件名称）
		this.fileDir = (String)param.get(1);						// 文件存放目录
		this.fileMd5 = (String)param.get(2);					// 该文件的MD5指纹（用以作为网络下载时的请求标识）
		// A negative length is clamped to 0 below. For example, -5 becomes 0, which
		// checkInitParams then rejects because it requires fileLength > 0.
		this.fileLength = (Long)param.get(3);				// 文件内容的有效长度（如果本地文件的实际长度小于此值，说明文件尚未下载完成）
		this.canDownload = (Boolean)param.get(4);				// 该文件是否可下载
		Log.w(TAG, "【文件查看】Intent传进来的参数：fileName="+fileName
				+", fileDir="+fileDir
				+", fileMd5="+fileMd5
				+", fileLen="+fileLength);

		// 防错处理：文件长度不应为负数
		if(this.fileLength < 0)
			this.fileLength = 0;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// 自定义标题栏
		customeTitleBarResId = R.id.big_file_viewer_activity_titleBar;

		this.setContentView(R.layout.big_file_viewer_activity);

		// 获取UI组件的引用
		mViewFileIcon = findViewById(R.id.big_file_viewer_activity_fileiconView);
		mViewFileName = findViewById(R.id.big_file_viewer_activity_filenameView);
		mViewFileSize = findViewById(R.id.big_file_viewer_activity_filesizeView);
		mDownloadProgress = findViewById(R.id.big_file_viewer_activity_downloadbar);
		mBtnOpr = findViewById(R.id.big_file_viewer_activity_oprBtn);
		mViewHint = findViewById(R.id.big_file_viewer_activity_hintView);

		// 初始化View
		mDownloadProgress.setVisibility(View.GONE);
		mViewHint.setVisibility(View.GONE);

		setTitle("文件信息");


		// On invalid parameters, checkInitParams has already shown a dialog, and finish() asks the
		// framework to close the page.
		if(!this.checkInitParams())
		{
			this.finish();
		}

		// 文件名
		mViewFileIcon.setImageDrawable(getResources().getDrawable(getFileIconDrawableId(fileName)));
		mViewFileName.setText(fileName);

		// 初始化下载观察者（须在刷新文件状态UI之前）
		initObservers();

		// 初始化文件在本地的状态
		initFileStatusForUI();
	}

	/**
	 * One button serves as open, download, pause and resume. Its action is recomputed on every
	 * click from the local file and the manager's state, not from the button text.
	 */
	@Override
	protected void initListeners()
	{
		// 文件的打开按钮、继续下载按钮、停止下载按钮在这里的事件处理

		mBtnOpr.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 如果该文件可下载
				if(canDownload)
				{
					BigFileDownloadManager bfdm = ActivityStackManager.getInstance().getApplication().getBigFileDownloadManager();

					// 点中的文件是否就是当前（后台）下载的文件
					boolean isCurrentTask = bfdm.isCurrentFile(fileMd5);
					if(isCurrentTask)
					{
						// 本地文件已完整，可直接打开
						if(isLocalFileCompelte())
						{
							Log.d(TAG,"【文件查看-当前任务】[isFileCompelte=true]initListeners调用中。。");
							doOpen();
						}
						// 文件未下载完成，且就是当前（后台）下载的文件，按下载管理器中的状态处理
						else
						{
							Log.d(TAG,"【文件查看-当前任务】[isFileCompelte=false]initListeners调用中。。（bfdm.getFileStatus()="+bfdm.getFileStatus()+")");

							// The manager's status picks the action. NOT_COMPLETE and
							// DOWNLOAD_PAUSE start or resume the download, DOWNLOADING pauses it,
							// and COMPLETE opens the file.
							switch(bfdm.getFileStatus())
							{
								case FILE_COMPLETE:
									doOpen();
									break;
								case FILE_NOT_COMPLETE:
								case FILE_DOWNLOAD_PAUSE:
									doDownload();
									break;
								case FILE_DOWNLOADING:
									doPause();
									break;
							}

							// UI刷新
							refreshUI(bfdm.getFileStatus());
						}
					}
					// 点中的文件不是当前（后台）下载的文件
					else
					{
						// 本地文件已完整，可直接打开
						if(isLocalFileCompelte())
						{
							Log.d(TAG,"【文件查看-非当前任务】initListeners调用中，用户可以直接打开文件，因为文件已就绪。");
							doOpen();
						}
						// 文件本地内容不完整（可能是：本地无文件、也可能是：文件内容没下载完全），执行下载
						else
						{
							// A file that is not the manager's task and is not complete goes to
							// doDownload, which may ask before cancelling another running
							// download.
							Log.d(TAG,"【文件查看-非当前任务】initListeners调用中，用户应是点击 doDownload()了");
							doDownload();
						}
					}
				}
				// 文件不可下载，直接打开文件
				else
				{
					// Files that are not downloadable are opened as they are; doOpen checks only
					// that they exist.
					doOpen();
				}
			}
		});
	}

	/**
	 * 本文件下载任务的UI回调观察者（监听任务的完成）.
	 */
	private void initObservers()
	{
		// Each callback filters on bfdm.isCurrentFile(fileMd5), using this page's MD5 rather than
		// the fileMd5InManager argument. Events for other files are therefore only logged, and no
		// UI is touched.
		downloadObserver = new BigFileDownloadManager.BigFileDownloadObserver()
		{
			// 下载管理器引用
			BigFileDownloadManager bfdm = ActivityStackManager.getInstance().getApplication().getBigFileDownloadManager();

			@Override
			protected void onPreExecute(String fileMd5InManager)
			{
				// 只在下载任务对应本页面的文件时才刷新UI
				if(bfdm.isCurrentFile(fileMd5))
				{
					Log.d(TAG, "[观察者实现类中-当前任务] onPreExecute被调用了！");
					_refreshUI();
					// 显示文件下载进度
					showDownloadPregress(true);
					// Passing null hides any earlier error hint when a new download starts.
					showHint(null);
				}
				else
				{
					Log.d(TAG, "[观察者实现类中-非当前任务] onPreExecute被调用了！");
				}
			}

			@Override
			protected void onProgressUpdate(String fileMd5InManager, Integer... progress)
			{
				if(bfdm.isCurrentFile(fileMd5))
				{
					_refreshUI();
					// The first varargs value is written straight into the progress bar. After
					// that, the size text is rebuilt from the file length on disk.
					mDownloadProgress.setProgress(progress[0]);

					// 显示已下载的文件大小
					showLocalFileSize();
				}
			}

			@Override
			protected void onPostExecute_onException(String fileMd5InManager, Exception e)
			{
				if(bfdm.isCurrentFile(fileMd5))
				{
					Log.d(TAG, "[观察者实现类中-当前任务] onPostExecute_onException被调用了！");

					_refreshUI();

					// 显示提示
					showHint("文件下载无法继续，请检查您的网络.");

					Log.d(TAG,"【文件查看】文件下载停止了，原因是："+e.getMessage());
				}
				else
				{
					Log.d(TAG, "[观察者实现类中-非当前任务] onPostExecute_onException被调用了！");
				}
			}

			@Override
			protected void onPostExecute_onSucess(String fileMd5InManager, String fileSavedPath)
			{
				if(bfdm.isCurrentFile(fileMd5))
				{
					Log.d(TAG, "[观察者实现类中-当前任务] onPostExecute_onSucess被调用了！");
					_refreshUI();
				}
				else
				{
					Log.d(TAG, "[观察者实现类中-非当前任务] onPostExecute_onSucess被调用了！");
				}
			}

			@Override
			protected void onCancel(String fileMd5InManager)
			{
				if(bfdm.isCurrentFile(fileMd5))
				{
					Log.d(TAG, "[观察者实现类中-当前任务] onCancel被调用了！");
					_refreshUI();
				}
				else
				{
					Log.d(TAG, "[观察者实现类中-非当前任务] onCancel被调用了！");
				}
			}

			@Override
			protected void onPause(String fileMd5InManager)
			{
				if(bfdm.isCurrentFile(fileMd5))
				{
					Log.d(TAG, "[观察者实现类中-当前任务] onPause被调用了！");
					_refreshUI();
				}
				else
				{
					Log.d(TAG, "[观察者实现类中-非当前任务] onPause被调用了！");
				}
			}

			// This helper re-checks the current task and then maps the manager's live status onto
			// the button through refreshUI.
			private void _refreshUI()
			{
				if(bfdm.isCurrentFile(fileMd5))
					refreshUI(bfdm.getFileStatus());
			}
		};
	}

	/**
	 * 初始化界面初的状态，如：文件的存在性等。
	 */
	private void initFileStatusForUI()
	{
		// Sets the first UI state. A complete local file shows "open". An incomplete one shows the
		// manager's status if it is the current task, or otherwise "download" with progress if
		// some bytes already exist.
		if(canDownload)
		{
			File file = getLocalFilePath();

			// 本地文件已就绪
			if(isLocalFileCompelte())
			{
				refreshUI(BigFileDownloadManager.FileStatus.FILE_COMPLETE);
			}
			// 本地文件尚未下载完成
			else
			{
				Log.i(TAG, file.getAbsolutePath()+" 未下载完成。。。");

				// 本地文件尚未下载完成时，有可能是正在后台下载中的，此处要有识别
				BigFileDownloadManager bfdm = ActivityStackManager.getInstance().getApplication().getBigFileDownloadManager();

				// 点中的文件是当前（后台）正在下载的文件
				if(bfdm.isCurrentFile(fileMd5))
				{
					refreshUI(bfdm.getFileStatus());
					// Progress is shown both while downloading and while paused, so a paused task
					// keeps its partial bar.
					if(bfdm.isDownloading() || bfdm.isPause())
						showDownloadPregress(true);
				}
				// 点中的文件不是当前（后台）下载的文件
				else
				{
					refreshUI(BigFileDownloadManager.FileStatus.FILE_NOT_COMPLETE);

					// 有部分下载（意味着：本地文件尚未下载完成），要显示下载进度
					if(getLocalFileCurrentLength() > 0)
					{
						showDownloadPregress(true);
					}
				}
			}
		}
		else
		{
			// Files that are not downloadable are treated as complete, so the button shows "open".
			refreshUI(BigFileDownloadManager.FileStatus.FILE_COMPLETE);
		}
	}

	/**
	 * 根据文件当前的状态来刷新界面中的可操作按钮。
     */
	private void refreshUI(BigFileDownloadManager.FileStatus fs)
	{
		// Maps each status to button text, background and progress visibility. The default case
		// leaves them unchanged, but the size text is still refreshed below.
		switch(fs)
		{
			case FILE_COMPLETE:
				mBtnOpr.setText("打开文件");
				mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightgreen_2019);
				mDownloadProgress.setVisibility(View.GONE);
				break;
			case FILE_NOT_COMPLETE:
				mBtnOpr.setText("下载文件");
				mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightblue_2019);
				mDownloadProgress.setVisibility(View.GONE);
				break;
			case FILE_DOWNLOADING:
				mBtnOpr.setText("暂停下载");
				mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightred_2019);
				mDownloadProgress.setVisibility(View.VISIBLE);
				break;
			case FILE_DOWNLOAD_PAUSE:
				mBtnOpr.setText("点击继续下载");
				mBtnOpr.setBackgroundResource(R.drawable.common_btn_lightblue_2019);
				mDownloadProgress.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		showLocalFileSize();
	}

	private void showHint(String hint)
	{
		// An empty hint hides the view, and any other text shows it.
		if(!CommonUtils.isStringEmpty(hint, true))
			mViewHint.setVisibility(View.VISIBLE);
		else
			mViewHint.setVisibility(View.GONE);

		mViewHint.setText(hint);
	}

	private void showLocalFileSize()
	{
		long currentLength = getLocalFileCurrentLength();
		// The size shows "downloaded/total" only for a partial file. A missing file (length 0) or
		// an exact match shows only the expected total.
		if(currentLength > 0 && currentLength != fileLength)
		{
			mViewFileSize.setText(CommonUtils.getConvenientFileSize(currentLength, 2)+"/"+CommonUtils.getConvenientFileSize(fileLength, 2));
		}
		else
		{
			mViewFileSize.setText(CommonUtils.getConvenientFileSize(fileLength, 2));
		}
	}

	/**
	 * 获取本地文件的存放路径。
	 *
	 * @return
	 */
	private File getLocalFilePath()
	{
		// The name comes from the Intent and is joined to the directory as it is.
		// isLocalFileInsideDir checks where the resulting path actually resolves.
		return new File(fileDir+ File.separator+fileName);
	}

	private long getLocalFileCurrentLength()
	{
		File localPath = getLocalFilePath();
		// File.length() returns 0 for a missing file, so callers treat "absent" and "empty" alike.
		return localPath.length();
	}

	/**
	 * 判断本地文件是否已经就绪（即：可以直接被查看等）。
	 *
     * @return
     */
	private boolean isLocalFileCompelte()
	{
		File localPath = getLocalFilePath();
		// The lengths must be exactly equal. A local file longer than expected counts as
		// incomplete, and doDownloadImpl then refuses to download it.
		return (localPath.exists() && localPath.length() == fileLength);
	}

	/**
	 * 检查是否具备初始化Activity的必要参数（即：Intent中是否传递过来这些必要的参数值）。
	 *
	 * @return true表示合法，否则无效且需要本Activity将退出。
     */
	private boolean checkInitParams()
	{
		// 这里不检查fileMd5
		if(CommonUtils.isStringEmpty(this.fileName) || CommonUtils.isStringEmpty(this.fileDir) || fileLength <= 0
				|| !isLocalFileInsideDir())
		{
			// 重要提示
			WidgetUtils.showWithDialog(this, getString(R.string.general_tip), "无效的文件信息参数！");
			Log.w(TAG, "【文件查看】fileName="+fileName+", fileDir="+fileDir+", fileMd5="+fileMd5+", fileLen="+fileLength);
			return false;
		}
		return true;
	}

	/**
	 * 判断本地文件路径是否位于文件存放目录之内。
	 *
	 * @return true表示位于存放目录内
	 */
	private boolean isLocalFileInsideDir()
	{
		try
		{
			// Canonical paths resolve "." and "..". For example, dir "/s/file" with name
			// "../a.txt" resolves to "/s/a.txt", which lacks the prefix "/s/file/", so the method
			// returns false.
			String base = new File(fileDir).getCanonicalPath();
			String target = getLocalFilePath().getCanonicalPath();
			// The trailing separator stops a sibling such as "/s/file2/x" from matching the base
			// "/s/file".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		}
		catch (IOException e)
		{
			// If either path cannot be resolved, the file is treated as outside the directory.
			return false;
		}
	}

	/**
	 * 显示/隐藏文件下载进度。
	 *
	 * @param show true表示显示，并根据本地该文件已下载的长度来设置进度，否则隐藏
     */
	private void showDownloadPregress(boolean show)
	{
		if(show)
		{
			mDownloadProgress.setVisibility(View.VISIBLE);

			long currentFileLength = getLocalFileCurrentLength();
			// The product is computed in long before dividing, so large files do not overflow int.
			// For example, 3,000 of 12,000 bytes gives 3000*100/12000 = 25, and a file at or above
			// the expected length shows 100.
			int progress = currentFileLength >= this.fileLength ? 100: (int)(currentFileLength*100/fileLength);
			mDownloadProgress.setProgress(progress);
		}
		else
		{
			mDownloadProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 下载执行器。
	 *
	 * <p>
	 * 启动前会先检查当前是否已有下载任务在执行，有则提醒用户并询问是否要停止当前任务的执行并开始本次新下载任务。
	 */
	private void doDownload()
	{
		BigFileDownloadManager bfdm = ActivityStackManager.getInstance().getApplication().getBigFileDownloadManager();
		Log.d(TAG, "【文件查看】[doDownload] bfdm="+bfdm+", bfdm.fileStatus="+bfdm.getFileStatus());
		bfdm.printDebug();

		// 本文件就是当前任务，或后台没有其它文件在下载，马上执行下载
		if(bfdm.isCurrentFile(this.fileMd5) || !bfdm.isDownloading())
		{
			doDownloadImpl(bfdm);
		}
		// 后台有其它文件正在下载，需先停止它的下载，询问用户是否确定要这样做
		else
		{
			Log.d(TAG,"【文件查看】下载管理器中存在未完成的下载任务。。。");

			// Choosing "no" closes the dialog and leaves the other download running.
			new AlertDialog.Builder(BigFileViewerActivity.this)
					.setTitle(R.string.general_prompt)
					.setMessage("\""+bfdm.getFileName()+"\"正在后台下载中，开始新的下载前需先停止该文件的下载，确认要这样做吗？")
					.setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// The other task is cancelled before this file's task is started on
							// the same manager.
							bfdm.cancelTask(true);
							doDownloadImpl(bfdm);
						}
					})
					.setNegativeButton(R.string.general_no, null)
					.show();
		}
	}

	/**
	 * 启动本文件的下载任务。
	 *
	 * <p>
	 * 从本地文件已有的长度处开始下载（断点续传）。
	 *
	 * @param bfdm
     */
	private void doDownloadImpl(BigFileDownloadManager bfdm)
	{
		// 在启动文件下载任务前，再做一次参数有效性检查
		if(checkInitParams() && bfdm != null)
		{
			// 下载的起点
			long currentLength = getLocalFileCurrentLength();
			// The download resumes from the bytes already on disk. If the local file is larger
			// than fileLength, the code shows a hint instead of requesting more data.
			if(currentLength <= 0)
				currentLength = 0;

			// 本地文件已超过应有的长度，无法继续下载
			if(currentLength > this.fileLength)
			{
				// 提示
				showHint("下载无法完成，原因是：文件大小异常.");
				Log.w(TAG,"【文件查看】文下载无法完成，原因是：currentLength="+currentLength+" > fileLength="+this.fileLength);
			}
			// 请求下载本文件的剩余内容
			else
			{
				// For example, 4,096 local bytes of 10,000 request the remaining bytes starting at
				// offset 4,096, saved to the same dir and name.
				bfdm.startTask(this.fileMd5, currentLength, fileDir, fileName, fileLength);
			}
		}
	}

	/**
	 * 暂停下载。
	 */
	private void doPause()
	{
		// The button is refreshed right after pauseTask, using whatever status the manager reports
		// at that moment.
		BigFileDownloadManager bfdm = ActivityStackManager.getInstance().getApplication().getBigFileDownloadManager();
		bfdm.pauseTask();

		// 刷新UI
		refreshUI(bfdm.getFileStatus());
	}

	/**
	 * 打开文件。
	 */
	private void doOpen()
	{
		File localPath = getLocalFilePath();
		// Only existence is checked here, not length.
		if(localPath.exists())
		{
			// 外部程序打开文件
			boolean opened = OpenFileUtil.openFile(this, localPath.getAbsolutePath());
			// A false result from openFile leads to the "no app can open this file" dialog.
			if(!opened)
			{
				WidgetUtils.showWithDialog(BigFileViewerActivity.this, "友情提示", "没有找到可以打开此文件的程序，请安装相关程序后再试！");
			}
		}
		else
		{
			// 重要提示
			WidgetUtils.showWithDialog(this, getString(R.string.general_tip), "文件不存在，请稍后再试！");
		}
	}

	/**
	 * Returns the file icon drawable id which matched the extension of file name.<br>
	 * 返回符合文件扩展名的文件图标的资源ID。
	 *
	 * @param fileName 包含后缀(扩展名)的文件名称
	 * @return
	 */
	public static int getFileIconDrawableId(String fileName)
	{
		// The extension is lower-cased so that "PDF" and "pdf" match alike. An unlisted or null
		// extension keeps the unknown-type icon.
		int fileIcon = R.drawable.file_type_unknow_big;

		String fileExName = FileHelper.getFileExName(fileName);
		if(fileExName != null)
		{
			fileExName = fileExName.toLowerCase();
			if("xls".equals(fileExName) || "xlsx".equals(fileExName))
				fileIcon = R.drawable.file_type_excel_big;
			else if("gif".equals(fileExName))
				fileIcon = R.drawable.file_type_gif_big;
			else if("html".equals(fileExName) || "htm".equals(fileExName))
				fileIcon = R.drawable.file_type_html_big;
			else if("jpg".equals(fileExName) || "jpeg".equals(fileExName))
				fileIcon = R.drawable.file_type_jpg_big;
			else if("mp4".equals(fileExName))
				fileIcon = R.drawable.file_type_mp4_big;
			else if("pdf".equals(fileExName))
				fileIcon = R.drawable.file_type_pdf_big;
			else if("png".equals(fileExName))
				fileIcon = R.drawable.file_type_png_big;
			else if("ppt".equals(fileExName) || "pptx".equals(fileExName))
				fileIcon = R.drawable.file_type_ppt_big;
			else if("rar".equals(fileExName))
				fileIcon = R.drawable.file_type_rar_big;
			else if("txt".equals(fileExName))
				fileIcon = R.drawable.file_type_txt_big;
			else if("apk".equals(fileExName))
				fileIcon = R.drawable.file_type_apk_big;
			else if("doc".equals(fileExName) || "docx".equals(fileExName))
				fileIcon = R.drawable.file_type_word_big;
			else if("zip".equals(fileExName) || "7z".equals(fileExName)
					|| "gz".equals(fileExName) || "tar".equals(fileExName))
				fileIcon = R.drawable.file_type_zip_big;
		}

		return fileIcon;
	}

	/**
	 * No server query is made through the base class; downloading goes through
	 * BigFileDownloadManager instead.
	 */
	@Override
	protected DataFromServer queryData(String... arg0)
	{
		return null;
	}

	@Override
	protected void refreshToView(Object arg0)
	{
	}
}
