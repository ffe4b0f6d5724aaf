/*
 * Wraps the shared VcController for a standalone voice call. init takes the controller from
 * VVP2PProvider, initializes it with the application context, and registers a headset-plug
 * receiver that switches the speakerphone. audioStart initializes and starts audio, and returns
 * false until init has set the controller. release unregisters the receiver, uninitializes the
 * controller and turns the speakerphone back on. The methods are meant to run in the order init,
 * audioStart, release, all on the same parent activity.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.vc.core.VcController;

/**
 * 语音通话服务。
 * <p>
 * 本类专门供独立的语音聊天使用。
 */
public class VoiceAloneProvider
{
	/** 日志TAG */
	private static final String TAG = VoiceAloneProvider.class.getSimpleName();

	protected VcController myController;
	private BroadcastsHandler mBoardcaseHandler = null;
	/** AudioManager实例对象 */
	protected AudioManager mAudioManager = null;
	/** 就是界面的上下文的实例 */
	protected Activity parentActivity = null;

    public VoiceAloneProvider(Activity parentActivity)
	{
		this.parentActivity = parentActivity;
	}

	protected void init()
	{
		mAudioManager = (AudioManager) parentActivity.getSystemService(Context.AUDIO_SERVICE);
		this.myController = VVP2PProvider.getInstance(this.parentActivity).getVcController();
		// 初始化语音库
		myController.init(parentActivity.getApplicationContext());
		mBoardcaseHandler = new BroadcastsHandler();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		// The receiver is registered on parentActivity, so release must run against that same
		// activity to unregister it.
		parentActivity.registerReceiver(mBoardcaseHandler, filter);
	}

	protected void release()
	{
        Log.i(TAG, "RealTimeVoiceProvider.release begin...");
		if(mBoardcaseHandler != null)
		{
			parentActivity.unregisterReceiver(mBoardcaseHandler);
			// Nulling the receiver lets a second release call skip the unregister step.
			mBoardcaseHandler = null;
		}
		if(myController != null)
			myController.uninit();
		if(mAudioManager != null)
		{
			// The speakerphone is left on when the call ends, the same state as an unplugged
			// headset.
			mAudioManager.setSpeakerphoneOn(true);
			mAudioManager = null;
		}
        Log.i(TAG, "RealTimeVoiceProvider.release end...");
	}

	// 耳机插拔时切换扬声器
	private class BroadcastsHandler extends BroadcastReceiver 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			if(intent.getAction().equalsIgnoreCase(Intent.ACTION_HEADSET_PLUG)) 
			{
				// A missing extra defaults to 0 and is treated as unplugged, which turns the
				// speakerphone on. Only state 1 turns it off.
				int state = intent.getIntExtra("state", 0);
				if (state == 1) 
				{
					Log.d(TAG, "broadcasts speakerphone off");
					mAudioManager.setSpeakerphoneOn(false);
				} 
				else 
				{
					Log.d(TAG, "broadcasts speakerphone on");
					mAudioManager.setSpeakerphoneOn(true);
				}
			}
		}
	}

	/* 初始化并启动音频，成功返回true */
	protected boolean audioStart()
	{
		boolean result = false;
		if(myController != null) 
		{
			// Audio is initialized with argument 0, and startAudio runs only when that returns
			// true. The boolean from initAudio is the method's result.
			result = myController.initAudio(parentActivity.getApplicationContext(), 0);
			if(result == true)
			{
				myController.startAudio();
			}
		}
		else
		{
			Log.e(TAG, "audioStart fail,myController is null");
		}
		
		return result;
	}
}
