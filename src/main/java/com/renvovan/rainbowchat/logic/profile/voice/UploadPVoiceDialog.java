/*
 * Bottom-anchored dialog with a transparent window that hosts the profile-voice recording popup.
 * The actual recording work lives in an UploadPVoiceWrapper created in onCreate, which looks up
 * views in this dialog, closes it by hiding it and hands the finished file name to the abstract
 * processUploadVoice. show starts the wrapper, while hide and dismiss both stop it, so the wrapper
 * runs only while the dialog is shown.
 */
package com.renvovan.rainbowchat.logic.profile.voice;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.welmenix.schoolunite.R;

/**
 * 个人语音介绍录音功能支持类.
 */
public abstract class UploadPVoiceDialog extends AppCompatDialog
{
	private static final String TAG = UploadPVoiceDialog.class.getSimpleName();

	private Activity parentActivity = null;
	protected UploadPVoiceWrapper sendVoiceWrapper = null;

	public UploadPVoiceDialog(Activity context)
	{
		super(context);
		this.parentActivity = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Fully transparent window background so only the popup layout is visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getWindow().setGravity(Gravity.BOTTOM);

		init();
	}

	private void init()
	{
		initViews();
		initListeners();
	}

	protected void initViews()
	{
		this.setContentView(R.layout.main_more_profile_pvoice_recording_popup);
		// 点击对话框外部时不取消该对话框
		this.setCanceledOnTouchOutside(false);
		
		// 创建“底层的”录音功能包装类对象
		this.sendVoiceWrapper = new UploadPVoiceWrapper(this.parentActivity)
		{
			@Override
			protected View findViewById(int resId)
			{
				return UploadPVoiceDialog.this.findViewById(resId);
			}

			// Hides instead of dismissing, so the owner can show the same dialog again.
			@Override
			public void closeUI()
			{
				UploadPVoiceDialog.this.hide();
			}

			@Override
			protected void processUploadImpl(String voiceFileNameAfterPreprocess)
			{
				UploadPVoiceDialog.this.processUploadVoice(voiceFileNameAfterPreprocess);
			}
		};
	}

	/**
	 * super.show triggers onCreate on first show, which creates sendVoiceWrapper, so start must
	 * come after it.
	 */
	@Override
	public void show()
	{
		super.show();
		this.sendVoiceWrapper.start();
	}

	@Override
	public void hide()
	{
		super.hide();
		this.sendVoiceWrapper.stop(false);
	}

	/**
	 * Stops recording before the dialog is torn down.
	 */
	@Override
	public void dismiss()
	{
		this.sendVoiceWrapper.stop(false);
		super.dismiss();
	}

	protected abstract void processUploadVoice(String voiceFileNameAfterPreprocess);
	
	protected void initListeners()
	{}
}
