/*
 * Takes a video type, a source and a save directory from the launching intent, then in
 * refreshToView turns the source into a local file path. A local path is used as is, and a URL is
 * first downloaded into the save directory by a background task. Once the path is known,
 * playVideoFromFile starts VideoPlayActivity and closes this screen. Any failure along the way
 * shows an error icon and hint text through noVideoWrapper. finish stops the play wrapper and
 * cancels any running download.
 */
package com.selsatec.android.shortvideo;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.module.mine.vedio.VideoPlayActivity;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.HttpFileDownloadHelper;
import com.selsatec.android.IntentFactory;
import com.selsatec.framework.dto.DataFromServer;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频播放界面，可播放本地和网络URL视频。
 *
 * @see VideoPlayWrapper
 */
public class ShortVideoPlayerActivity extends DataLoadableActivity
{
	private static final String TAG = ShortVideoPlayerActivity.class.getSimpleName();

	/**
	 * 视频播放数据的显示类型类型.
	 */
	public interface VideoDataType
	{
		/** 视频播放数据的显示类型：文件路径形式 */
		int FILE_PATH = 0;

		/** 视频播放数据的显示类型：URL地址形式 */
		int URL = 2;
	}

	// ==========================视频查看界面参数

	/**
	 * 要显示的视频的数据类型.
	 */
	protected int mVideoDataType = 0;
	/**
	 * 要显示的视频数据来源（文件名或URL，取决于mVideoDataType的值）.
	 */
	protected String mVideoDataSrc = null;
	/**
	 * 要显示的视频的保存目录（要显示网络视频时将需要此参数）.
	 */
	protected String mSavedDir = null;
	/**
	 * 要显示的视频保存的完整路径（视频从网络下载后，本字段将保存其本地路径）.
	 */
	protected String mVideoFileSavedPath = null;

	// ==========================其它控件

	/**
	 * 视频播放控件相关处理辅助类.
	 */
	private VideoPlayWrapper videoPlayWrapper = null;

	/** 视频下载任务（仅URL形式时使用） */
	private VideoDownloadAsyncTask videoDownloadAsyncTask = null;

	/** 视频显示区域可视控件容器（无视频可播放时将被隐藏） */
	protected ViewGroup layoutVideoView = null;
	/**
	 * 因视频文件不存在而无法播放视频时（条目中的视频所对应的视频文件不存在），
	 * 图标、提示文字、下载进度控件区域的显示隐藏控制辅助类.
	 */
	protected NoVideoWrapper noVideoWrapper = null;

	/** 关闭按钮 */
	protected Button btnClose = null;

	// ==========================子类覆盖父类的方法

	@Override
	public void finish()
	{
		// The download task is cancelled with interruption before the activity closes, so a
		// download in progress does not keep running for a finished screen.
		this.videoPlayWrapper.stop();
		// The task exists only when the source was a URL.
		if(this.videoDownloadAsyncTask != null)
			this.videoDownloadAsyncTask.cancel(true);
		super.finish();
	}

