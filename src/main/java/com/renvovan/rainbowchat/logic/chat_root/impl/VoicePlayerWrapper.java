package com.renvovan.rainbowchat.logic.chat_root.impl;

import android.app.Activity;
import android.util.Log;
import android.widget.BaseAdapter;

import com.welmenix.schoolunite.R;
import com.selsatec.android.HttpFileDownloadHelper;
import com.selsatec.android.VoicePlayer;
import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceHelper;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * Plays the voice messages of a chat list, one at a time. A voice file not yet on the device is
 * downloaded first, its progress kept in the message's download status. The message playing is
 * held by the list (see {@link #getCurrentVoicePlayingCME()}), matched by identity.
 */
public abstract class VoicePlayerWrapper
{
	private static final String TAG = VoicePlayerWrapper.class.getSimpleName();

	private final Activity context;
	private final BaseAdapter listAdapter;
	private final VoicePlayer voicePlayer = new VoicePlayer();

	public VoicePlayerWrapper(Activity context, BaseAdapter listAdapter)
	{
		this.context = context;
		this.listAdapter = listAdapter;
		voicePlayer.setOnCompletionObserver(new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				clearPlayingStatus(true);
			}
		});
	}

	protected abstract Message getCurrentVoicePlayingCME();

	protected abstract void setCurrentVoicePlayingCME(Message m);

	public boolean isEntityVoicePlaying(Message entity)
	{
		return getCurrentVoicePlayingCME() != null && getCurrentVoicePlayingCME() == entity;
	}

	public void setPlayingStatus(Message entity, boolean notifyDataChanged)
	{
		setCurrentVoicePlayingCME(entity);
		if(notifyDataChanged)
			listAdapter.notifyDataSetChanged();
	}

	public void clearPlayingStatus(boolean notifyDataChanged)
	{
		setPlayingStatus(null, notifyDataChanged);
	}

	/**
	 * Plays the voice file the message names, after downloading it when it is not on the device.
	 *
	 * @return true when playing started at once; false also while the file downloads (it plays,
	 *         and is marked playing again, once it is there)
	 */
	public boolean playVoice(final Message entity, boolean needDump)
	{
		String fileName = entity.getText();
		if(fileName == null || getCurrentVoicePlayingCME() == null)
			return false;
		String filePath = SendVoiceHelper.getSendVoiceSavedDirHasSlash(context) + fileName;
		if(new File(filePath).exists())
		{
			try
			{
				voicePlayer.play(filePath);
				return true;
			}
			catch (Exception e)
			{
				WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild), WidgetUtils.ToastType.WARN);
				return false;
			}
		}
		new HttpFileDownloadHelper.DownloadAsyncRoot(context, SendVoiceHelper.getVoiceDownloadURL(context, fileName, needDump)
				, SendVoiceHelper.getSendVoiceSavedDir(context))
		{
			@Override
			protected void onPreExecute()
			{
				entity.getDownloadStatus().setStatus(1);
				listAdapter.notifyDataSetChanged();
			}

			@Override
			protected void onProgressUpdate(Integer... progress)
			{
				entity.getDownloadStatus().setProgress(progress[0]);
				listAdapter.notifyDataSetChanged();
			}

			@Override
			protected void onPostExecute_onSucess(String savedFilePath)
			{
				entity.getDownloadStatus().setStatus(2);
				try
				{
					voicePlayer.play(savedFilePath);
					setPlayingStatus(entity, false);
				}
				catch (Exception e)
				{
					WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild3), WidgetUtils.ToastType.WARN);
					clearPlayingStatus(false);
				}
				listAdapter.notifyDataSetChanged();
			}

			@Override
			protected void onPostExecute_onException(Exception e)
			{
				WidgetUtils.showToast(context, context.getString(R.string.chat_playvoice_play_faild4), WidgetUtils.ToastType.WARN);
				entity.getDownloadStatus().setStatus(3);
				clearPlayingStatus(true);
			}
		}.execute();
		return false;
	}

	public void stopVoice()
	{
		clearPlayingStatus(true);
		try
		{
			voicePlayer.stop();
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
	}

	public void release()
	{
		voicePlayer.release();
	}
}
