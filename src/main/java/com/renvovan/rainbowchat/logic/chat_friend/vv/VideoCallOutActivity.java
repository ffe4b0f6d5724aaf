/*
 * Runs the outgoing video call screen: it shows both avatars and the friend's nickname, registers
 * a P2P receive-event listener, starts a ringing tone and sends the invitation from a background
 * thread. While the screen is resumed, an observer receives the callee's reply code: 0 shows a
 * refusal, 1 starts the AV chat through VVP2PProvider.acceptRequest, and any other code shows an
 * unknown-reply message. Every reply closes the screen without sending an abort. The end button
 * goes through finish(), which sends an abort message. A failed invite and the timer built with a
 * 30 * 1000 delay close the screen without sending one. _finish unregisters the listener, stops
 * the timer and frees the tone player on every exit.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.action.SwipeAction;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.DelayedHandler;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.utils.MessageHelper;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

import net.renvovan.rainbowav.sdk.iface.IReceiveEventListener;

/**
 * 视频呼出界面。
 * <p>
 * 1) 展示等待对方应答的提示；<br>
 * 2) 展示取消本次通话（挂掉电话）的按钮；<br>
 * 3) 播放呼叫提示音；<br>
 * 4) 监听对方"同意"或"拒绝"通话邀请的事件，并做出相应处理（"同意"将进入视频通话界面，
 *    "拒绝"将显示相应提示语）。<br>
 */
public class VideoCallOutActivity extends DataLoadableActivity implements SwipeAction
{
	private static final String TAG = VideoCallOutActivity.class.getSimpleName();

	// UI
	private ImageView btnEnd = null;
	private ImageView viewAvatar = null;
	private ImageView friendAvatar; //好友头像

	private MediaPlayer promtMp = null;
	private TextView tvFriendName; //好友昵称

	/** 通话的好友UID（来自Intent）*/
	private String friendUIDForInit = null;

