package com.selsatec.android;

import android.content.Context;
import android.content.Intent;

import com.selsatec.android.shortvideo.ShortVideoPlayerActivity;

import java.util.ArrayList;

/**
 * Builds and reads the intents of the short video screens.
 */
public class IntentFactory
{
	/**
	 * Opens {@link ShortVideoPlayerActivity} for a video at url, downloaded into savedDir first.
	 */
	public static Intent createShortVideoPlayerActivityIntent_fromUrl(Context context, String url, String savedDir)
	{
		return new Intent(context, ShortVideoPlayerActivity.class)
				.putExtra("__dataType__", ShortVideoPlayerActivity.VideoDataType.URL)
				.putExtra("__dataSrc__", url)
				.putExtra("__savedDir__", savedDir);
	}

	/**
	 * @return [data type (Integer), source (String), save directory (String)]
	 */
	public static ArrayList<Object> parseShortVideoPlayerActivityIntent(Intent intent)
	{
		ArrayList<Object> ret = new ArrayList<Object>();
		ret.add(intent.getIntExtra("__dataType__", ShortVideoPlayerActivity.VideoDataType.FILE_PATH));
		ret.add(intent.getStringExtra("__dataSrc__"));
		ret.add(intent.getStringExtra("__savedDir__"));
		return ret;
	}
}
