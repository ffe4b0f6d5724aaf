/*
 * Runs the incoming video call screen: it shows the local avatar, the caller's avatar and
 * nickname, starts a ringing tone, asks for camera and audio permissions, and holds a timeout
 * timer built with a 30 * 1000 delay. While the screen is resumed, an observer sits on the IM
 * transport listener and closes the screen when the caller cancels. Accept stops the tone, starts
 * the AV chat through VVP2PProvider on a background thread, and then closes without sending a
 * reject. Reject and a permanent permission denial go through finish(), which sends a reject
 * message. All exits run _finish, which stops the timer and frees the tone player.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.selsatec.framework.dto.DataFromServer;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.utils.MessageHelper;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;
import com.renvovan.rainbowchat.permission.PermissionManager;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 视频被叫界面。
 */
public class VideoCallComeActivity extends DataLoadableActivity implements SwipeAction
{
	private static final String TAG = VideoCallComeActivity.class.getSimpleName();
	
	/** 接受、拒绝按钮 */
	private View btnAccept = null , btnReject = null ;
	/** 头像展示ImageView */
	private ImageView viewAvatar = null;
	/** 提示音播放器 */
	private MediaPlayer promtMp = null;
	/** 通话的好友UID（来自Intent）*/
	private String friendUIDForInit = null;

	private TextView tvFriendName;
	private ImageView friendAvatar;

	/** 视频通话被叫：取消视频通话请求事件观察者 */
	private Observer videoCallComeObserver = new Observer()
	{
		@Override
		public void update(Observable o, Object arg)
		{
			// Uses finishNotSendReject, so no reject message goes back for an invitation the
			// caller has already withdrawn.
			showHint($$(R.string.video_call_come_cancle_ask), false);
			finishNotSendReject();
		}
	};
	
	/**
	 * 被叫方接受视频邀请的超时定时器。
	 */
	private DelayedHandler delayedHandler = new DelayedHandler(30 * 1000){
		@Override
		protected void fireRun()
		{
			// The timer was built with 30 * 1000 as its delay. When it fires, the screen closes
			// without sending a reject to the caller.
			ToastUtils.show($$(R.string.video_call_come_ask_time_out));
			finishNotSendReject();
		}
	};

    @Override
    protected void onResume()
    {
    	super.onResume();
		
    	// The observer is set here and cleared in onPause. The cancel event can only reach this
    	// screen through this slot while the screen is in the foreground.
    	ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener()
				.setVideoCallComeObserver(videoCallComeObserver);
    }
    
    @Override
    protected void onPause()
    {
    	super.onPause();
		
    	ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener()
				.setVideoCallComeObserver(null);
    }
	
	/**
	 * 结束本界面，但不发送拒绝邀请指令。
	 */
	public void finishNotSendReject()
	{
		// Cleanup runs before super.finish(). Passing true skips fireReject.
		_finish(true);
		super.finish();
	}
	
	@Override
	public void finish()
	{
		// Because finish itself is overridden, every plain finish() call sends a reject to the
		// caller. This includes the reject button and the permission-denial path through
		// performClick.
		_finish(false);
		super.finish();
	}

	/**
	 * 结束本界面。
	 * 
	 * @param notSendReject 结束界面时是否不发送拒绝邀请指令
	 * @see #finish() 
	 * @see #finishNotSendReject()
	 */
	public void _finish(boolean notSendReject)
	{
		// The timer is stopped and then nulled, so a repeated _finish call skips this step.
		if(delayedHandler != null)
		{
			delayedHandler.stop();
			delayedHandler = null;
		}
		
		// 停止电话通知音
		try
		{
			if(promtMp != null)
				promtMp.stop();
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		// Release sits outside the try, so the player is still freed and cleared even when stop()
		// threw.
		if(promtMp != null)
		{
			promtMp.release();
			promtMp = null;
		}

		// fireReject runs on an AsyncTask, so its result toast appears after the screen has
		// started finishing.
		if(!notSendReject)
			fireReject();
	}
	
	@Override
	protected void initDataFromIntent()
	{
		// This UID is used for the roster lookup, the nickname fallback, the reject target and
		// Long.parseLong on accept. Accepting therefore needs it to parse as a long.
		this.friendUIDForInit = IntentFactory.parseVideoCallComeIntent(getIntent());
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
        setContentView(R.layout.video_call_come);
        setTitle($$(R.string.video_call_come_asking));

        this.btnAccept = findViewById(R.id.video_call_come_acceptBtn);
        this.btnReject = findViewById(R.id.video_call_come_rejectBtn);
        viewAvatar = (ImageView) findViewById(R.id.voipcall_avatarView);
		friendAvatar = (ImageView) findViewById(R.id.ivFriendHead);
		tvFriendName = findViewById(R.id.tvFriendName);
        
        // 本地头像
		Glide.with(this).load(DataCenter.getAvator()).into(viewAvatar);

        // 远程好友头像
		RosterElementEntity friend = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
		// When the caller is not in the roster, Glide gets a null model and the name label falls
		// back to the raw UID.
		Glide.with(this)
				.load(friend == null ? null : friend.getUserAvatarFileName())
				.transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(10)))
				.into(friendAvatar);

