/*
 * Runs one side of a one-to-one voice call inside a parent activity. It uses the P2P controller
 * from VVP2PProvider and the audio members inherited from VoiceAloneProvider. The constructor
 * finds the timer, hang-up and microphone views in the activity and wires their clicks. start()
 * then either answers or places the call and, on a zero error code, starts the timer and registers
 * for SDK events and login results. SDK events are handled on the handler's thread, where a remote
 * hang-up ends the call. Unlike NewRealTimeVoiceFromWrapper, hang-up outside an active call ends
 * the screen at once, and its talking flag is separate from that class's.
 */
package com.welmenix.sursoft.module.bugu.chat;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.widget.TimerViewWrapper;
import com.selsatec.android.widget.WidgetUtils;
import com.vc.core.P2PController;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.vv.IRealTimeVoiceWrapper;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VVP2PProvider;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VoiceAloneProvider;

import java.text.MessageFormat;

import net.renvovan.rainbowav.sdk.AccountManager;
import net.renvovan.rainbowav.sdk.iface.ILoginEventListener;
import net.renvovan.rainbowav.sdk.iface.IReceiveEventListener;
import net.renvovan.rainbowav.sdk.util.NetworkUtil;

public class NewRealTimeVoiceOutWrapper extends VoiceAloneProvider
        implements IReceiveEventListener, IRealTimeVoiceWrapper
{
    private final static String TAG = "NewRealTimeVoiceOutWrapper";

    /**
     * 通信类型。
     */
    private int chatType = 1;
    /** 当前朋友的uid（好友id即登陆名（非昵称）） */
    private long toAccount;
    /** true表示当前为接受通话，否则是发起方 */
    private boolean mReceive;

    /** 是否已经打开麦克风开关 */
    private boolean openMaikefeng = false;

    /**
     * Looked up by id in initViews, so the parent layout must contain these ids. A null here makes
     * the click wiring or setVisibility call throw NullPointerException.
     */
    private TextView viewTimer = null;
    private ImageView btnEndRealTimeVoice = null;
    private ImageView btnMaikefeng = null;

    /**
     * Started in start() only on success and stopped in stopImpl. Each tick writes the formatted
     * time into viewTimer.
     */
    private TimerViewWrapper timerViewWrapper = null;
    /**
     * Built once in the constructor. It is given to P2PController while a call is active, and
     * stopImpl replaces it with null.
     */
    private LoginEventImpl loginEventImpl = null;

    /**
     * {@link IReceiveEventListener#onReceiveEvent(int, long, byte[])}回调中的事件，
     * 通过本handler转到Activity的主线程处理。
     */
    private Handler handler = new Handler()
    {
        // new Handler() with no Looper binds to the Looper of the thread constructing this
        // wrapper, so these cases run there rather than on the SDK thread that called
        // onReceiveEvent.
        @Override
        public void handleMessage(Message msg)
        {
            Log.d(TAG, "handler.handleMessage|current thread="+Thread.currentThread());

            // Falls back to 0 when the bundle has no entry. onReceiveEvent always stores one.
            long fromAccount = msg.getData().getLong("fromAccount", 0);
            // Ids not listed here reach default and are dropped. Only 8 and 18 change state; the
            // other cases only log.
            switch (msg.what){
                    // 收到语音命令
                case 8:
                {
                    // 打开语音
                    audioStart();
                    // 静音不传语音
                    myController.mMicphone = false;
                    // 不播放声音
                    myController.mSound = false;

                    Log.d(TAG, "DEBUG\uff1a"+fromAccount + "\u63a5\u53d7\u4e86\u8bf7\u6c42\uff0c\u8bed\u97f3\u901a\u8bdd\u4e2d...");

                    break;
                }
                // 与对方p2p连接失败
                case -2:
                {
                    Log.d(TAG, "DEBUG: \u4e0e\u5bf9\u65b9p2p\u8fde\u63a5\u5931\u8d25!");
                    break;
                }

                // p2p连接成功
                case 20:
                {
                    Log.d(TAG, "Promt: P2P is ok, enjoy it.");

                    break;
                }
                // 收到对方结束通话消息
                case 18:
                {
                    // 获得当前朋友的好友信息
                    RosterElementEntity friendInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(""+fromAccount);
                    // The format argument is the nickname plus a trailing space, or an empty
                    // string when the uid has no friend-list entry. For example, peer 10086 with
                    // no entry gets the message with nothing inserted. stopImpl below also
                    // finishes the activity.
                    com.selsatec.android.widget.WidgetUtils.showToast(parentActivity, MessageFormat.format(parentActivity.getString(R.string.real_time_chat_has_been_end),friendInfo != null ? (friendInfo.getNickname()+" ") : ""), WidgetUtils.ToastType.INFO);

                    // 结束本地通话，不再通知对方
                    stopImpl(false);

                    break;
                }

                    // 对方已切换到语音通话
                case 29:
                {
                    Log.d(TAG, fromAccount + "\u5df2\u5207\u6362\u5230\u8bed\u97f3\u901a\u8bdd\uff01");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * loginEventImpl exists before any call so start() can register it. View lookup happens here,
     * so the activity's content view must already be set.
     */
    public NewRealTimeVoiceOutWrapper(Activity parentActivity)
    {
        super(parentActivity);

        this.loginEventImpl = new LoginEventImpl();
        initViews();
        initListeners();
    }

    private void initViews()
    {
        this.viewTimer = (TextView)parentActivity.findViewById(R.id.tvVoiceChatTime);
        this.btnEndRealTimeVoice = (ImageView)parentActivity.findViewById(R.id.ivVoiceCancel);
        btnMaikefeng = (ImageView)parentActivity.findViewById(R.id.ivMaikefeng);

        // Each tick's formatted time string goes straight into viewTimer.
        this.timerViewWrapper = new TimerViewWrapper(parentActivity)
        {
            @Override
            protected void timerChanged(String hh_mm_ssStr)
            {
                viewTimer.setText(hh_mm_ssStr);
            }
        };
    }

    private void initListeners()
    {
        // 绑定挂断事件
        this.btnEndRealTimeVoice.setOnClickListener(new View.OnClickListener()
        {
            // During an active call this asks for confirmation. With no active call, stop() runs
            // stopImpl straight away, which still sends closeAction and closes the screen.
            public void onClick(View v)
            { stop(true); }
        });

        // 点击了麦克风按钮
        this.btnMaikefeng.setOnClickListener(new View.OnClickListener()
        {
            // openMaikefeng starts false. The first tap makes it true and switches to the
            // loudspeaker, and the next tap switches back to the earpiece.
            public void onClick(View v)
            {
                // 切换麦克分开关状态
                openMaikefeng = !openMaikefeng;
                // 按照麦克分状态变化UI上的反应
                changeToincall(openMaikefeng);
            }
        });
    }

    /****
     * 修改来电接听状态（改用音频或外音播放）
     ****/
    private void changeToincall(boolean isMaikefengStatus)
    {
        // Fetches the audio service itself if the inherited mAudioManager is still null. The
        // microphone button can then work even before start() has run.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) parentActivity
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        // 开启外放，正常模式
        if (isMaikefengStatus){
            // Loudspeaker mode: normal audio mode, speaker on, and the "on" icon.
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);

            btnMaikefeng.setImageResource(R.mipmap.icon_maikefeng);
        }
        // 关闭外放，听筒模式
        else{
            // API 11及以上使用MODE_IN_COMMUNICATION
            if (Build.VERSION.SDK_INT >= 11){
                // MODE_IN_COMMUNICATION exists from API 11 onward. Older devices fall back to
                // MODE_IN_CALL.
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            // 更低版本使用MODE_IN_CALL
            else{
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }

            mAudioManager.setSpeakerphoneOn(false);

            btnMaikefeng.setImageResource(R.mipmap.icon_nomaikefeng);
        }
    }

    /**
     * friendUid must be a decimal account number. Long.parseLong throws NumberFormatException for
     * anything else, including null, before any SDK call is made.
     */
    @Override
    public void start(boolean mReceive, String friendUid, int anychat_user_id)
    {
        // 记录是否是接收方
        this.mReceive = mReceive;
        // 保存对方的账号
        this.toAccount = Long.parseLong(friendUid);

        init();

        // Both branches overwrite this value, and only 0 counts as success below.
        int errorCode = -1;
        // 如果是接收方，则调用接听方法
        if (mReceive){
            // The answering side opens audio right after receiveAction, whatever code it returned.
            // A failed audioStart only shows a toast.
            errorCode = VVP2PProvider.getInstance(parentActivity).getP2PController().receiveAction( AccountManager.myAccount
                    , toAccount
                    , NetworkUtil.getApn(parentActivity)
                    , chatType, 0);
            // 打开语音
            if(!audioStart())
            {
                Toast.makeText(parentActivity, "audioStart fail!", Toast.LENGTH_LONG).show();
            }
        }
        // 如果是发起方，则调用请求方法
        else{
            // The calling side sends the request and turns the mic and sound flags on. Event 8 in
            // the handler later calls audioStart and turns both flags off again.
            errorCode = VVP2PProvider.getInstance(parentActivity).getP2PController().requestAction(AccountManager.myAccount
                    , toAccount
                    , NetworkUtil.getApn(parentActivity)
                    , chatType);

            myController.mMicphone = true;
            myController.mSound = true;
        }
        // A nonzero code releases the inherited resources and leaves talking, the timer and the
        // listeners untouched. A later hang-up tap then reaches stopImpl directly through stop().
        if (errorCode != 0){
            Log.e(TAG, "Request or receive fail,errorCode=" + errorCode);
            Log.e(TAG, "action fail, chatType="+chatType);
            // 释放资源
            release();
        }
        else{
            // talking is static and shared by every instance of this class. It is set before the
            // listeners are registered, so a login callback arriving at once already sees an
            // active call.
            talking = true;

            this.viewTimer.setVisibility(View.VISIBLE);
            timerViewWrapper.start();

            P2PController.getInstance().setLoginEventListener(loginEventImpl);
            // 注册监听
            VVP2PProvider.getInstance(parentActivity).getP2PController().registryRequestEventListener(this);
        }

    }

    /**
     * Confirm goes through stopNoConfirm, which checks isTalking again. If the peer hung up while
     * the dialog was open, confirming does nothing.
     */
    @Override
    public void stop(final boolean needSendCloseAction)
    {
        // 真正处于通话中时才弹出确认选择框
        if(isTalking()){
            String msg = parentActivity.getString(R.string.real_time_chat_end_chatting);

            new MessageDialog.Builder(parentActivity)
                    .setMessage(msg)
                    // 确定按钮文本
                    .setConfirm(R.string.common_confirm)
                    .setCancel(R.string.common_cancel)
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // 挂断
                            stopNoConfirm(needSendCloseAction);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            // 不操作
                        }
                    }).show();
        }
        // 否则直接无确认结束它
        else
            stopImpl(needSendCloseAction);
    }

    /**
     * The talking check keeps the confirmed path from repeating stopImpl after the call has
     * already ended.
     */
    @Override
    public void stopNoConfirm(boolean needSendCloseAction)
    {
        if(isTalking()){
            stopImpl(needSendCloseAction);
        }
    }
    /**
     * 真正的停止本地音视频对话的方法。
     *
     * @param needSendCloseAction true表示需要发送closeAction消息给对方
     */
    private void stopImpl(boolean needSendCloseAction)
    {
        // Teardown order: hide the timer view, drop the login listener, optionally notify the
        // peer, unregister SDK events, release audio, clear talking, stop the timer, then finish
        // the activity.
        Log.d(TAG, "RealTimeVoiceWrapper.stop begin");

        this.viewTimer.setVisibility(View.GONE);

        // 注销登录回调
        P2PController.getInstance().setLoginEventListener(null);

        if (needSendCloseAction)
        {
            VVP2PProvider.getInstance(parentActivity).getP2PController().closeAction( AccountManager.myAccount
                        , toAccount
                        , 1);
        }

        // After unregistering, new SDK events no longer reach this wrapper's onReceiveEvent.
        if (VVP2PProvider.getInstance(parentActivity).getP2PController() != null)
        {
            // 注销事件监听
            VVP2PProvider.getInstance(parentActivity).getP2PController().unRegistryRequestEventListener(this);
        }

        release();
        talking = false;

        timerViewWrapper.stop();

        Log.d(TAG, "RealTimeVoiceWrapper.stop end");

        // Every stop path closes the parent activity, including a remote hang-up and a hang-up tap
        // when no call was active.
        parentActivity.finish();
    }

    /**
     * 标识当前是否处于音视频对话中。
     *
     * @return true表示是，否则不是
     */
    @Override
    public boolean isTalking()
    {
        // Reads the class-wide flag, so it reports the last value any instance of this class set.
        return isTalkingImpl();
    }

    /**
     * 标识当前是否处于音视频对话中。
     *
     * @return true表示是，否则不是
     */
    public static boolean isTalkingImpl()
    {
        return talking;
    }

    /** 作用：标识当前是否处于音视频对话中 */
    private static boolean talking;

    @Override
    public void onReceiveEvent(int eventId, long fromAccount, byte[] detail) {
        // Copies eventId into what, and the account and detail into a Bundle, then queues the
        // message on handler. Events are therefore handled in arrival order on the handler's
        // thread.
        Message msg = new Message();
        msg.what = eventId;
        Bundle bundle = new Bundle();
        bundle.putLong("fromAccount", fromAccount);
        bundle.putByteArray("detail", detail);
        msg.setData(bundle);

        // 发送消息
        handler.sendMessage(msg);
    }

    @Override
    public ViewGroup getLayoutOfRealTimeVoiceOpr() {
        return null;
    }

    /**
     * Receives P2PController's background re-login results while a call is registered.
     */
    private class LoginEventImpl implements ILoginEventListener {
        @Override
        public void onLoginSucc(long fromAccount, byte[] detail)
        {
            Log.i(TAG, "\u3010VV1_for_RealtimeVoice\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u6210\u529f\uff08\u540e\u53f0\u767b\u9646\u91cd\u8bd5\uff09.");

            // A successful login overwrites the process-wide AccountManager.myAccount, which later
            // SDK actions send as our account.
            AccountManager.myAccount = fromAccount;

            // Checks this class's own talking flag, not NewRealTimeVoiceFromWrapper's. The return
            // value of isNetSupport is not used.
            if (NewRealTimeVoiceOutWrapper.isTalkingImpl())
            {
                // VV1实时语音通话通知网络变化
                NetworkUtil.isNetSupport(parentActivity);
            }
        }

        @Override
        public void onLoginFail(long fromAccount, byte[] detail)
        {
            Log.e(TAG, "\u3010VV1_for_RealtimeVoice\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u5931\u8d25\uff08\u540e\u53f0\u767b\u9646\u91cd\u8bd5\uff09!");
        }
    }

}
