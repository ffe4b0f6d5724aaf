package com.selsatec.android;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays short sounds from raw resources.
 */
public class MediaPlayerHelper
{
	private static MediaPlayerHelper instance;
	private final Context context;

	private MediaPlayerHelper(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public static synchronized MediaPlayerHelper getInstance(Context context)
	{
		if(instance == null)
			instance = new MediaPlayerHelper(context);
		return instance;
	}

	/**
	 * @return a prepared player for the raw resource, or null when it cannot be played
	 */
	public MediaPlayer createMediaPlayer(int rawResId)
	{
		return MediaPlayer.create(context, rawResId);
	}

	/**
	 * Plays the raw resource once and releases the player afterwards.
	 */
	public void play(int rawResId)
	{
		MediaPlayer mp = createMediaPlayer(rawResId);
		if(mp == null)
			return;
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer p)
			{
				p.release();
			}
		});
		mp.start();
	}
}
