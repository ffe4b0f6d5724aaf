/*
 * Drives the caller's side of an outgoing real-time voice call: on create it shows the friend's
 * nickname and avatar, registers a VV request listener with the P2P controller, starts a ringing
 * prompt and sends the call request in the background. An observer on the transport listener
 * receives the callee's answer as an integer: 0 means refused and 1 means accepted, and both close
 * the dialog without sending an end message. Any other value closes it through dismiss(), which
 * sends an abort to the callee, as do the end button and the timeout. Both close paths remove the
 * observer and listener, stop the timer and release the prompt.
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

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * 实时面对面语音聊天对话框的发起方处理类
 *
 * @see VoiceCallComeDialog(对于被叫方)
 */
public class VoiceCallOutDialog extends Dialog
{
	/**
	 * 呼出的默认超时时长：达到此时长未应答，将自动执行超时操作.
	 */
	public static final int DEFAULT_CALLING_TIMEOUT = 30 * 1000;
	
	/** Log tag. */
	private static final String TAG = VoiceCallOutDialog.class.getSimpleName();
	
	private Activity parentActivity = null;
	private String parentFriendUID = null;
	
	private TextView viewNickName = null;
	private View btnEnd = null;
	private ImageView viewAvatar = null;
	private MediaPlayer promtMp = null;
	
	private Observer realTimeVoiceCallOutObserver  = new Observer() 
	{
		@Override
		public void update(Observable observable, Object data) 
		{
			// The answer is unboxed from data, so it must be a non-null Integer.
			int state = (Integer)data;
			
			// 对方拒绝了本次调用
			if(state == 0)
			{
				showHint(VoiceCallOutDialog.this.parentActivity.getString(R.string.real_time_chat_request_be_refused));
				fireEndExtra();
				// The callee has already refused, so the dialog closes without sending an abort.
				dismissNotSendReject();
			}
			// 对方同意了本次调用
			else if(state == 1)
			{
				showHint(VoiceCallOutDialog.this.parentActivity.getString(R.string.real_time_chat_request_be_agree));
				
				Log.d("BBBBBBBB", "好友同意了你的实时语音聊天请求！");
				fireWhenFriendAccept();
				 
				dismissNotSendReject();
			}
			// 未知情况，收到的来自被叫方反馈结果参数有误，直接置为“拒绝”吧
			else
			{
				WidgetUtils.showToast(parentActivity, MessageFormat.format("Obtained the feedback,but responseCode={0},unkown parameter!", state));

				// An unknown code is handled like a hang-up: dismiss() sends the abort message to
				// the callee.
				dismiss();
			}
		}
	};
	
	/**
	 * Timeout of DEFAULT_CALLING_TIMEOUT = 30000 ms; when it fires it toasts and calls dismiss(),
	 * so an unanswered call is aborted toward the callee.
	 */
	private DelayedHandler delayedHandler = new DelayedHandler(DEFAULT_CALLING_TIMEOUT)
	{
		@Override
		protected void fireRun()
		{
			ToastUtils.show(VoiceCallOutDialog.this.parentActivity.getString(R.string.real_time_chat_request_timeout));

			dismiss();
		}
	};
	
	/**
	 * Created and registered in initViews; _onResume passes false to its setBack and _onPause
	 * passes true, and _finish unregisters it from the P2P controller.
	 */
	private VideoCallOutActivity.NewVVReceiveEventListener newVVReceiveEventListener = null;

	public VoiceCallOutDialog(Activity context, int theme, String friendUID)
	{
		super(context, theme);
		this.parentActivity = context;
		this.parentFriendUID = friendUID;
	}
	
	public VoiceCallOutDialog(Activity context, String friendUID)
	{
		super(context, R.style.MyDialog);
		this.parentActivity = context;
		this.parentFriendUID = friendUID;
	}
	
	protected void _onResume()
	{
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().
			setRealTimeVoiceCallOutObserver(realTimeVoiceCallOutObserver);
		
		if(newVVReceiveEventListener != null) newVVReceiveEventListener.setBack(false);
	}

	protected void _onPause()
	{
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().
			setRealTimeVoiceCallOutObserver(null);
		
		if(newVVReceiveEventListener != null) newVVReceiveEventListener.setBack(true);
	}
	
