/*
 * Bottom-anchored dialog that shows the voice-recording popup and passes all recording logic to an
 * anonymous SendVoiceWrapper created in initViews. The wrapper finds its views through this dialog
 * and closes the UI by calling hide. show starts the wrapper after the window appears, while hide
 * and dismiss stop it. initViews, run from onCreate, must therefore have created the wrapper
 * before any of those three is called.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendvoice;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import com.welmenix.schoolunite.R;

/**
 * 发送语音留言的UI界面.
 * 
 */
public class SendVoiceDialog extends AppCompatDialog
{
	private final static String TAG = SendVoiceDialog.class.getSimpleName();
	
	/** 父Activity */ 
	private Activity parentActivity = null;
	/** 直接聊天的好友uid */
	private String friendUid = null;
	/** 此语音留言发送是用于 朋友聊天/临时聊天/群聊天 中的哪一个呢（即发送的语音消息将用于自已与哪种联系人进行聊天）*/
	private String usedFor = "";
	/** 发送语音留言的逻辑处理辅助类，将具体的业务逻辑调动单独抽象到此类中进一步让本布局类变的专注为更高效的UI处理 */
	protected SendVoiceWrapper sendVoiceWrapper = null;
	
	public SendVoiceDialog(Activity context, String friendUid, String usedFor) 
	{
		super(context);
		this.parentActivity = context;
		this.friendUid = friendUid;
		this.usedFor = usedFor;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        // A transparent window background so that only the popup layout is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setGravity(Gravity.BOTTOM);// 对话框从底部弹出
        
        init();
    }
	
	private void init()
	{
		initViews();
		initListeners();
	}
	
	protected void initViews()
	{
		setContentView(R.layout.chatting_list_view_voice_recording_popup);
        setCanceledOnTouchOutside(false);// 点击屏幕以外的地方不让这个对话框关闭
        
        // 本界面的具体逻辑封装类
        sendVoiceWrapper = new SendVoiceWrapper(this.parentActivity, this.friendUid, this.usedFor)
    	{
    		// View lookups go to the dialog, whose content view was set just above, so the wrapper
    		// finds the popup's widgets.
    		@Override
    		protected View findViewById(int id)
    		{
    			return SendVoiceDialog.this.findViewById(id);
    		}
    		
    		@Override
    		public void closeUI()
    		{
    			// Closing from inside the wrapper goes through the overridden hide, which also
    			// stops the wrapper.
    			SendVoiceDialog.this.hide();
    		}
    	};
	}
	
	@Override
	public void show() 
	{
		super.show();
		
		sendVoiceWrapper.start();
	}
	
	@Override
	public void hide() 
	{
		super.hide();
		
		sendVoiceWrapper.stop(false);
	}
	
	@Override
	public void dismiss() 
	{
		// The wrapper is stopped before the dialog is torn down rather than after.
		sendVoiceWrapper.stop(false);
		
		super.dismiss();
	}
	
	@SuppressWarnings("deprecation")
	protected void initListeners()
	{
		// 由子类按需实现
	}
}
