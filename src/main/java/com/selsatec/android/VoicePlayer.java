package com.selsatec.android;

import android.media.MediaPlayer;

import java.util.Observer;

/**
 * Plays one voice file at a time; the completion observer is told when a file has played to the
 * end.
 */
public class VoicePlayer
{
	private MediaPlayer player;
	private Observer onCompletionObserver;

	public void setOnCompletionObserver(Observer onCompletionObserver)
	{
		this.onCompletionObserver = onCompletionObserver;
	}

	/**
	 * Stops what is playing and plays filePath.
	 */
	public void play(String filePath) throws Exception
	{
		release();
		player = new MediaPlayer();
		player.setDataSource(filePath);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				if(onCompletionObserver != null)
					onCompletionObserver.update(null, null);
			}
		});
		player.prepare();
		player.start();
	}

	public void stop()
	{
		if(player != null && player.isPlaying())
			player.stop();
	}

	public void release()
	{
		if(player != null)
		{
			player.release();
			player = null;
		}
	}
}