	/**
	 * 关闭对话框，但不向对方发送结束消息.
	 */
	public void dismissNotSendReject()
	{
		// The observer is removed first so that an answer arriving during teardown cannot start a
		// second close.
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
     * @param finishNotSendEnd true表示主动结束调用时不需要将确结束消息发送给对方（一般是在系统事件触发finishi时）.
     */
	public void _finish(boolean finishNotSendEnd)
	{
		// Pairs with the registration in initViews, so the listener lives only as long as the
		// dialog.
		VVP2PProvider.getInstance(this.parentActivity).getP2PController().unRegistryRequestEventListener(this.newVVReceiveEventListener);
		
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
		
		// Only dismiss() passes false, so only the caller's own hang-up, timeout or error close
		// tells the callee.
		if(!finishNotSendEnd)
			sendEndCall();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		init();
		
		_onResume();
	}
	
	private void init()
	{
		initViews();
		initListeners();
	}
	
	private void initViews()
	{
		this.setContentView(R.layout.chatting_real_time_voice_request_out_dialog);
		this.setCanceledOnTouchOutside(false);
		
		this.viewNickName = (TextView)this.findViewById(R.id.chatting_real_time_voice_request_out_dialog_nickNameView);
		this.btnEnd = (ViewGroup)this.findViewById(R.id.chatting_real_time_voice_request_out_dialog_end_btn);
		this.viewAvatar = (ImageView)this.findViewById(R.id.chatting_real_time_voice_request_out_dialog_target_avatarView);
		
		RosterElementEntity remoteSBaseInfo = ((ActivityStackManager.getInstance().getApplication()).getIMClientManager().getFriendsListProvider()).getFriendInfoByUid(this.parentFriendUID);
		
		if(remoteSBaseInfo != null)
		{
			viewNickName.setText(remoteSBaseInfo.getNickname());
		
			Glide.with(this.parentActivity)
					.load(remoteSBaseInfo.getUserAvatarFileName())
					.apply(RequestOptions.bitmapTransform(new CircleCrop()))
					.into(this.viewAvatar);
		}
		
		// 注册VV请求事件监听器
		this.newVVReceiveEventListener = new VideoCallOutActivity.NewVVReceiveEventListener(this.parentActivity);
		// Registered before the request is sent, so the listener is in place for any reply.
		VVP2PProvider.getInstance(this.parentActivity).getP2PController().registryRequestEventListener(this.newVVReceiveEventListener);

		this.promtMp = PromtHelper.calling2Promt(this.parentActivity);
		// 发送语音请求信息到对方
		sendRequest();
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
	
	private void sendRequest()
	{
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			protected Integer doInBackground(Object... params)
			{
				// Runs off the UI thread; a code of 0 means the request went out.
				return RealTimeVoiceMessageHelper.sendRealTimeVoiceRequest$Requestting_from$a(VoiceCallOutDialog.this.parentActivity, VoiceCallOutDialog.this.parentFriendUID, (ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid()), false, -1);
			}

			@Override
			protected void onPostExecute(Integer code)
			{
				if(code == 0)
					Log.d(TAG, "Request has been sent out,please wait...");
				else
				{
					showHint(VoiceCallOutDialog.this.parentActivity.getString(R.string.real_time_chat_request_send_faild));
					
					// A failed send closes the dialog through dismiss(), which also tries to send
					// an abort message.
					dismiss();
				}
			}
		}.execute();
	}
	
	private void sendEndCall()
	{
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			protected Integer doInBackground(Object... params)
			{
				// Sends the abort message; onPostExecute shows the canceled hint on 0 and a
				// warning toast otherwise.
				return RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Abort_from$a(VoiceCallOutDialog.this.parentActivity, VoiceCallOutDialog.this.parentFriendUID, (ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid()));
			}

			@Override
			protected void onPostExecute(Integer code)
			{
				if(code == 0)
				{
					showHint(VoiceCallOutDialog.this.parentActivity.getString(R.string.real_time_chat_request_canceled));
				}
				else
				{
					Log.w(VideoCallOutActivity.class.getSimpleName(), "Canceled request is failed to send.");
					WidgetUtils.showToast(VoiceCallOutDialog.this.parentActivity, VoiceCallOutDialog.this.parentActivity.getString(R.string.real_time_chat_request_canceled_request_send_faild), WidgetUtils.ToastType.WARN);
				}
			}
		}.execute();
	}
	
	/**
	 * 初始化监听器.
	 */
	protected void initListeners()
	{
		this.btnEnd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The subclass hook runs before dismiss() tears down the listener, prompt and
				// timer and sends the abort message.
				fireEndExtra();
				
				// 对话框的关闭消息将在dismiss()中发送回去哦
				dismiss(); 
			}
		});
	}
	
	/**子类可以在需要时重载该方法进行按钮【结束】按钮的响应处理.*/
	protected void fireEndExtra()
	{}
	
	/**子类可以在被对方同意时进行特殊处理.*/
	protected void fireWhenFriendAccept()
	{}
}
