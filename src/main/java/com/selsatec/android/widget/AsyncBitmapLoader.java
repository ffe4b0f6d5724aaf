package com.selsatec.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.welmenix.sursoft.http.other.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images kept as files in a local directory, downloading a missing file from its URL in
 * the background. Loaded bitmaps are kept in a memory cache.
 */
public class AsyncBitmapLoader
{
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String localDirHasSlash;
	private final LruCache<String, Bitmap> cache;

	public AsyncBitmapLoader(String localDirHasSlash)
	{
		this(localDirHasSlash, 64);
	}

	/**
	 * @param cacheSize how many bitmaps the memory cache keeps
	 */
	public AsyncBitmapLoader(String localDirHasSlash, int cacheSize)
	{
		this.localDirHasSlash = localDirHasSlash;
		this.cache = new LruCache<String, Bitmap>(cacheSize);
	}

	public Bitmap loadBitmap(ImageView view, String url, String localFileName, ImageCallBack callBack)
	{
		return loadBitmap(view, url, localFileName, callBack, 0, 0);
	}

	/**
	 * @param reqWidth the width the image is shown at (0 for full size); larger images are
	 *        decoded scaled down
	 * @param reqHeight the height it is shown at
	 * @return the bitmap when it is cached or in the local file; otherwise null, and when a URL is
	 *         given the image is downloaded and the callback told
	 */
	public Bitmap loadBitmap(final ImageView view, final String url, final String localFileName
			, final ImageCallBack callBack, final int reqWidth, final int reqHeight)
	{
		Bitmap b = cache.get(localFileName);
		if(b != null)
			return b;
		final File f = new File(localDirHasSlash + localFileName);
		if(f.exists() && (b = decode(f, reqWidth, reqHeight)) != null)
		{
			cache.put(localFileName, b);
			return b;
		}
		if(url == null)
			return null;
		EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap loaded = null;
				synchronized (f.getPath().intern())
				{
					try
					{
						download(url, f);
						loaded = decode(f, reqWidth, reqHeight);
					}
					catch (Exception e)
					{
						f.delete();
					}
				}
				final Bitmap result = loaded;
				if(result != null)
					cache.put(localFileName, result);
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if(result != null)
							callBack.imageLoad(view, result);
						else
							callBack.imageLoadFaild(view);
					}
				});
			}
		});
		return null;
	}

	private static void download(String url, File f) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.host(url)).openConnection();
		int code = c.getResponseCode();
		if(code != HttpURLConnection.HTTP_OK)
		{
			c.disconnect();
			throw new Exception("HTTP " + code);
		}
		f.getParentFile().mkdirs();
		try(InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(f))
		{
			byte[] buf = new byte[8192];
			for(int n; (n = in.read(buf)) > 0; )
				out.write(buf, 0, n);
		}
	}

	private static Bitmap decode(File f, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getPath(), o);
		int sample = 1;
		while(reqWidth > 0 && reqHeight > 0 && o.outWidth / (sample * 2) >= reqWidth && o.outHeight / (sample * 2) >= reqHeight)
			sample *= 2;
		o.inJustDecodeBounds = false;
		o.inSampleSize = sample;
		return BitmapFactory.decodeFile(f.getPath(), o);
	}

	/** Told on the UI thread how a background load ended. */
	public interface ImageCallBack
	{
		void imageLoad(ImageView imageView, Bitmap bitmap);

		void imageLoadFaild(ImageView imageView);
	}
}