	/** 呼出视频邀请时返回结果的观察者 */
	private Observer videoCallOutObserver = new Observer()
	{
		@Override
		public void update(Observable o, Object arg)
		{
			// arg is cast to Integer and unboxed, so the publisher must pass a non-null Integer.
			int code = (Integer)arg;
			if(code == 0) {
				// Passing true plays the end tone and shows a toast. WidgetUtils then shows a
				// second toast with the same text.
				showHint($$(R.string.video_call_out_invite_refused), true);
				WidgetUtils.showToast(VideoCallOutActivity.this, $$(R.string.video_call_out_invite_refused), WidgetUtils.ToastType.INFO);
			}
			else if(code == 1){
				// The nickname comes from a roster lookup that is dereferenced directly, so the
				// friend must be in the roster when the accept arrives.
				Log.d("BBBBBBBB", "好友同意了你的视频请求！");
				//开启视频
				// ** 启动音视频开发SDK服务
				VVP2PProvider.acceptRequest(VideoCallOutActivity.this, 2
						, Long.parseLong(friendUIDForInit)
						, ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit).getNickname());
			}
			else{
				// The reply code is filled into the {0} slot of the pattern; for example, code 7
				// appears as "7".
				WidgetUtils.showToast(VideoCallOutActivity.this, MessageFormat.format($$(R.string.video_call_out_respone_unkown), code));
			}
			
			// Any reply ends the invitation on the other side, so no abort is sent.
			finishNotSendReject();
		}
	};
	
	/**
	 * 主叫方发起视频邀请的超时定时器。
	 */
	private DelayedHandler delayedHandler = new DelayedHandler(30 * 1000){
		@Override
		protected void fireRun()
		{
			ToastUtils.show($$(R.string.video_call_out_invite_time_out));

			// A timeout also closes the screen without sending an abort.
			finishNotSendReject();
		}
	};
    
    @Override
    protected void onResume()
    {
    	// The reply observer is registered and the P2P listener is switched back to forwarding
    	// before super.onResume runs.
    	ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener()
				.setVideoCallOutObserver(videoCallOutObserver);

        if(newVVReceiveEventListener != null){
            newVVReceiveEventListener.setBack(false);
        }
    	super.onResume();
    }
    
    @Override
    protected void onPause()
    {
    	// The observer slot is replaced with null, and setBack(true) makes the listener drop P2P
    	// events while the screen is paused.
    	ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener()
				.setVideoCallOutObserver(null);

        if(newVVReceiveEventListener != null){
            newVVReceiveEventListener.setBack(true);
        }
    	super.onPause();
    }
	
	/**
	 * 结束本界面，但不发送取消邀请指令。
	 */
	public void finishNotSendReject()
	{
		// Passing true skips fireEndCall, so no abort message is sent.
		_finish(true);
		super.finish();
	}
	
	@Override
	public void finish()
	{
		// Overriding finish means any plain finish(), such as the end button, sends the abort.
		_finish(false);
		super.finish();
	}

	/**
	 * 结束本界面。
	 * 
	 * @param notSendReject 结束本界面时是否不发送结束本次通话邀请的指令
	 * @see #finish()
	 * @see #finishNotSendReject()
	 */
	public void _finish(boolean notSendReject)
	{
		// The listener is unregistered first, so it is removed on every exit path, including
		// accept, refusal, timeout and failed invite.
		VVP2PProvider.getInstance(VideoCallOutActivity.this).getP2PController().unRegistryRequestEventListener(newVVReceiveEventListener);

		if(delayedHandler != null)
		{
			delayedHandler.stop();
			delayedHandler = null;
		}
		
		// 停止电话通知音
		try
		{
			if(promtMp != null){
				promtMp.stop();
				promtMp.release();
				promtMp = null;
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		
		// fireEndCall runs on an AsyncTask, and its toast may appear after the screen is gone.
		if(!notSendReject)
			fireEndCall();
	}
	
	@Override
	protected void initDataFromIntent()
	{
		// The UID must be in the roster, because initViews, sendRequest and fireEndCall
		// dereference the lookup result. It must also parse as a long for the accept path.
		this.friendUIDForInit = IntentFactory.parseVideoCallOutIntent(getIntent());
	}

	@Override
	protected DataFromServer queryData(String... params) {
		return null;
	}

	@Override
	protected void refreshToView(Object retVal) {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.video_call_out);
        setTitle($$(R.string.video_call_out_inviting));

        this.btnEnd = findViewById(R.id.video_call_out_endBtn);
		viewAvatar = (ImageView) findViewById(R.id.voipcall_avatarView);
		friendAvatar = (ImageView) findViewById(R.id.ivFriendHead);
		tvFriendName = findViewById(R.id.tvFriendName);
        
        // 头像
		Glide.with(this).load(DataCenter.getAvator()).into(viewAvatar);

		// 远程好友头像
		Glide.with(this)
				.load(ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit).getUserAvatarFileName())
				.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)))
				.into(friendAvatar);

        // 对方昵称
		tvFriendName.setText(ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit).getNickname());

		// The listener holds this activity and is registered before the invite is sent, so P2P
		// events that follow the request can reach it.
		newVVReceiveEventListener = new NewVVReceiveEventListener(this);
		VVP2PProvider.getInstance(this).getP2PController().registryRequestEventListener(newVVReceiveEventListener);
        // 启动电话通知音
        promtMp = PromtHelper.callingPromt(VideoCallOutActivity.this);
        
        // 发起邀请
  		sendRequest();
        
  		// 此activity不需要load数据
        setLoadDataOnCreate(false);
	}

	/**
	 * Plays the end tone only when asked, then always shows the toast.
	 */
	public void showHint(String tips, boolean playPrompt){
		// 是否播放结束提示音
		if(playPrompt){
			PromtHelper.playendPromt(VideoCallOutActivity.this);
		}
		ToastUtils.show(tips);
	}


	/**
	 * 发送视频请求的指令。
	 */
	private void sendRequest() 
	{
        // 在子线程中发送视频请求指令，避免网络异常时卡住UI线程
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			protected Integer doInBackground(Object... params) 
			{
				RosterElementEntity ree = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
				// Targets the roster entry's user UID with the local user's UID as sender. 0 means
				// the invite was sent.
				return MessageHelper.sendVideoAndVoiceRequest$Requestting_from$a(VideoCallOutActivity.this, ree.getUser_uid(), ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid());
			}

			@Override
			protected void onPostExecute(Integer result)
			{
				if(result == 0){
					showHint($$(R.string.video_call_out_wait_respone), false);
				}
				else
				{
					// The invite did not go out, so the screen shows two warnings and closes
					// without sending an abort.
					showHint($$(R.string.video_call_out_send_invite_failure), false);

					WidgetUtils.showToast(VideoCallOutActivity.this, $$(R.string.video_call_out_send_invite_failure), WidgetUtils.ToastType.WARN);
					finishNotSendReject();
				}
			}
			
		}.execute();
	}
	
	/**
	 * 发出结束本次呼叫的指令。
	 */
	private void fireEndCall()
	{
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			protected Integer doInBackground(Object... params) 
			{
				RosterElementEntity ree = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
				// Sends the abort to the friend's UID with the local UID as sender. A non-zero
				// result only triggers a warning, and the screen still closes.
				return MessageHelper.sendVideoAndVoiceRequest$Abort_from$a(VideoCallOutActivity.this, ree.getUser_uid(), ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid());
			}

			@Override
			protected void onPostExecute(Integer result)
			{
				if(result == 0){
					showHint($$(R.string.video_call_out_cancle_invite), false);
				}
				else
				{
					// The log tag built from the class name here equals TAG.
					Log.w(VideoCallOutActivity.class.getSimpleName(), $$(R.string.video_call_out_send_cancle_failure));
					
					// 此情况不影响本地用户体验，本界面还是会finish掉（只不过对方将收不到“本地已经取消呼出视频”的提示）
					WidgetUtils.showToast(VideoCallOutActivity.this, $$(R.string.video_call_out_send_cancle_failure), WidgetUtils.ToastType.WARN);
				}
			}
			
		}.execute();		
	}

	@Override
	protected void initListeners() {
		// 结束按钮监听
		this.btnEnd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses the overridden finish(), which sends the abort to the callee.
				finish();
			}
		});
	}

	@Override
	public boolean isSwipeEnable() {
		// Returning false opts this screen out of the SwipeAction gesture.
		return false;
	}

	/**
	 * This stays null until initViews creates the listener. onResume and onPause check for null
	 * before toggling it.
	 */
	private NewVVReceiveEventListener newVVReceiveEventListener = null;

	// 视频通讯库的接收事件监听器
    public static class NewVVReceiveEventListener implements IReceiveEventListener {

        /**
         * Set to true while the activity is paused. Events that arrive then are dropped, not
         * queued.
         */
        private boolean isBack = false;
        private Activity activity = null;

        public NewVVReceiveEventListener(Activity activity){
            this.activity = activity;
        }

        /**
         * A Handler built without a Looper binds to the thread that constructs the listener, here
         * the UI thread in initViews. handleMessage therefore runs there, whatever thread calls
         * onReceiveEvent.
         */
        private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                long fromAccount = msg.getData().getLong("fromAccount",0);
                int msg_id = msg.what;
                // Only ids -2 and 20 are logged, as connection failure and success. All other ids
                // are ignored.
                switch (msg_id) {
                    case -2:
                        Log.d(TAG,"DEBUG: 与对方p2p连接失败!");
                        break;
                    case 20:
                        Log.d(TAG,"DEBUG: 与对方p2p连接成功!");
                        break;
                    default:
                        break;
                }
            }
        };

        @Override
        public void onReceiveEvent(final int msg_id, long fromAccount, byte[] extra) {

            // While paused, the event is discarded before any Message is built.
            if(this.isBack){
                return;
            }

            // Packs the id, sender account and extra bytes into a Bundle under "fromAccount" and
            // "detail", then hands them to the handler's thread.
            Message msg = new Message();
            msg.what = msg_id;
            Bundle data = new Bundle();
            data.putLong("fromAccount", fromAccount);
            data.putByteArray("detail", extra);
            msg.setData(data);

            this.handler.sendMessage(msg);
        }

        public void setBack(boolean back) {
            this.isBack = back;
        }
    }
}
