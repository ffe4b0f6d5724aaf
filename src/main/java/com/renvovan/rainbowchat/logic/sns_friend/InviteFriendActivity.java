/*
 * Shows a one-field form for inviting someone by e-mail and sends that invitation to the server.
 * initViews fills the field from sendToMailForInit, so initDataFromIntent must have run first for
 * a preset address to appear. The send button checks that the trimmed input is non-empty and in
 * e-mail format before starting a SendInviteMail task. That task submits the address along with
 * the local user's nickname, mail and uid, then shows a success dialog.
 */
package com.renvovan.rainbowchat.logic.sns_friend;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.ToolKits;

/**
 * 添加好友：当找不到用户的时候可以发邮件给他来邀请下载本App，并可作为好友。
 */
public class InviteFriendActivity extends DataLoadableActivity
{
	/**
	 * Read again inside SendInviteMail.doInBackground, so the field's text is what gets sent, not
	 * a copy saved at click time.
	 */
	private EditText editSendToMail = null;
	private TextView btnSend = null;
	
	/**
	 * 不为null时，代表指定了初始邮件地址，该地址由启动本界面的Intent提供。
	 * 通过{@link #initDataFromIntent}方法进行初始化设置。
	 */
	private String sendToMailForInit = null;
	
	@Override
	protected void initDataFromIntent()
	{
		this.sendToMailForInit = IntentFactory.parseInviteFriendIntent(getIntent());
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// 定制标题栏布局（本Activity需要用到和其它界面不同的自定界面）
		this.customeTitleBarResId = R.id.sns_invite_friend_form_titleBar;
		
    	setContentView(R.layout.sns_invite_friend_withmail_form);
    	
    	this.editSendToMail = (EditText)findViewById(R.id.invite_friend_form_sendToMailEdit);
    	this.btnSend = (TextView)findViewById(R.id.invite_friend_form_sendBtn);
    	
		setTitle(R.string.sns_invite_friend_form_title);
		// Automatic loading is turned off because this screen fetches nothing; queryData returns
		// null and refreshToView is empty.
		setLoadDataOnCreate(false);
		
		if(sendToMailForInit != null)
		{
			// 给输入框填入初始邮件地址
			this.editSendToMail.setText(this.sendToMailForInit);
		}
	}
	
	@Override
	protected void initListeners()
	{
		// 发送按钮事件绑定
		this.btnSend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Input of only spaces, such as "   ", trims to length 0 and gets the hint string
            	// as its error, not the format error.
            	if(String.valueOf(editSendToMail.getText()).trim().length() <= 0)
            	{
            		editSendToMail.setError($$(R.string.sns_invite_friend_form_send_mail_hint));
            	}
            	// 还需满足邮件格式的要求
            	else if(!ToolKits.isEmail(String.valueOf(editSendToMail.getText()).trim()))
            	{
            		editSendToMail.setError($$(R.string.sns_invite_friend_form_validate_mail_not_format));
            	}
            	else
            	{
            		// Reached only after both checks pass, so the task always sees a non-empty,
            		// e-mail-shaped address.
            		new SendInviteMail().execute();
            	}
            }
        });
	}

	@Override
	protected DataFromServer queryData(String... params)
	{
		return null;
	}
	
	@Override
	protected void refreshToView(Object dateToView)
	{
	}
	
	private class SendInviteMail extends DataLoadingAsyncTask<String, Integer, DataFromServer>
	{
		public SendInviteMail()
		{   
            // Passes the hosting activity and the general loading string to the base task.
            super(InviteFriendActivity.this, $$(R.string.general_loading));
		}

		@Override
		protected DataFromServer doInBackground(String... parems)
		{
            // The invitee is the trimmed field text, and the sender fields come from the IM client
            // manager's local user info at the moment the task runs.
            return HttpRestHelper.submitInviteFriendToServer(String.valueOf(editSendToMail.getText()).trim()
            				, ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getNickname()
            				, ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_mail()
            				, ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid()
            				);
		}

		@Override
		protected void onPostExecuteImpl(Object result)
		{
			// The result object is not inspected, so the success message appears whenever this
			// runs and the screen is not finishing.
			if(InviteFriendActivity.this != null && !InviteFriendActivity.this.isFinishing())
			{
				new AlertDialog.Builder(InviteFriendActivity.this)
					.setTitle(R.string.general_tip)
					.setMessage(R.string.sns_invite_friend_form_send_invite_success_message)
					.setNegativeButton(R.string.general_ok,null).show();
			}
		}
	}
}
