/*
 * Runs a voice call inside a chat screen on top of the P2P controller. start() either answers or
 * places a call; on success it sets the static talking flag, shows the call controls, starts the
 * duration timer and subscribes to login and call events. Controller events are repackaged as
 * Messages and handled on the handler's thread, where event 18 tears the call down without sending
 * a close. stop() asks for confirmation before reaching stopImpl(), while stopNoConfirm() goes
 * there directly; both do nothing unless talking is set.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.widget.TimerViewWrapper;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.vc.core.P2PController;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.text.MessageFormat;

import net.renvovan.rainbowav.sdk.AccountManager;
import net.renvovan.rainbowav.sdk.iface.ILoginEventListener;
import net.renvovan.rainbowav.sdk.iface.IReceiveEventListener;
import net.renvovan.rainbowav.sdk.util.NetworkUtil;

public class RealTimeVoiceWrapper extends VoiceAloneProvider implements IReceiveEventListener, IRealTimeVoiceWrapper {
    private final static String TAG = RealTimeVoiceWrapper.class.getSimpleName();

    /**
     * 当前是否有实时语音通话正在进行中的标识（静态变量，整个app运行期间有效）。
     */
    private static boolean talking = false;

    /**
     * Passed to requestAction and receiveAction; it is never reassigned in this class, so every
     * call uses type 1.
     */
    private int chatType = 1;
    private TextView viewTimer = null;
    private ViewGroup layoutOfRealTimeVoiceOpr = null;
    private Button btnEndRealTimeVoice = null;
    /**
     * 主要是记录当前语音通话的时长。
     */
    private TimerViewWrapper timerViewWrapper = null;

    private LoginEventImpl loginEventImpl = null;
    /**
     * Parsed from the friend uid in start() and reused by stopImpl() as the target of closeAction.
     */
    private long toAccount;
    private boolean mReceive;

    /**
     * The parent activity must already hold the call layout, because initViews() looks the views
     * up by id and later code uses them without null checks.
     */
    public RealTimeVoiceWrapper(Activity parentActivity) {
        super(parentActivity);

        loginEventImpl = new LoginEventImpl();
        initViews();
        initListeners();
    }

    private void initViews() {
        this.viewTimer = (TextView) parentActivity.findViewById(R.id.chatting_list_view_realtime_voice_timerView);
        this.layoutOfRealTimeVoiceOpr = (ViewGroup) parentActivity.findViewById(R.id.chatting_list_view_realtime_voice_opr_sublayout);
        this.btnEndRealTimeVoice = (Button) parentActivity.findViewById(R.id.chatting_list_view_realtime_voice_endBtn);

        // Each tick writes the formatted elapsed time into viewTimer.
        this.timerViewWrapper = new TimerViewWrapper(parentActivity) {
            @Override
            protected void timerChanged(String hh_mm_ssStr) {
                viewTimer.setText(hh_mm_ssStr);
            }
        };
    }

    private void initListeners() {
        // The end button goes through stop(true), so the user is asked to confirm and a close
        // action is sent to the peer.
        this.btnEndRealTimeVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop(true);
            }
        });
    }

    @Override
    public void start(boolean receive, String friendUid, int anychat_user_id) {
        mReceive = receive;
        // A uid that is not a decimal number makes Long.parseLong throw before anything is
        // started.
        toAccount = Long.parseLong(friendUid);
        init();
        int ret;
        if (receive) {
            //接受对方的请求
            ret = VVP2PProvider.getInstance(parentActivity).getP2PController().receiveAction(
                    AccountManager.myAccount, toAccount, NetworkUtil.getApn(parentActivity), chatType, 0);

            // A failed audioStart only shows a toast; the call still continues if receiveAction
            // returned 0.
            if (!audioStart()) {
                Toast.makeText(parentActivity, "audioStart fail!", Toast.LENGTH_LONG).show();
            }
        } else {
            ret = VVP2PProvider.getInstance(parentActivity).getP2PController()
                    .requestAction(AccountManager.myAccount, toAccount, NetworkUtil.getApn(parentActivity), chatType);
            // The caller side sets both flags true here; event 8 sets them back to false once the
            // peer accepts.
            myController.mMicphone = true;
            myController.mSound = true;
        }
        // Any nonzero result releases resources and returns before talking is set, so stop() and
        // stopNoConfirm() later do nothing.
        if (ret != 0) {
            Log.e(TAG, "Request or receive fail,errorCode=" + ret);
            Log.e(TAG, "action fail, chatType=" + chatType);
            release();
            return;
        }

        // The flag is static, so every instance and isTalkingImpl() see the same state.
        talking = true;

        this.layoutOfRealTimeVoiceOpr.setVisibility(View.VISIBLE);

        // 计时器
        this.timerViewWrapper.start();

        // Replaces the controller's login listener while the call lasts; stopImpl() sets it back
        // to null.
        P2PController.getInstance().setLoginEventListener(loginEventImpl);

        // From here on, controller events arrive in onReceiveEvent().
        VVP2PProvider.getInstance(parentActivity).getP2PController().registryRequestEventListener(this);
    }

    @Override
    public void stop(final boolean needSendCloseAction) {
        // The dialog is shown only during a call; otherwise the method does nothing.
        if (isTalking()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity)
                    .setTitle(parentActivity.getString(R.string.general_prompt))
                    .setMessage(parentActivity.getString(R.string.real_time_chat_end_chatting))
                    .setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {
                            stopNoConfirm(needSendCloseAction);
                        }
                    }).setNegativeButton(parentActivity.getString(R.string.general_no), null);

            builder.show();
        }
    }

    @Override
    public void stopNoConfirm(final boolean needSendCloseAction) {
        if (isTalking())
            stopImpl(needSendCloseAction);
    }

    /**
     * Order of steps: hide controls, drop the login listener, optionally tell the peer, unregister
     * from events, release, clear the flag, then stop the timer.
     */
    private void stopImpl(final boolean needSendCloseAction) {
        Log.d(TAG, "RealTimeVoiceWrapper.stop begin");

        this.layoutOfRealTimeVoiceOpr.setVisibility(View.GONE);

        P2PController.getInstance().setLoginEventListener(null);

        if (needSendCloseAction)
            VVP2PProvider.getInstance(parentActivity).getP2PController().closeAction(AccountManager.myAccount, toAccount, 1);

        if (VVP2PProvider.getInstance(parentActivity).getP2PController() != null)
            VVP2PProvider.getInstance(parentActivity).getP2PController().unRegistryRequestEventListener(this);

        release();

        // Cleared only after release(), so isTalking() stays true while teardown is running.
        talking = false;

        this.timerViewWrapper.stop();

        Log.d(TAG, "RealTimeVoiceWrapper.stop end");

    }

    /**
     * 当前是否已有实时语音的通话正在进行中标识.
     */
    @Override
    public boolean isTalking() {
        return isTalkingImpl();
    }

    /**
     * Static so other code can check for an ongoing call without holding a wrapper instance.
     */
    public static boolean isTalkingImpl() {
        return talking;
    }

    @Override
    public ViewGroup getLayoutOfRealTimeVoiceOpr() {
        return layoutOfRealTimeVoiceOpr;
    }

    @Override
    public void onReceiveEvent(int eventId, long fromAccount, byte[] detail) {
        Message message = new Message();
        message.what = eventId;
        Bundle bundle = new Bundle();
        bundle.putLong("fromAccount", fromAccount);
        bundle.putByteArray("detail", detail);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this wrapper, so
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handler.handleMessage|current thread=" + Thread.currentThread());

            // Falls back to 0 if the bundle has no sender.
            long fromAccount = msg.getData().getLong("fromAccount", 0);
            switch (msg.what) {
                case -2: {// P2P连接失败
                    Log.d(TAG, "DEBUG: \u4e0e\u5bf9\u65b9p2p\u8fde\u63a5\u5931\u8d25!");
                    break;
                }
                case 8: {// 对方接受了请求
                    // The result of audioStart is ignored on this path.
                    audioStart();
                    myController.mMicphone = false;
                    myController.mSound = false;
                    Log.d(TAG, "DEBUG\uff1a" + fromAccount + "\u63a5\u53d7\u4e86\u8bf7\u6c42\uff0c\u8bed\u97f3\u901a\u8bdd\u4e2d...");
                    break;
                }
                case 18: {// 请求被拒绝,或者被挂断
                    // Looks up the peer among the friends to show a nickname; a null result is
                    // handled on the next line.
                    RosterElementEntity ree = ActivityStackManager.getInstance().getApplication()
                            .getIMClientManager().getFriendsListProvider().getFriendInfoByUid("" + fromAccount);
                    // With a known friend the nickname plus a space goes into the message pattern;
                    // otherwise an empty string is used.
                    WidgetUtils.showToast(parentActivity, MessageFormat.format(parentActivity.getString(R.string.real_time_chat_has_been_end), ree != null ? ree.getNickname() + " " : ""), WidgetUtils.ToastType.INFO);
                    // Calls stopImpl directly, so the confirmation dialog and the talking check
                    // are skipped and no close action is sent back.
                    stopImpl(false);
                    break;
                }
                case 20: {// P2P连接成功
                    Log.d(TAG, "Promt: P2P is ok, enjoy it.");
                    break;
                }
                case 29: {//语音切换
                    Log.d(TAG, fromAccount + "\u5df2\u5207\u6362\u5230\u8bed\u97f3\u901a\u8bdd\uff01");
                    break;
                }
            }
        }
    };


    /**
     * Installed only between a successful start() and stopImpl().
     */
    private class LoginEventImpl implements ILoginEventListener {
        @Override
        public void onLoginSucc(long fromAccount, byte[] detail) {
            Log.i(TAG, "\u3010VV1_for_RealtimeVoice\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u6210\u529f\uff08\u540e\u53f0\u767b\u9646\u91cd\u8bd5\uff09.");
            // Keeps the shared account id in step with the controller's report.
            AccountManager.myAccount = fromAccount;

            if (isTalkingImpl()) {
                NetworkUtil.isNetSupport(parentActivity);
            }
        }

        @Override
        public void onLoginFail(long fromAccount, byte[] detail) {
            Log.e(TAG, "\u3010VV1_for_RealtimeVoice\u3011\u4e0a\u62a5\u670d\u52a1\u5668\u5931\u8d25\uff08\u540e\u53f0\u767b\u9646\u91cd\u8bd5\uff09!");
        }
    }
}
