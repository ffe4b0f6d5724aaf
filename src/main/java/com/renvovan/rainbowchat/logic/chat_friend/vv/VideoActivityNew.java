/*
 * Runs a one-to-one voice or video call with a friend on top of the SDK's VideoActivity. onCreate
 * reads the peer uid, the call type and the caller or callee role from the launching intent, then
 * builds the layout and the surfaces. It then answers the call with receiveAction or places it
 * with requestAction through p2pController. Peer events reach onReceiveEvent, are dropped while
 * paused, and are otherwise posted to a Handler that ends the call or starts audio. onResume and
 * onPause register and clear this activity and its observer with the IM client manager and hold a
 * screen wake lock, while onDestroy closes the call and clears the static chatting flag.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.widget.TimerViewWrapper;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.impl.ObserverProvider;
import com.renvovan.rainbowchat.logic.chat_friend.utils.MessageHelper;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;

import java.text.MessageFormat;

import net.renvovan.rainbowav.sdk.AccountManager;
import net.renvovan.rainbowav.sdk.activity.VideoActivity;
import net.renvovan.rainbowav.sdk.iface.IReceiveEventListener;
import net.renvovan.rainbowav.sdk.util.NetworkUtil;

/**
 * 与好友的音视频通话界面的实现代码。
 */
public class VideoActivityNew extends VideoActivity implements IReceiveEventListener, IVideoActivity {

	private final static String TAG = VideoActivityNew.class.getSimpleName();

	/** 通话类型（1或2，由启动intent传入） */
	private int chatType = 0;
	/** 是否为被叫方 */
	private boolean mReceive;
	/** 是否处于后台（后台时忽略收到的通话事件） */
	private boolean isBack = false;
	/** 对方的UID */
	private long toAccount;

	/** 聊天中的标识，主要用于音视频通话界面相关 */
	private static boolean chatting = false;

	/**
	 * The flag is static, so it answers for any instance: it becomes true at the start of onCreate
	 * and false only in onDestroy, including when onCreate finishes early.
	 */
	public static boolean isChatting() {
		return chatting;
	}

	/** used for change the state of device when do video and voice chat */
	private PowerManager powerManager = null;
	/**
	 * Created in initialLayout as a full wake lock. It is acquired in each onResume and released
	 * in each onPause, so the screen is kept on only while the call is in the foreground.
	 */
	private PowerManager.WakeLock wakeLock = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 标识音视频聊天界面中(用于处理某些逻辑)
		chatting = true;

		// API 11 及以上开启硬件加速
		if (Build.VERSION.SDK_INT >= 11) {
			getWindow().setFlags(0x1000000, 0x1000000);
		}

		context = getApplicationContext();
		
		// 从启动intent中挑选出参数作为后续处理使用
		initDataFromIntent();
		// 初始化布局及交互
		initialLayout();
		// 初始化SurfaceView
		initGLSurfaceView(R.id.surface_remote);
		// 初始化本地摄像头的SurfaceView，并取消其置顶显示
		initLocalSurfaceView(R.id.surface_local);
		localSurfaceView.setZOrderMediaOverlay(false);
		localSurfaceView.setZOrderOnTop(false);
		
		// Without a controller or its camera no call can run, so the activity finishes before any
		// request or answer is sent.
		if (myController == null) {
			Log.e(TAG, "【VV】myController is null");
			finish();
			return;
		}
		myCamera = myController.getVcCamera();
		if (myCamera == null) {
			Log.e(TAG, "【VV】Create video failed because camera open failed.");
			finish();
			return;
		}

		// 等待或发起对方进行音视频通话
		int ret = -1;
		// mReceive defaults to true when the extra is missing. The callee answers and starts audio
		// at once. The caller only sends the request and sets the microphone and sound flags;
		// audio for it starts later in the handler, on event 7 or 8.
		if (mReceive) {
			ret = p2pController.receiveAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(this), chatType, 0);