	@Override
	protected void initDataFromIntent()
	{
		// The list is read by position: index 0 is the type, 1 is the source and 2 is the save
		// directory. Casting a null type to Integer and assigning it to the int field would throw.
		ArrayList<Object> params = IntentFactory
				.parseShortVideoPlayerActivityIntent(this.getIntent());
		this.mVideoDataType = (Integer) params.get(0);
		this.mVideoDataSrc = (String) params.get(1);
		this.mSavedDir = (String) params.get(2);
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		this.setContentView(R.layout.common_short_video_player_activity);

		// 沉浸式状态栏
		ImmersionBar
				.with(this)
				.statusBarDarkFont(true)
				.init();

		// 视频播放区域可视控件容器
		this.layoutVideoView = (ViewGroup) this
				.findViewById(R.id.common_short_video_player_ac_viewVideoFL);

		this.btnClose = (Button) this
				.findViewById(R.id.common_short_video_player_ac_closeBtn);

		// The anonymous subclass keeps the base completion handling and adds an on-screen hint
		// only when playback ended with an error.
		this.videoPlayWrapper = new VideoPlayWrapper(this)
		{
			@Override
			protected void playComplete(boolean withError)
			{
				super.playComplete(withError);
				// 播放出错时显示提示
				if(withError)
					shitHintForException("\u89c6\u9891\u64ad\u653e\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
			}
		};

		// Created after setContentView because the wrapper looks up its views in this layout when
		// it is constructed.
		this.noVideoWrapper = new NoVideoWrapper(this);
	}

	@Override
	protected void initListeners()
	{
		// 关闭按钮
		btnClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Calls the overridden finish, so playback stops and any download is cancelled.
				finish();
			}
		});
	}

	/**
	 * No server query is used, because all the input comes from the intent.
	 */
	@Override
	protected DataFromServer queryData(String... queryParams)
	{
		// 用不到
		return null;
	}

	@Override
	protected void refreshToView(Object progInfo)
	{
		// 参数检查
		if(mVideoDataSrc == null)
		{
			// A null source stops here, before any download or playback is attempted.
			shitHintForException("\u53c2\u6570\u9519\u8bef\uff0c\u65e0\u6cd5\u64ad\u653e\uff01");
			return;
		}

		try
		{
			// 都要播放本地路径的文件，URL形式的要先下载下来
			switch(mVideoDataType)
			{
				// Playback continues later in onPostExecute_onSucess, once the file has been saved
				// under mSavedDir.
				case VideoDataType.URL:
					videoDownloadAsyncTask = new VideoDownloadAsyncTask(ShortVideoPlayerActivity.this, mVideoDataSrc, mSavedDir);
					videoDownloadAsyncTask.execute();
					break;
				case VideoDataType.FILE_PATH:
					// A file path needs no download, so the source becomes the playback path
					// directly.
					mVideoFileSavedPath = mVideoDataSrc;
					playVideoFromFile();
					break;
			}
		}
		catch (OutOfMemoryError e)
		{
			// OutOfMemoryError is an Error rather than an Exception, so the general catch below
			// would not handle it.
			Log.e(TAG, e.getMessage(), e);
			shitHintForException("\u5185\u5b58\u4e0d\u8db3\uff0c\u8bf7\u91cd\u542f\u7a0b\u5e8f\u540e\u518d\u8bd5\u3002");
		}
		catch (Exception e)
		{
			Log.e(TAG, e.getMessage(), e);
			shitHintForException("\u9700\u8981\u6253\u5f00\u7684\u89c6\u9891\u6570\u636e\u4e0d\u6b63\u786e\uff0c\u8bf7\u5173\u95ed\u540e\u518d\u8bd5\uff01");
		}
	}

	// ==========================业务方法

	/**
	 * 视频文件从网络读取失败、不存在或位置不能访问的提示文字设置.
	 * <p>
	 * 请确保已调用initViews()初始化过本Activity后，此方法才能被安全调用。
	 * 
	 * @param hintTEXT 提示文字
	 */
	protected void shitHintForException(String hintTEXT)
	{
		// The progress bar is hidden because an error ends any loading, and the error icon
		// replaces the loading icon.
		this.noVideoWrapper.setVisible(true, false).setIcon(R.drawable.common_short_video_player_error_icon).setText(hintTEXT);
	}

	/**
	 * 播放已经下载好的本地文件.
	 * 
	 * @throws Exception
	 *             打开播放界面失败时
	 */
	private void playVideoFromFile() throws Exception
	{
		// Reads mVideoFileSavedPath, so both callers set it before calling.
		VideoPlayActivity.start(this, new File(mVideoFileSavedPath));

		// 打开播放界面：就不需要再显示本（预览）界面了，所以直接finish()
		finish();
	}
	
	/**
	 * 视频文件下载任务.
	 *
	 * @see HttpFileDownloadHelper.DownloadAsyncRoot
	 */
	private class VideoDownloadAsyncTask extends HttpFileDownloadHelper.DownloadAsyncRoot
	{
		public VideoDownloadAsyncTask(Context context, String fileURL, String saveToDir)
		{
			super(context, fileURL, saveToDir);
		}

		/**
		 * Runs on the UI thread before {@link #doInBackground}.
		 * 
		 * @see #onPreExecute()
		 * @see #doInBackground(Object[])
		 * @see #onPostExecute(Object)
		 */
		@Override
		protected void onPreExecute()
		{
			// The area is shown with the progress bar and a loading icon, which also hides the
			// video container while the download runs.
			Log.d(TAG, "\u3010\u67e5\u770b\u89c6\u9891\u754c\u9762\u3011\u9a6c\u4e0a\u5f00\u59cb\u4ece\u7f51\u7edc\u52a0\u8f7d\u89c6\u9891" + mVideoDataSrc + "\u3002\u3002\u3002\u3002");
			// 显示文字提示
			noVideoWrapper.setVisible(true, true).setIcon(R.drawable.null_pic).setText("\u89c6\u9891\u52a0\u8f7d\u4e2d ...");
		}
		
		@Override
		protected void onProgressUpdate(Integer... values)
		{
			// 更新进度
			noVideoWrapper.setProgress(values[0]);
		}

		/**
		 * The saved path is stored before playVideoFromFile runs because that method reads the
		 * field. If opening the player throws, the same hint as for a failed download is shown.
		 */
		@Override
		protected void onPostExecute_onSucess(String savedFilePath)
		{
			Log.i(TAG, "\u3010\u67e5\u770b\u89c6\u9891\u754c\u9762\u3011\u4ece\u7f51\u7edc\u52a0\u8f7d\u89c6\u9891" + mVideoDataSrc + "\u6210\u529f\u5b8c\u6210\uff01\u3010OK\u3011");

			try
			{
				// 更新视频路径
				mVideoFileSavedPath = savedFilePath;
				// 真正开始播放
				playVideoFromFile();
			}
			catch (Exception e)
			{
				// 记录异常日志
				Log.e(TAG, "\u3010\u67e5\u770b\u89c6\u9891\u754c\u9762\u3011\u4ece\u7f51\u7edc\u52a0\u8f7d\u89c6\u9891\u65f6\u5931\u8d25\uff1avideoDataSrc=" + mVideoDataSrc
						+ ", mSavedDir=" + mSavedDir + "\uff1a", e);
				shitHintForException("\u89c6\u9891\u5df2\u5931\u6548\u6216\u88ab\u79fb\u9664\uff0c\u8f7d\u5165\u5931\u8d25");
			}
		}

		@Override
		protected void onPostExecute_onException(Exception e)
		{
			Log.w(TAG, "\u3010\u67e5\u770b\u89c6\u9891\u754c\u9762\u3011\u4ece\u7f51\u7edc\u52a0\u8f7d\u89c6\u9891" + mVideoDataSrc + "\u53d1\u751f\u4e86\u5f02\u5e38\uff0c\u539f\u56e0\uff1a"
					+ e.getMessage(), e);
			// A failed download leaves the progress bar hidden and shows the error icon and text.
			shitHintForException("\u89c6\u9891\u5df2\u5931\u6548\u6216\u88ab\u79fb\u9664\uff0c\u8f7d\u5165\u5931\u8d25");
		}
	}
}
