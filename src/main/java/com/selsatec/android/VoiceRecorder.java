package com.selsatec.android;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the microphone to an AMR file. While recording, {@link #volumnCaptured(double)} (0 to
 * 100) and {@link #durationChanged(long)} (milliseconds) are called on the UI thread ten times a
 * second.
 */
public abstract class VoiceRecorder
{
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaRecorder recorder;
	private String filePath;
	private long startTime;
	private long duration;
	private final Runnable poll = new Runnable()
	{
		@Override
		public void run()
		{
			duration = SystemClock.elapsedRealtime() - startTime;
			volumnCaptured(recorder.getMaxAmplitude() * 100.0 / 32767);
			durationChanged(duration);
			handler.postDelayed(this, 100);
		}
	};

	public VoiceRecorder(Activity activity)
	{
	}

	/**
	 * Starts recording into filePath (its directory is created when missing).
	 */
	public void start(String filePath) throws Exception
	{
		new File(filePath).getParentFile().mkdirs();
		recorder = new MediaRecorder();
		try
		{
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
		}
		catch (Exception e)
		{
			recorder.release();
			recorder = null;
			throw e;
		}
		this.filePath = filePath;
		startTime = SystemClock.elapsedRealtime();
		handler.post(poll);
	}

	/**
	 * @return the path of the recorded file
	 */
	public String stop()
	{
		handler.removeCallbacks(poll);
		duration = SystemClock.elapsedRealtime() - startTime;
		MediaRecorder r = recorder;
		recorder = null;
		try
		{
			r.stop();
		}
		finally
		{
			r.release();
		}
		return filePath;
	}

	public boolean isRecording()
	{
		return recorder != null;
	}

	/** @return the length of the last (or running) recording in milliseconds */
	public long getDuration()
	{
		return duration;
	}

	public void resetDuration()
	{
		duration = 0;
	}

	protected abstract void volumnCaptured(double volumn);

	protected abstract void durationChanged(long duration);
}