			if(!audioStart()) {
				Toast.makeText(VideoActivityNew.this, "audioStart fail!", Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			ret = p2pController.requestAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(this), chatType);
			myController.mMicphone = true;
			myController.mSound = true;
		}

		// ret = 0，表示本地可以与对方进行P2P连通尝试
		if (ret == 0) {
			// Peer events are routed to this activity and orientation tracking starts only on a
			// zero result. Any other code is shown in a toast and the activity closes.
			p2pController.registryRequestEventListener(this);
			registerOrientationListener();
			Log.d(TAG, "VideoChatActivity.onCreate...");
		} else {
			Toast.makeText(VideoActivityNew.this, "request or receive fail,errorCode=" + ret, Toast.LENGTH_LONG).show();
			Log.e(TAG, "action fail, chatType=" + chatType);
			finish();
		}
	}

	/** 从启动intent中挑选出参数作为后续处理使用 */
	protected void initDataFromIntent() {
		// 涵义：主叫方为false，被叫方为true
		mReceive = super.getIntent().getBooleanExtra("receive", true);
		// VV涉及的用户uid（对方）
		toAccount = super.getIntent().getLongExtra("toAccount", 0L);
		// VV的类型
		chatType = super.getIntent().getIntExtra("type", 0);

		// Friends-list lookups in initialLayout and exitChattingNoConfirm use this string form, so
		// a missing toAccount extra gives "0".
		currentChattingUserUid = toAccount + "";

		Log.d(TAG, "【VV】@@@ myAccount=" + AccountManager.myAccount + ",toAccount=" + toAccount + ",mReceive=" + mReceive + ",chatType=" + chatType);

		// Only types 1 and 2 are accepted, and onDestroy's closeAction likewise handles only these
		// two values.
		if (chatType != 2 && chatType != 1) {
			Toast.makeText(VideoActivityNew.this, "无效的通话方式", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	/**
	 * Created with the activity, so it is bound to the looper of the thread that built it and
	 * handles events there. msg.what is the event code from onReceiveEvent. Codes -2, 10 and 11
	 * finish the activity, 7 and 8 start audio and clear the microphone and sound flags, and the
	 * other listed codes only log; unlisted codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handler.handleMessage|current thread=" + Thread.currentThread());
			// Falls back to 0 if the bundle lacks the key, though onReceiveEvent always puts it.
			long fromAccount = msg.getData().getLong("fromAccount", 0);
			switch (msg.what) {
			case -2:// 连接建立失败
				Log.d(TAG, "【VV】与对方连接建立失败，通话结束...");
				finish();
				break;
			case 18:
				Log.d(TAG, fromAccount + "关闭了语音通话！");
				break;
			case 10:
				Log.d(TAG, fromAccount + "拒绝了视频请求！");
				finish();
				break;
			case 11:
				Log.d(TAG, fromAccount + "拒绝了语音请求！");
				finish();
				break;
			case 30:
				Log.d(TAG, fromAccount + "已切换到视频通话！");
				break;
			case 29:
				Log.d(TAG, fromAccount + "已切换到语音通话！");
				break;
			case 7:
				// On a null controller the method returns before audioStart, so audio stays
				// unstarted.
				if(myController == null) {
					Log.e(TAG, "》myController为Null？？");
					return;
				}
				audioStart();
				// Both flags are cleared after audio starts, the reverse of what the caller path
				// in onCreate sets.
				myController.mMicphone = false;
				myController.mSound = false;
				break;
			case 8:
				audioStart();
				myController.mMicphone = false;
				myController.mSound = false;
				break;
			case 13:
				Log.d(TAG, fromAccount + "暂停了视频！");
				break;
			case 14:
				Log.d(TAG, fromAccount + "已继续视频！");
				break;
			case 15:
				Log.d(TAG, fromAccount + "关闭了视频通话！");
				break;
			}
		};
	};


	private CheckBox video_room_videoOrOnlyVoiceSwitchBtn = null;
	private ImageView video_room_exitChattingBtn = null;

	private ConstraintLayout bottomView;
	private ConstraintLayout clMain;

	private ImageView mCameraSwitchImage;

	/**
	 * 当前正在聊天的用户的uid.
	 */
	private String currentChattingUserUid = null;
	/**
	 * 禁用视频to语音切换CheckBox的事件监听器的标识。
	 * <p> 
	 * true表示不响应“视频to语音”CheckBox选中事件（即setChecked时不响应点击事件），false恢复正常。<br>
	 */
	private boolean ignorevideoOrOnlyVoiceSwitchBtnEvent = false;

	private Context context;

	private void initialLayout() {
		// requestWindowFeature has to run before setContentView, or Android throws. Status bar
		// colour 0 is fully transparent, so the translucent bar shows the layout beneath it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().setStatusBarColor(0);
		setContentView(R.layout.video_new_room);
		
		// 设置界面标题上的对方昵称等信息
		RosterElementEntity user = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(currentChattingUserUid);
		// The uid from the intent normally names an entry in the friends list. Without one, the
		// uid is shown instead of the nickname.
		this.setTitle(MessageFormat.format(getString(R.string.video_call_title), user != null ? user.getNickname() : currentChattingUserUid));

		// The timer view must be looked up before the wrapper starts, because timerChanged writes
		// into it on every tick.
		viewTimer = findViewById(R.id.video_room_timerView);
		bottomView = findViewById(R.id.bottomView);
		clMain= findViewById(R.id.clMain);

		//创建并设置好开始计时器（up），注意该View必须已经存在于UI上再执行下列代码
		timerViewWrapper = new TimerViewWrapper(this) {
			@Override
			protected void timerChanged(String hh_mm_ssStr) {
				// Each tick passes the elapsed time as an already formatted string, which is shown
				// unchanged.
				viewTimer.setText(hh_mm_ssStr);
			}
		};
		// Counting begins as soon as the layout is built, before the call is confirmed, and stops
		// in onDestroy.
		timerViewWrapper.start();

		video_room_exitChattingBtn = (ImageView) findViewById(R.id.video_room_exitChattingBtn);
		// 初始化“结束聊天”按钮的图标（其实此处也可直接在xml中直接设置）
        video_room_exitChattingBtn.setImageResource(R.mipmap.icon_redphone);

		mCameraSwitchImage = findViewById(R.id.image_switch_camera);
		mCameraSwitchImage.setImageResource(R.mipmap.icon_changecam);

		// 设置各个控制项的事件监听器
		initOtherListeners();
		
		// 注册对方在线状态变化的观察者
		initToFriend(this, ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(currentChattingUserUid));

		// 防止息屏的 锁
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //noinspection deprecation
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "RainbowChat:My Lock VideoActivityNew");
	}
	
	/**
	 * 初始化其它UI控件监听器.
	 */
	private void initOtherListeners() {
		// “退出音视频聊天”按钮被单击
		video_room_exitChattingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the confirmation dialog, just as the back key does.
				exitChatting();
			}
		});

		// “摄像头切换”按钮被单击
		mCameraSwitchImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchCamera();
			}
		});
	}
	
	/**
	 * 注册要与之聊天的好友的在线离线状态改变观察者.
	 * 
	 * @param ac 进入聊天界面的Activity
	 * @param newUser 要与之进行聊天的用户
	 */
	public static void initToFriend(final Activity ac, final RosterElementEntity newUser) {
		// A null friend gets a warning toast and no observer. Otherwise the observer is set
		// through a static setter on RosterElementEntity rather than on the user instance, and
		// online or offline changes are only logged.
		if(newUser == null) {
			WidgetUtils.showToast(ac, ac.getString(R.string.chat_init_to_friend_data_empty), WidgetUtils.ToastType.WARN);
		}
		else {
			// 添加为聊天好友的在线离线状态改变（用户在线离线状态实时改变）观察者
			RosterElementEntity.setLiveStatusChangeObs(new ObserverProvider.FriendLiveStatusChangeObs() {
				@Override
				protected void fireOnline(String nickName, String friendUid) {
					Log.d(TAG, MessageFormat.format(ac.getString(R.string.chat_friend_on_line), nickName));
					this.fireExtra(true, nickName, friendUid);
				}

				@Override
				protected void fireOffline(String nickName, String friendUid) {
					Log.d(TAG, MessageFormat.format(ac.getString(R.string.chat_friend_off_line), nickName));
					this.fireExtra(false, nickName, friendUid);
				}

				private void fireExtra(boolean isOnline, String nickName, String friendUid) {
					if(friendUid != null) {
						// 在线状态变化在此暂不做额外处理
						friendUid.equals(newUser.getUser_uid());
					}
				}
			});
		}
	}

	/** 显示指定的通知消息内容.
	 *
	 * @param hintText 通知文本内容（如：我已暂停视频，再次开启视频请重新发起视频通话哦。）
	 */
	@Override
	public void showHint(String hintText, boolean playAudioPrompt) {
		// Delegates with andShowToast false, so this form never toasts; only the three-argument
		// overload can.
		this.showHint(hintText, false, playAudioPrompt);
	}

	public void showHint(String hintText, boolean andShowToast, boolean playAudioPrompt) {
		if(andShowToast) {
			// 以Toast显示通知内容
			WidgetUtils.showToast(this, hintText, WidgetUtils.ToastType.INFO);
		}
		if(playAudioPrompt) {
			// 播放“嘟...嘟...”的结束声音
			PromtHelper.playendPromt(this);
		}
	}

	/** “退出音视频聊天”时要询问用户是否确认退出操作. */
	public void exitChatting() {
		// Only the positive button leads on to exitChattingNoConfirm. The cancel button gets no
		// listener, so the call goes on.
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.general_prompt))
				.setMessage(getResources().getString(R.string.video_call_exit_talking_confirm))
				.setPositiveButton(getResources().getString(R.string.general_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitChattingNoConfirm();
					}
				})
				.setNegativeButton(getResources().getString(R.string.general_cancel), null)
				.show();
	}

	
	/** 当不需要再确认地想退出音视频聊天界面时（即确认点击了“退出音视频聊天”的对话框的“确定”），调此方法即可. */
	public void exitChattingNoConfirm() {
		// Any exception from the lookup or the send is caught and its message toasted. In that
		// case finish is skipped and the call screen stays open.
		try {
			// 获取当前正在聊天中的用户的最新信息
			RosterElementEntity user = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(currentChattingUserUid);
			// When the uid no longer matches a friend, no end instruction can be addressed, so the
			// screen closes without a toast or the end sound.
			if(user == null) {
				finish();
				return;
			}

			// 发退出音视频通话的指令给对方，让对方可以实时在UI上更新
			if(MessageHelper.sendVideoAndVoice$EndChatting_from$a(this, user.getUser_uid(), ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid()) == 0) {
				// 给本地一条消息提示通话已结束
				WidgetUtils.showToast(this, MessageFormat.format(getString(R.string.video_call_send_exit_instruct), user.getNickname()), WidgetUtils.ToastType.OK);

				// 播放“嘟...嘟...”的结束声音
				PromtHelper.playendPromt(this);
			} else {
				// 提示用户发送退出音视频聊天指令失败
				WidgetUtils.showToast(this, MessageFormat.format(getString(R.string.video_call_send_exit_instruct_failure), user.getNickname(), user.getUser_uid(), user.getUser_mail()), WidgetUtils.ToastType.WARN);
			}

			// Reached whether the end instruction was sent or not, so a failed send still closes
			// the screen after its warning toast. onDestroy then closes the P2P call.
			finish();
		} catch (Exception e) {
			WidgetUtils.showToast(this, e.getMessage(), WidgetUtils.ToastType.WARN);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back key asks for confirmation instead of closing the call directly.
		this.exitChatting();
	}

	@Override
	protected void onResume() {
		// Clearing isBack lets onReceiveEvent forward peer events to the handler again.
		isBack = false;
		this.startOrientationListener();
		super.onResume();
		// Registers the observer and this activity with the IM client manager. onPause clears
		// both, so the manager holds them only while the call is in the foreground.
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getBaseEventListener().setBaseEventForVideoChatObserver(baseEventForVideoChatObserver);
		ActivityStackManager.getInstance().getApplication().getIMClientManager().setCurrentVideoChattingActivity(this);

		// One acquire here matches one release in onPause, which keeps the wake lock's reference
		// count balanced.
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		// While this is true, onReceiveEvent discards events instead of queuing them.
		isBack = true;
		super.onPause();
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getBaseEventListener().setBaseEventForVideoChatObserver(null);
		ActivityStackManager.getInstance().getApplication().getIMClientManager().setCurrentVideoChattingActivity(null);

		wakeLock.release();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "VideoChatActivity.onDestroy begin");
		// The listener is removed before the call is closed. closeAction runs only for types 1 and
		// 2 and passes that type through.
		if(p2pController != null){
			p2pController.unRegistryRequestEventListener(this);
			if(chatType == 2){
				p2pController.closeAction(AccountManager.myAccount, toAccount, 2);
			}else if(chatType == 1){
				p2pController.closeAction(AccountManager.myAccount, toAccount, 1);
			}
		}
		this.release();

		// Cleared here so isChatting turns false even after an early finish in onCreate.
		chatting = false;

		// Stops the count started in initialLayout.
		timerViewWrapper.stop();

		super.onDestroy();
		Log.d(TAG, "VideoChatActivity.onDestroy end");
	}
	
	@Override
	public void onReceiveEvent(int event, long fromAccount, byte[] detail) {
		// Wraps the event in a Message, with the code as what and the sender and raw detail bytes
		// in its bundle. It then hands it to handler, so the reaction runs on the handler's looper
		// thread; while isBack is true the event is dropped.
		if(!isBack) {
			Message msg = new Message();
			msg.what = event;
			Bundle bundle = new Bundle();
			bundle.putLong("fromAccount", fromAccount);
			bundle.putByteArray("detail", detail);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}

	/**
	 * 执行摄像头切换操作.
	 */
	public void switchCamera() {
		// Builds the runnable for the local surface and calls run directly, so the switch happens
		// on the calling thread, which is the UI thread for the button click.
		new SwitchCameraRunnable(R.id.surface_local).run();
	}

	/*****************************************************
	 *                                                    *
	 *        基础事件（登录、在线用户、连接断开）的观察者实现
	 *                                                    *
	 *****************************************************/
	
	public class BaseEventForVideoChatObserver {

		/**
		 * Login and online-user notifications reach this observer only while it is registered in
		 * onResume, and they are only logged.
		 */
		public void onChatLoginMessage_atVideoChatting(int dwErrorCode) {
			Log.e("【VV】***VideoActivity***", "OnAnyChatLoginMessage(dwErrorCode=" + dwErrorCode + ")");
		}
		public void onChatOnlineUserMessage_atVideoChatting(int dwUserNum, int dwRoomId) {
			Log.e("【VV】***VideoActivity***", "OnAnyChatOnlineUserMessage(" + dwUserNum + ",dwRoomId=" + dwRoomId + ")");
		}
		
		/**
		 * A closed link is passed on to forNetBreak.
		 */
		public void onChatLinkCloseMessage_atVideoChatting(int dwErrorCode) {
			forNetBreak();
		}
		
		private void forNetBreak() {
		}
		
	}
	
	/** 实现对应各基础事件的观察者（服务器断开、用户登录等） */
	private BaseEventForVideoChatObserver baseEventForVideoChatObserver = new BaseEventForVideoChatObserver();

	/**
	 * Returns true unconditionally, so any caller holding this activity sees a call in progress.
	 */
	public boolean isVideoAndVoiceChatting() {
		return true;
	}

	/**
	 * 顶部栏计时View
	 */
	private TextView viewTimer;

	/**
	 * Created and started in initialLayout, and stopped in onDestroy.
	 */
	private TimerViewWrapper timerViewWrapper;
}
