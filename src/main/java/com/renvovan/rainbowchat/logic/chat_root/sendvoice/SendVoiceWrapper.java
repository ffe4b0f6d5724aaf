package com.renvovan.rainbowchat.logic.chat_root.sendvoice;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.selsatec.android.DelayedHandler;
import com.selsatec.android.VoiceRecorder;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.file.FileHelper;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Records a voice message in the recording popup of a chat and sends it: "send" stops the
 * recording and hands the file to {@link SendVoiceProcessor}, "cancel" drops it; a recording
 * that reaches {@link SendVoiceHelper#MAX_DURATION_FOR_SEND} is stopped and offered for sending.
 * The popup's views are found through {@link #findViewById(int)}.
 */
public abstract class SendVoiceWrapper
{
	private static final String TAG = SendVoiceWrapper.class.getSimpleName();

	/** Formats the whole seconds of a recording. */
	public static final DecimalFormat duraionFormatter = new DecimalFormat("0");

	private final Activity parentActivity;
	private final String friendUid;
	private final String usedFor;
	private final VoiceRecorder voiceRecorder;
	private final View layoutOfRecording;
	private final ImageView viewVolumn;
	private final ImageView viewLightEfect;
	private final TextView viewDuration;
	private final Animation animLightEfect;
	private DelayedHandler maxTimeDelayer;

	/**
	 * @param friendUid the friend uid or group id the voice goes to
	 * @param usedFor the kind of chat (a Const.CHAT_TYPE_*)
	 */
	public SendVoiceWrapper(Activity parentActivity, String friendUid, String usedFor)
	{
		this.parentActivity = parentActivity;
		this.friendUid = friendUid;
		this.usedFor = usedFor;
		layoutOfRecording = findViewById(R.id.chatting_list_view_voice_recording_popup_llRecording);
		viewVolumn = (ImageView) findViewById(R.id.chatting_list_view_voice_recording_popup_viewVolumn);
		viewLightEfect = (ImageView) findViewById(R.id.chatting_list_view_voice_recording_popup_viewLightEfect);
		viewDuration = (TextView) findViewById(R.id.chatting_list_view_voice_recording_popup_viewDuration);
		animLightEfect = AnimationUtils.loadAnimation(parentActivity, R.anim.chatting_list_view_voice_recording_light_rotate);
		voiceRecorder = new VoiceRecorder(parentActivity)
		{
			@Override
			protected void volumnCaptured(double volumn)
			{
				refreshVolumnAnimationToUI(viewVolumn, volumn);
			}

			@Override
			protected void durationChanged(long duration)
			{
				refreshDurationToUI(duraionFormatter, viewDuration, duration);
			}
		};
		findViewById(R.id.chatting_list_view_voice_recording_popup_llSend).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String path = stop(false);
				closeUI();
				send(path);
			}
		});
		findViewById(R.id.chatting_list_view_voice_recording_popup_btnCalcel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				stop(true);
				closeUI();
			}
		});
		tryClearOldFilesAsync(parentActivity, SendVoiceHelper.MAX_TIME_FOR_OLD_VOICE_FILE, SendVoiceHelper.TEMP_VOICE_FILE_NAME_PREFIX);
	}

	/** Starts recording into a new temporary file. */
	public void start()
	{
		stop(true);
		voiceRecorder.resetDuration();
		refreshDurationToUI(duraionFormatter, viewDuration, 0);
		PromtHelper.voiceRecordingPromt(parentActivity);
		try
		{
			voiceRecorder.start(SendVoiceHelper.getSendVoiceSavedDirHasSlash(parentActivity) + SendVoiceHelper.constructVoiceFileName(
					SendVoiceHelper.TEMP_VOICE_FILE_NAME_PREFIX + System.currentTimeMillis()));
		}
		catch (Exception e)
		{
			Log.e(TAG, "recording did not start", e);
			WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.chat_fw_voice_record_startfaild), WidgetUtils.ToastType.WARN);
			closeUI();
			return;
		}
		layoutOfRecording.setVisibility(View.VISIBLE);
		viewLightEfect.startAnimation(animLightEfect);
		maxTimeDelayer = new DelayedHandler((int) SendVoiceHelper.MAX_DURATION_FOR_SEND)
		{
			@Override
			protected void fireRun()
			{
				final String path = SendVoiceWrapper.this.stop(false);
				new AlertDialog.Builder(parentActivity).setTitle(R.string.general_prompt)
						.setMessage(R.string.main_more_profile_pvoice_upload_timesolong_hint)
						.setPositiveButton(R.string.main_more_profile_pvoice_upload_timesolong_send, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								closeUI();
								send(path);
							}
						})
						.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								FileHelper.deleteFile(path);
								closeUI();
							}
						}).show();
			}
		};
	}

	/**
	 * Stops recording (when it runs).
	 *
	 * @param deleteRecordFile true to drop the recorded file
	 * @return the recorded file's path, or null when nothing was recording
	 */
	public String stop(boolean deleteRecordFile)
	{
		if(maxTimeDelayer != null)
		{
			maxTimeDelayer.stop();
			maxTimeDelayer = null;
		}
		layoutOfRecording.setVisibility(View.GONE);
		viewLightEfect.clearAnimation();
		if(!voiceRecorder.isRecording())
			return null;
		try
		{
			String path = voiceRecorder.stop();
			if(deleteRecordFile)
				FileHelper.deleteFile(path);
			return path;
		}
		catch (Exception e)
		{
			Log.e(TAG, "stopping the recording failed", e);
			return null;
		}
	}

	private void send(String tempVoicePath)
	{
		if(tempVoicePath != null)
			new SendVoiceProcessor(parentActivity, usedFor, friendUid, tempVoicePath, voiceRecorder.getDuration()).doSend();
	}

	/** Closes the recording popup. */
	public abstract void closeUI();

	protected abstract View findViewById(int id);

	/** Shows a recording's length (milliseconds) as whole seconds, e.g. 3''. */
	public static void refreshDurationToUI(DecimalFormat formatter, TextView view, long durationMillis)
	{
		view.setText(formatter.format(durationMillis / 1000) + "''");
	}

	/** Shows the volume (0-100) as the level of the view's image. */
	public static void refreshVolumnAnimationToUI(ImageView view, double volumn)
	{
		view.setImageLevel((int) volumn);
	}

	/**
	 * Deletes, in the background, the voice files whose names start with prefix and that are
	 * older than maxAgeMillis (left over from recordings that were never sent).
	 */
	public static void tryClearOldFilesAsync(final Activity activity, final long maxAgeMillis, final String prefix)
	{
		final String dir = SendVoiceHelper.getSendVoiceSavedDir(activity);
		if(dir == null)
			return;
		new Thread()
		{
			@Override
			public void run()
			{
				File[] files = new File(dir).listFiles();
				if(files != null)
					for(File f : files)
						if(f.getName().startsWith(prefix) && System.currentTimeMillis() - f.lastModified() > maxAgeMillis)
							f.delete();
			}
		}.start();
	}
}