  		// 对方的昵称
		tvFriendName.setText(friend == null ? friendUIDForInit : friend.getNickname());
        
        // The flag is false, so only a toast is shown and no end tone plays.
        showHint($$(R.string.video_call_come_invite_to), false);

  		// 启动电话通知音
        promtMp = PromtHelper.callingPromt(VideoCallComeActivity.this);
  		
  		// 此activity不需要load数据
        setLoadDataOnCreate(false);

        // 动态权限检查
        permissionCheck();
	}

	/**
	 * Plays the end tone only when asked, then always shows the toast.
	 */
	public void showHint(String tips, boolean playendPromt){
		// 是否播放结束提示音
		if(playendPromt) {
			PromtHelper.playendPromt(this);
		}
		ToastUtils.show(tips);
	}

	/**
	 * 把“拒绝”指令发送给消息的发起者。
	 */
	private void fireReject()
	{
		// 发送拒绝接听指令
		new AsyncTask<Object, Integer, Integer>()
		{
			@Override
			protected Integer doInBackground(Object... params)
			{
				// Sends the reject to the caller's UID with the local user's UID as sender.
				// onPostExecute treats 0 as sent and any other value as a failure.
				return MessageHelper.sendVideoAndVoiceRequest$Reject_to$a(VideoCallComeActivity.this, friendUIDForInit, ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid());
			}

			@Override
			protected void onPostExecute(Integer result)
			{
				if(result == 0){
					showHint($$(R.string.video_call_come_refuse_invite), false);
				}
				else{
					showHint($$(R.string.video_call_come_send_refuse_failure), false);
				}
			}
		}.execute();
	}

	@Override
	protected void initListeners() {
		this.btnAccept.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 接听：停止通知音并启动音视频服务
				new AsyncTask<Object, Integer, Integer>()
				{
					@Override
					protected void onPreExecute()
					{
						try
						{
							// The tone is stopped on the UI thread before the background work
							// starts. Releasing the player is left to finishNotSendReject in
							// onPostExecute.
							if(promtMp != null)
							{
								promtMp.stop();
							}
						}
						catch (Exception e)
						{
							Log.w(TAG, e);
						}
					}
					@Override
					protected Integer doInBackground(Object... params)
					{
						// Starts the AV session with the caller's UID parsed as a long. It passes
						// the roster nickname, or the UID itself when the caller is not in the
						// roster.
						RosterElementEntity ree = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
						
						// ** 启动音视频开发SDK服务
						VVP2PProvider.startAVChat(VideoCallComeActivity.this, 2
								, Long.parseLong(friendUIDForInit)
								, ree != null ? ree.getNickname() : friendUIDForInit);
						
						return 0;
					}

					@Override
					protected void onPostExecute(Integer result)
					{
						if(result == 0){
							showHint($$(R.string.video_call_come_received), false);
						}
						else{
							showHint($$(R.string.video_call_come_receive_failure), false);
						}
						// The call was accepted, so the screen closes without a reject.
						finishNotSendReject();
					}
				}.execute();
			}
		});

		btnReject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Goes through the overridden finish(), which sends the reject.
				finish();
			}
		});
	}

	@Override
	public boolean isSwipeEnable() {
		// Returning false opts this screen out of the SwipeAction gesture.
		return false;
	}

	// 动态权限检查
	private void permissionCheck() {
		// 动态权限申请之权限被永久拒绝时回调
		Observer denyingObserver = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				@SuppressWarnings("unchecked")
				List<String> deniedPermissions = (List<String>) arg;
				// The denied list is filled into the resource pattern with MessageFormat. For
				// example, a list holding android.permission.CAMERA appears as
				// "[android.permission.CAMERA]".
				String noPermissionTip = MessageFormat.format(getResources().getString(R.string.rb_permission_fail_to_cancel), deniedPermissions);
				Log.w(TAG, "[动态权限onDenied]" + noPermissionTip);
				ToastUtils.show(noPermissionTip);

                // Simulates a tap on reject, so a permanent denial also ends the invitation by
                // sending a reject.
                btnReject.performClick();
			}
		};

		PermissionManager.requestPermission_CAMERA_$_RECORD_AUDIO(this
				, new Observer()
				{
					// The grant callback does nothing, and the screen keeps waiting for Accept or
					// Reject.
					@Override
					public void update(Observable o, Object arg)
					{}
				}
				, denyingObserver);
	}
}
