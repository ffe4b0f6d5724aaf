/*
 * Shows the callee's prompt for an incoming real-time voice call: it fills in the caller's
 * nickname and avatar, plays a ringing prompt, asks for camera and audio permission once shown,
 * and waits for the user to accept or reject. onCreate sets the static beCalling flag and
 * registers an observer that closes the dialog when the caller cancels. Both close paths
 * unregister that observer, stop the timeout handler and the prompt, and clear the flag through
 * _finish. dismiss() also sends a reject packet to the caller in the background, while
 * dismissNotSendReject() closes silently. Subclasses hook into the reject, accept and accept-error
 * paths through the empty fire...Extra methods.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.DelayedHandler;
import com.selsatec.android.widget.WidgetUtils;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;
import com.renvovan.rainbowchat.permission.PermissionManager;

import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 实时面对面语音聊天邀请的对话框
 *
 * @see {@link VoiceCallOutDialog}(对于发起方)
 */
public class VoiceCallComeDialog extends Dialog
{
	/** Log tag. */
	private static final String TAG = VoiceCallComeDialog.class.getSimpleName();

	// 表示当前对话框是否存在，true表示正在使用中，否则没有。
	private static boolean beCalling = false;

	/**
	 * Activity the dialog sits over; it is also the context for strings, toasts, Glide loading and
	 * the prompt player.
	 */
	private Activity parentActivity = null;
	private String parentFriendUID = null;
	
	private TextView viewNickName = null;
	private ViewGroup btnReject = null;
	private ViewGroup btnAccept = null;
	private ImageView viewAvatar = null;
	/**
	 * Ringing prompt created in initViews; _finish stops, releases and nulls it, so a second
	 * finish skips it.
	 */
	private MediaPlayer promtMp = null;
	
	@Override
	public void show() 
	{
		super.show();

		// Runs after super.show(), because the first show has by then run onCreate and built
		// btnReject, which the denied-permission path clicks.
		permissionCheck();
	}
	
	/**
	 * Active only between _onResume and _onPause; every notification is treated as the caller
	 * cancelling, so it shows the cancel hint and calls dismiss(), which also sends a reject back.
	 */
	private Observer realTimeVoiceCallComeObserver  = new Observer() 
	{
		@Override
		public void update(Observable observable, Object data) 
		{
			// 对方已取消本次请求
			showHint(VoiceCallComeDialog.this.parentActivity.getString(R.string.real_time_chat_be_request_cancel));
			
			// 主动关闭对话框
			VoiceCallComeDialog.this.dismiss();
		}
	};
	
	public VoiceCallComeDialog(Activity context, int theme, String friendUID)
	{
		super(context, theme);
		this.parentActivity = context;
		this.parentFriendUID = friendUID;
	}
	
	public VoiceCallComeDialog(Activity context, String friendUID)
	{
		super(context, R.style.MyDialog);
		this.parentActivity = context;
		this.parentFriendUID = friendUID;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Set before the views are built so isBeCalling() reports true for the whole life of the
		// dialog; _finish is the only place that clears it.
		VoiceCallComeDialog.beCalling = true;
		
		init();
		
		_onResume();
	}
	
	protected void _onResume()
	{
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().
			setRealTimeVoiceCallComeObserver(realTimeVoiceCallComeObserver);
	}

	protected void _onPause()
	{
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().
			setRealTimeVoiceCallComeObserver(null);
	}
	
	/**
	 * 关闭对话框，但不向对方发送拒绝包。
	 */
	public void dismissNotSendReject()
	{
		// The observer is removed before teardown so a late cancel notification cannot call
		// dismiss() on a dialog that is already closing.
		_onPause();
		
		_finish(true);
		
		super.dismiss();
	}
	
	@Override
	public void dismiss()
	{
		_onPause();
		
		_finish(false);

		super.dismiss();
	}
	
