package com.selsatec.android.widget;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welmenix.sursoft.http.other.AppConfig;

/**
 * Loads an image from a URL into a view, with a placeholder and a failure image.
 */
public class AsyncBitmapLoader2
{
	public static void loadBitmap(ImageView view, String url, int defaultResId, int failResId)
	{
		Glide.with(view).load(AppConfig.host(url)).placeholder(defaultResId).error(failResId).into(view);
	}
}
