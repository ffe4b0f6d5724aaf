package com.renvovan.rainbowchat.logic.chat_root.utils;

import android.content.Context;
import android.media.AudioManager;

import com.selsatec.android.VoicePlayer;

/**
 * A {@link VoicePlayer} that plays through the loudspeaker or the earpiece.
 */
public class VoicePlayerEx extends VoicePlayer
{
	public VoicePlayerEx(Context context, boolean loudspeaker)
	{
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(loudspeaker);
	}
}