	/**
	 * 
	 * @param finishNotSendReject true表示此时非用户主动拒绝调用，因此将无需要向对方发送拒绝包（一般是系统事件触发close时需要），否则一定要确保发送该拒绝包到对方哦
	 */
	public void _finish(boolean finishNotSendReject)
	{
		// Stopping and nulling the timeout handler keeps its fireRun from calling dismiss() after
		// the dialog has closed, and lets a repeated finish skip this step.
		if(this.delayedHandler != null)
		{
			this.delayedHandler.stop();
			this.delayedHandler = null;
		}
		
		// stop() is wrapped on its own so that an exception from the player is only logged and
		// release() below still runs.
		try
		{
			if(this.promtMp != null) this.promtMp.stop();
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		if(this.promtMp != null)
		{
			this.promtMp.release();
			this.promtMp = null;
		}
		
		// Only the dismiss() path passes false here, so only a user or timeout close notifies the
		// caller.
		if(!finishNotSendReject)
			fireReject();
		System.out.println("DDDDDDDDDDDD_finish时finishNotSendReject？"+finishNotSendReject);
		
		VoiceCallComeDialog.beCalling = false;
	}
	
	private void init()
	{
		initViews();
		initListeners();
	}
	
	private void initViews()
	{
		this.setContentView(R.layout.chatting_real_time_voice_request_come_dialog);
		this.setCanceledOnTouchOutside(false);

		this.viewNickName = (TextView)this.findViewById(R.id.chatting_real_time_voice_request_come_dialog_nickNameView);
		this.btnReject = (ViewGroup)this.findViewById(R.id.chatting_real_time_voice_request_come_dialog_rejectBtn);
		this.btnAccept = (ViewGroup)this.findViewById(R.id.chatting_real_time_voice_request_come_dialog_acceptBtn);
		this.viewAvatar = (ImageView)this.findViewById(R.id.chatting_real_time_voice_request_come_dialog_target_avatarView);
		
		// The friend lookup can return null, for example for a UID not in the list; the nickname
		// and avatar then keep their layout defaults.
		RosterElementEntity remoteSBaseInfo = ((ActivityStackManager.getInstance().getApplication()).getIMClientManager().getFriendsListProvider()).getFriendInfoByUid(this.parentFriendUID);
		if(remoteSBaseInfo != null)
		{
			viewNickName.setText(remoteSBaseInfo.getNickname());
			
			Glide.with(this.parentActivity).load(remoteSBaseInfo.getUserAvatarFileName()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(this.viewAvatar);
		}

		// Ringing starts as soon as the views are built and lasts until accept stops it or _finish
		// releases it.
		this.promtMp = PromtHelper.calling2Promt(this.parentActivity);
	}
	
	private void initListeners()
	{
		this.btnReject.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The reject path runs first, so the subclass hook runs after the dialog has begun
				// closing.
				operationImpl(false);
				fireRejectExtra();
			}
		});

