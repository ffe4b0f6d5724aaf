/*
 * Plays short prompt sounds for chat events such as voice recording, sending, stopping, new
 * friends and new messages. Each one goes through the shared MediaPlayerHelper instance and plays
 * only when PreferencesToolkits reports the app message tone switched on. The two calling methods
 * skip that check: they create their own MediaPlayer, set it looping, start it, and return it so
 * the caller can stop and release it.
 */
package com.renvovan.rainbowchat.logic.chat_root.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.welmenix.schoolunite.R;
import com.selsatec.android.MediaPlayerHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

public class PromtHelper
{
	/**
	 * The tone setting is read again on every call, so changing it takes effect on the next sound.
	 */
	public static void toJifenPromt(Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_tojifen);
		}
	}


	public static void voiceRecordingPromt(Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_voice_recording);
		}
	}

	public static void voiceSendPromt(Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_voice_send);
		}
	}

	public static void voiceStopedPromt(Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_voice_stoped);
		}

	}

	public static void newFriendAddSucessPromt(Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_new_friend_add_sucess);
		}
	}
	public static void tixintPromt(Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_prompt);
		}
	}

	public static void messagePromt(Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_msg);
		}
	}

	public static void playendPromt(Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_playend);
		}
	}

	/**
	 * Plays regardless of the message-tone setting. Looping is set before start so the first pass
	 * already repeats. The returned player keeps playing until the caller stops it, and releasing
	 * it is the caller's job.
	 */
	public static MediaPlayer callingPromt(Context context)
	{
		MediaPlayer mp = MediaPlayerHelper.getInstance(context).createMediaPlayer(R.raw.audio_calling);
		mp.setLooping(true);
		mp.start();
		return mp;
	}

	/**
	 * Works exactly like callingPromt; the only difference is the audio_calling2 clip.
	 */
	public static MediaPlayer calling2Promt(Context context)
	{
		MediaPlayer mp = MediaPlayerHelper.getInstance(context).createMediaPlayer(R.raw.audio_calling2);
		mp.setLooping(true);
		mp.start();
		return mp;
	}

	/**
	 * Follows the same gated one-shot pattern. Unlike the looping calling prompts it returns
	 * nothing, so the caller cannot stop it early.
	 */
	public static void rapidDidongdidongdiPromt(Context context)
	{
		if (PreferencesToolkits.isAPPMsgToneOpen(context))
		{
			MediaPlayerHelper.getInstance(context).play(R.raw.audio_rapid_didongdidongdi);
		}

	}
}
