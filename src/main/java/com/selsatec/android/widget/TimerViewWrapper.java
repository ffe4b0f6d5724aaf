package com.selsatec.android.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Locale;

/**
 * A running clock: after {@link #start()}, {@link #timerChanged(String)} gets the time since the
 * start as "HH:mm:ss" on the UI thread every second, until {@link #stop()}.
 */
public abstract class TimerViewWrapper
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long startTime;
	private final Runnable tick = new Runnable()
	{
		@Override
		public void run()
		{
			long s = (SystemClock.elapsedRealtime() - startTime) / 1000;
			timerChanged(String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
			handler.postDelayed(this, 1000);
		}
	};

	public TimerViewWrapper(Activity activity)
	{
	}

	public void start()
	{
		stop();
		startTime = SystemClock.elapsedRealtime();
		tick.run();
	}

	public void stop()
	{
		handler.removeCallbacks(tick);
	}

	protected abstract void timerChanged(String hhmmss);
}