		this.btnAccept.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				operationImpl(true);
				fireAcceptExtra();
			}
		});
	}
	
	/**
	 * 播放结束提示音并显示提示信息.
	 * 
	 * @param msg
	 */
	public void showHint(String msg)
	{
		PromtHelper.playendPromt(this.parentActivity);
		 WidgetUtils.showToast(this.parentActivity, msg, WidgetUtils.ToastType.INFO);
	}
	
	/**
	 * Timeout of 30 * 1000 = 30000 ms; when it fires it toasts and calls dismiss(), so an
	 * unanswered call is rejected toward the caller.
	 */
	private DelayedHandler delayedHandler = new DelayedHandler(30 * 1000) 
	{
		@Override
		protected void fireRun()
		{
			ToastUtils.show(VoiceCallComeDialog.this.parentActivity.getString(R.string.real_time_chat_be_request_timeout));

			// 主动关闭对话框
			VoiceCallComeDialog.this.dismiss();
		}
	};
	
	private void fireReject()
	{
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			protected Integer doInBackground(Object... params)
			{
				// Runs off the UI thread; onPostExecute treats a code of 0 as sent and any other
				// value as a failed send.
				return RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Reject_to$a(VoiceCallComeDialog.this.parentActivity, VoiceCallComeDialog.this.parentFriendUID, (ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid()), false, -1);
			}

			@Override
			protected void onPostExecute(Integer code)
			{
				if(code == 0)
					showHint(VoiceCallComeDialog.this.parentActivity.getString(R.string.real_time_chat_be_request_abort));
				else
					showHint(VoiceCallComeDialog.this.parentActivity.getString(R.string.real_time_chat_be_request_abort_faild));
			}
		}.execute();
	}
	
	protected void fireRejectExtra()
	{}
	
	/**
	 * Acts only when the friend is unknown (null info) or online; for an offline friend it just
	 * toasts and the dialog stays open. Accept stops the prompt on the UI thread, runs
	 * fireAcceptPreExtra on a background thread, then closes without a reject. Reject goes through
	 * dismiss(), which sends the reject packet.
	 */
	private void operationImpl(final boolean isAccept)
	{
		RosterElementEntity remoteSBaseInfo = ((ActivityStackManager.getInstance().getApplication()).getIMClientManager().getFriendsListProvider()).getFriendInfoByUid(this.parentFriendUID);
		
		final String descStr = isAccept ? "[Accepted.]":"[Refused.]";
		if(remoteSBaseInfo == null || remoteSBaseInfo.isOnline())
		{
			if(isAccept)
			{
				new AsyncTask<Object, Integer, Integer>()
				{
					@Override
					protected void onPreExecute()
					{
						try
						{
							if(VoiceCallComeDialog.this.promtMp != null) VoiceCallComeDialog.this.promtMp.stop();
						}
						catch (Exception e)
						{
							Log.w(TAG, e);
						}
					}

					@Override
					protected Integer doInBackground(Object... params)
					{
						// 只为预先触发fireAcceptPreExtra()准备
						RosterElementEntity remoteSBaseInfo = ((ActivityStackManager.getInstance().getApplication()).getIMClientManager().getFriendsListProvider()).getFriendInfoByUid(VoiceCallComeDialog.this.parentFriendUID);

						fireAcceptPreExtra();
						return 0;
					}

					@Override
					protected void onPostExecute(Integer code)
					{
						if(code == 0)
						{
							Log.d(TAG, descStr);
							
							// 只需要关闭对话框就行了
							dismissNotSendReject();
						}
						else
						{
							showHint(VoiceCallComeDialog.this.parentActivity.getString(R.string.real_time_chat_be_request_agree_faild));
							
							dismissNotSendReject();
							
							fireAcceptAndSendMesageButErrorExtra();
						}
					}
				}.execute();
			}
			else
			{
				// 对话框的关闭消息将在dismiss()中发送回去哦
				dismiss(); 
			}
		}
		else
			WidgetUtils.showToast(this.parentActivity, (viewNickName.getText() + " is offline."), WidgetUtils.ToastType.INFO);
	}
	
	/**
	 * 接听时在后台线程中调用，子类可在此做一些准备，不要太耗时.
	 */
	protected void fireAcceptPreExtra()
	{}
	
	protected void fireAcceptExtra()
	{}
	
	protected void fireAcceptAndSendMesageButErrorExtra()
	{}

	/**
	 * 来电对话框是否正在显示.
	 *
	 * @return boolean true表示当前来电对话框正在处于等待用户操作的
	 *                 状态（要么拒绝、要么接听），否则没有。
	 */
	public static boolean isBeCalling()
	{
		return beCalling;
	}

	/**
	 * Asks for camera and audio recording together. Granting does nothing further; denial formats
	 * the list of denied permissions into the message, toasts it, and clicks the reject button so
	 * the call goes through the normal reject path.
	 */
	private void permissionCheck()
	{
		Observer onGranted = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
			}
		};

		// 权限被拒绝时提示并自动拒绝本次来电
		Observer onDenied = new Observer()
		{
			@Override
			@SuppressWarnings("unchecked")
			public void update(Observable o, Object arg)
			{
				List<String> permissionNames = (List<String>)arg;
				String denied = MessageFormat.format(parentActivity.getResources().getString(R.string.rb_permission_fail_to_cancel), permissionNames);
				Log.w(TAG, "[动态权限onDenied]"+denied);
				ToastUtils.show(denied);

				// The click runs operationImpl(false) then fireRejectExtra; if the friend is
				// listed as offline, operationImpl only shows a toast and no reject is sent.
				btnReject.performClick();
			}
		};

		PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(this.parentActivity, onGranted, onDenied);
	}
}
