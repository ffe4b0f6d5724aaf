package com.selsatec.android;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs {@link #fireRun()} once on the UI thread, delayMillis after it is built, unless
 * {@link #stop()} comes first.
 */
public abstract class DelayedHandler
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			fireRun();
		}
	};

	public DelayedHandler(int delayMillis)
	{
		handler.postDelayed(runnable, delayMillis);
	}

	public void stop()
	{
		handler.removeCallbacks(runnable);
	}

	protected abstract void fireRun();
}
