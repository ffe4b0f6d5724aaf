/*
 * Controls the area shown when a video cannot be played: an icon, a hint text and a download
 * progress bar. The constructor stores the host activity and looks up all four views from its
 * layout once, so the activity must already have its content view set. Each setter returns this,
 * so calls chain, as in setVisible(true, false).setIcon(...).setText(...). Showing the area also
 * hides the activity's video container, but hiding the area does not bring that container back.
 */
package com.selsatec.android.shortvideo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmenix.schoolunite.R;

/**
 * 视频无法播放（条目中的视频所对应的视频文件不存在）时， 图标、提示文字、下载进度控件区域的显示隐藏控制辅助类.
 * 
 * @see VideoPlayWrapper
 */
class NoVideoWrapper
{
	/**
	 * Used both to find this area's views and to reach the activity's video container in
	 * setVisible.
	 */
	private ShortVideoPlayerActivity parentActivity = null;

	/**
	 * 无视频播放控件项布局容器（总体外包容器）
	 * <p>
     * 在此布局里的视图对象如有必要，均可在此用代码再读取
	 */
	private ViewGroup layoutOfNoVideo = null;
	/**
	 * 无视频播放控件项的图标显示控件
	 */
	private ImageView viewIcon = null;
	/**
	 * 无视频播放控件项的视频加载进度显示控件
	 */
	private ProgressBar progressForDownload = null;
	/**
	 * 无视频播放控件项的提示文字显示控件
	 */
	private TextView viewHint = null;


	/**
	 * 无视频播放图标加载辅助类的构造方法.
	 *
	 * @param parentActivity 无视频播放图标加载辅助类的宿主Activity（视频播放界面）
	 */
	public NoVideoWrapper(ShortVideoPlayerActivity parentActivity)
	{
		this.parentActivity = parentActivity;

		// Must run after parentActivity is assigned, because the lookups go through it.
		initViews();
	}

	/**
	 * 初始化本界面的各界面控件.
	 */
	private void initViews()
	{
		layoutOfNoVideo = (ViewGroup)parentActivity.findViewById(R.id.common_short_video_player_ac_noVideoLL);
		viewIcon = (ImageView)parentActivity.findViewById(R.id.common_short_video_player_ac_viewHintIco);
		progressForDownload = (ProgressBar)parentActivity.findViewById(R.id.common_short_video_player_ac_progressBar);
		viewHint = (TextView)parentActivity.findViewById(R.id.common_short_video_player_ac_viewHintText);
	}

	/**
	 * Showing hides the video container first, so only one of the two areas is ever visible after
	 * a true call.
	 */
	public NoVideoWrapper setVisible(boolean needShow)
	{
		if(needShow)
		{
			parentActivity.layoutVideoView.setVisibility(View.GONE);
			layoutOfNoVideo.setVisibility(View.VISIBLE);
		}
		else
			layoutOfNoVideo.setVisibility(View.GONE);

		return this;
	}

	/**
	 * The overall area is set first, then the progress bar on its own, so the area can be shown
	 * with or without the bar.
	 */
	public NoVideoWrapper setVisible(boolean needShow, boolean needShowProgress)
	{
		setVisible(needShow);

		if(needShowProgress)
			progressForDownload.setVisibility(View.VISIBLE);
		else
			progressForDownload.setVisibility(View.GONE);

		return this;
	}

	/**
	 * The value is passed unchanged and the bar's own range decides how much is filled.
	 */
	public NoVideoWrapper setProgress(int progressOf100)
	{
		progressForDownload.setProgress(progressOf100);

		return this;
	}

	public NoVideoWrapper setText(String hintTEXT)
	{
		viewHint.setText(hintTEXT);

		return this;
	}

	public NoVideoWrapper setIcon(int imgResIdx)
	{
		viewIcon.setImageResource(imgResIdx);

		return this;
	}
}
