package com.selsatec.android.shortvideo;

import android.view.View;

/**
 * The video area of {@link ShortVideoPlayerActivity}. The video itself is played by the screen
 * the activity hands it to, so there is nothing of its own to stop here.
 */
public class VideoPlayWrapper
{
	protected ShortVideoPlayerActivity parentActivity;

	public VideoPlayWrapper(ShortVideoPlayerActivity parentActivity)
	{
		this.parentActivity = parentActivity;
	}

	/**
	 * Called when playing has ended; after an error the video area is hidden.
	 */
	protected void playComplete(boolean withError)
	{
		if(withError && parentActivity.layoutVideoView != null)
			parentActivity.layoutVideoView.setVisibility(View.GONE);
	}

	public void stop()
	{
	}
}
