/*
 * Drives the caller's side of an outgoing real-time voice call: initData reads the callee uid from
 * the intent and shows the callee's name and rounded avatar. It then starts a ringing prompt and
 * sends the call request off the main thread. Replies arrive through realTimeVoiceCallOutObserver,
 * registered on the shared transfer-data listener: refusal closes without sending an abort,
 * acceptance starts the voice wrapper and releases the calling-state resources, and any other
 * value closes and sends an abort. finish, dismissNotSendReject and the accept branch each run
 * _onPause before _finish, which unregisters the P2P request listener, stops the timeout handler
 * and releases the prompt player. Incoming call requests are observed only between onResume and
 * onPause.
 */
package com.welmenix.sursoft.module.bugu.chat;

import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.selsatec.android.DelayedHandler;
import com.selsatec.android.widget.alert.AlertDialog;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.impl.ObserverProvider;
import com.renvovan.rainbowchat.logic.chat_friend.utils.MessageHelper;
import com.renvovan.rainbowchat.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.renvovan.rainbowchat.logic.chat_friend.vv.IRealTimeVoiceWrapper;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VVP2PProvider;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallOutActivity;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;

import java.util.Observable;
import java.util.Observer;

public class VoiceChatOutActivity extends MyActivity {

    /**
     * Ringing timeout in milliseconds (30 s); passed to delayedHandler, whose fireRun shows a
     * timeout toast and finishes the call.
     */
    public static final int DEFAULT_CALLING_TIMEOUT = 30 * 1000;

    private String friendUIDForInit;
    private MediaPlayer promtMp = null;
    /**
     * Set from the intent in initData; initView reads them to decide whether a pending incoming
     * request is still fresh enough to handle.
     */
    private boolean startupRealTimeVoiceBeCallingForInit = false;
    private long startupRealTimeVoiceBeCallingTimeForInit = 0;
    /**
     * Replaced in initData and put into back mode by _onPause, so incoming audio and video events
     * can still be received while this call is ringing.
     */
    private VideoCallOutActivity.NewVVReceiveEventListener newVVReceiveEventListener = null;
    private IRealTimeVoiceWrapper realTimeVoiceWrapper = null;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.ivVoiceCancel)
    ImageView ivVoiceCancel;
    @BindView(R.id.ivMaikefeng)
    ImageView ivMaikefeng;
    @BindView(R.id.ivJingyin)
    ImageView ivJingyin;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.textView32)
    TextView tvStatus;
    @BindView(R.id.tvVoiceChatTime)
    TextView tvVoiceChatTime;
    @BindView(R.id.tvDoubleMeans)
    TextView tvDoubleMeans;

    @Override
    protected int getLayoutId() {
        // In Android, window features must be requested before the content view is set. The
        // translucent flag and transparent color let the layout draw under the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        return R.layout.activity_voice_chat_out;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and cleared in onPause, so incoming voice chat requests reach this
        // screen only while it is in the foreground.
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().setRealTimeVoiceChatRequestObserver(realTimeVoiceChatRequestObserver);
    }

    /**
     * Sends a plain text chat message to the callee uid; used by the timeout dialog to tell the
     * caller's friend that the request was missed.
     */
    public void sendPlainTextMessageImpl(String msgContent, Observer sucessObs){
        MessageHelper.sendPlainTextMessageAsync(this, friendUIDForInit, msgContent, sucessObs);
    }
    @Override
    protected void initView() {
        // 构造实时语音通信的Observer
        this.realTimeVoiceWrapper = new NewRealTimeVoiceOutWrapper(this);
        // The request observer shares the wrapper's layout and the wrapper itself, so an incoming
        // request handled here drives the same voice session.
        realTimeVoiceChatRequestObserver = new ObserverProvider.RealTimeVoiceChatRequestObserver(this, realTimeVoiceWrapper.getLayoutOfRealTimeVoiceOpr(), realTimeVoiceWrapper);

        // 当前客户端本身已在实时音视频过程中
        if (realTimeVoiceWrapper!=null && realTimeVoiceWrapper.isTalking()){
            new AlertDialog.Builder(this)
                    .setTitle($$(R.string.general_faild))
                    .setMessage($$(R.string.real_time_chat_request_at_real_time_voice_chating_for_source))
                    .setPositiveButton($$(R.string.general_got_it), null).show();
        }
        // 当目前有音视频请求时
        else if(startupRealTimeVoiceBeCallingForInit){
            // 请求时间已超过26秒则视为超时
            long offsetInThreshold = System.currentTimeMillis() - startupRealTimeVoiceBeCallingTimeForInit;
            // The age is measured from the intent's timestamp. A missing extra gives 0, so the
            // offset equals the current epoch time and is far above 26000, which shows the timeout
            // dialog. A request 10000 ms old is under the threshold and is passed to the observer
            // with the friend uid.
            if(offsetInThreshold > 26000L){
                new AlertDialog.Builder(VoiceChatOutActivity.this)
                        .setTitle($$(R.string.general_prompt))
                        .setMessage($$(R.string.real_time_chat_be_request_from_notification_timeout_hint))
                        .setPositiveButton($$(R.string.real_time_chat_be_request_from_notification_timeout_hint_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A null observer means no callback is wanted after the text
                                // message is sent.
                                sendPlainTextMessageImpl($$(R.string.real_time_chat_be_request_from_notification_timeout_hint_message),null);
                            }
                        })
                        .setNegativeButton($$(R.string.general_cancel), null).show();
            }
            else{
                // 开始处理音视频通信请求
                if(realTimeVoiceChatRequestObserver != null)
                    realTimeVoiceChatRequestObserver.update(null, friendUIDForInit);
            }
        }
    }

    @Override
    protected void initData() {
        this.friendUIDForInit = getIntent().getStringExtra("friendUIDForInit");
        this.startupRealTimeVoiceBeCallingForInit = getIntent().getBooleanExtra("startupRealTimeVoiceBeCallingForInit", false);
        // 0 when the extra is absent.
        this.startupRealTimeVoiceBeCallingTimeForInit = getIntent().getLongExtra("startupRealTimeVoiceBeCallingTimeForInit", 0);
        // Name and avatar are filled in only when the uid is found in the local friends list;
        // otherwise the default views stay as laid out.
        RosterElementEntity wannaRemovedFriendForInit = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(friendUIDForInit);
        if (wannaRemovedFriendForInit!=null){
            tvName.setText(wannaRemovedFriendForInit.getNickname());
            Glide.with(getContext())
                    .load(wannaRemovedFriendForInit.getUserAvatarFileName())
                    .transform(new MultiTransformation<>(new CenterCrop(),new RoundedCorners(20)))
                    .into(ivHeader);
        }
        // Registered before the request is sent, so a reply from the callee cannot arrive with no
        // observer to receive it.
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().setRealTimeVoiceCallOutObserver(realTimeVoiceCallOutObserver);
        // Any listener left from an earlier initialisation is taken out of back mode before a new
        // one replaces it.
        if(newVVReceiveEventListener != null)
            newVVReceiveEventListener.setBack(false);
            // 在呼叫过程中也能接收实时音视频的通信事件
        newVVReceiveEventListener = new VideoCallOutActivity.NewVVReceiveEventListener(VoiceChatOutActivity.this);
            VVP2PProvider.getInstance(this).getP2PController().registryRequestEventListener(newVVReceiveEventListener);
        // promtMp is kept so _finish can stop and release the ringing sound.
        promtMp = PromtHelper.calling2Promt(this);
        sendRequest();
    }

    @OnClick({R.id.ivVoiceCancel, R.id.ivMaikefeng, R.id.ivJingyin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivVoiceCancel:
                // Ends the wrapper without asking for confirmation; the following finish also
                // sends the abort message and releases resources.
                realTimeVoiceWrapper.stopNoConfirm(true);
                finish();
                break;
            case R.id.ivMaikefeng:
                // Only writes to standard output; these buttons change no call state.
                System.out.println("啥也不想说...");
                break;
            case R.id.ivJingyin:
                System.out.println("说点啥呢...");
                break;
        }
    }

    @Override
    public void finish() {
        // _onPause detaches the reply observer first, so no late reply acts on a closing screen.
        // _finish(false) then sends the abort to the callee.
        this._onPause();
        this._finish(false);
        super.finish();
    }

    /**
     * Used when the callee refused: it runs the same teardown as finish, but does not send an
     * abort, because the call is already over on the other side.
     */
    public void dismissNotSendReject() {
        this._onPause();
        this._finish(true);
        super.finish();
    }
    /**
     * Clearing the shared call-out observer stops further replies being delivered here;
     * setBack(true) puts the request listener into back mode.
     */
    protected void _onPause() {
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().setRealTimeVoiceCallOutObserver(null);
        if(newVVReceiveEventListener != null)
            newVVReceiveEventListener.setBack(true);
    }

    /**
     * Shared teardown: it unregisters the P2P listener, stops and drops the timeout handler, and
     * stops and releases the prompt player. An abort is sent only when finishNotSendReject is
     * false.
     */
    public void _finish(boolean finishNotSendReject){
        VVP2PProvider.getInstance(this).getP2PController().unRegistryRequestEventListener(newVVReceiveEventListener);
        if(delayedHandler != null){
            delayedHandler.stop();
            delayedHandler = null;
        }
        // MediaPlayer.stop throws IllegalStateException in some player states, so the error is
        // ignored and release still runs.
        try{if(promtMp!=null) promtMp.stop();}catch(Exception e){}
        if(promtMp!=null){
            promtMp.release();
            promtMp = null;
        }
        if (!finishNotSendReject){
            sendEndCall();
        }
    }

    private void sendRequest() {
        //发送实时语音请求到服务端，从而通知对方
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                // Runs on a background thread because it sends a network message. The local user's
                // uid comes from the IM client manager.
                return RealTimeVoiceMessageHelper.sendRealTimeVoiceRequest$Requestting_from$a(VoiceChatOutActivity.this,
                        friendUIDForInit,
                        ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid(),
                        false, -1);
            }
            @Override
            protected void onPostExecute(Integer code) {
                // A non-zero return code means the request was not sent, so finish tears down the
                // call; that path also sends an abort.
                if (code != 0) {
                    finish();
                }
            }
        }.execute();
    }

    /**
     * Sends the abort message in the background, then shows one toast on success (code 0) and
     * another on failure.
     */
    private void sendEndCall() {
        new AsyncTask<Object, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Object... params) {
                return RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Abort_from$a(VoiceChatOutActivity.this,
                        friendUIDForInit,
                        ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid());
            }

            @Override
            protected void onPostExecute(Integer code) {
                if (code == 0) {
                    ToastUtils.show(VoiceChatOutActivity.this.getString(R.string.real_time_chat_request_canceled));
                }else{
                    Log.w(VideoCallOutActivity.class.getSimpleName(), "Canceled request is failed to send.");
                    ToastUtils.show(getString(R.string.real_time_chat_request_canceled_request_send_faild));
                }
            }
        }.execute();
    }

    private Observer realTimeVoiceChatRequestObserver = null;
    /**
     * The reply is an Integer code: 0 means refused, 1 means accepted, and any other value closes
     * the screen through finish, which also sends an abort. A non-Integer argument makes the cast
     * throw.
     */
    private Observer realTimeVoiceCallOutObserver = new Observer(){
        @Override
        public void update(Observable o, Object arg) {
            // 对方拒绝
            if((Integer)arg == 0){
                ToastUtils.show(getString(R.string.real_time_chat_request_be_refused));
                fireEndExtra();
                dismissNotSendReject();
            }// 对方接受
            else if((Integer)arg == 1){
                ToastUtils.show(getString(R.string.real_time_chat_request_be_agree));
                // The accepted call stays on this screen, so the button label and status text
                // switch to the in-call state.
                tvDoubleMeans.setText("挂断");
                tvStatus.setText("正在通话中...");
                Log.d("BBBBBBBB", "好友同意了你的实时语音聊天请求！");
                fireWhenFriendAccept();
                // Only the calling-state resources are released here; the activity stays open for
                // the call. Passing true means no abort is sent.
                _onPause();
                _finish(true);
            }
            // 关闭窗口
            else{
                finish();
            }
        }
    };
    /**
     * Built when the activity object is created. _finish stops it and sets it to null, so after
     * teardown fireRun cannot close the screen.
     */
    private DelayedHandler delayedHandler = new DelayedHandler(DEFAULT_CALLING_TIMEOUT)
    {
        @Override
        protected void fireRun() {
            ToastUtils.show(getString(R.string.real_time_chat_request_timeout));
            finish();
        }
    };
    /**
     * Starts the live voice session with the callee uid and -1 as the last argument, the same
     * value sendRequest passes.
     */
    private void fireWhenFriendAccept(){
        realTimeVoiceWrapper.start(true, friendUIDForInit, -1);
    }

    /**
     * Empty hook called just before the screen closes on a refused call; subclasses can override
     * it.
     */
    protected void fireEndExtra(){}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        // Pairs with onResume: incoming request handling stops once the screen leaves the
        // foreground.
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener().setRealTimeVoiceChatRequestObserver(null);
        super.onPause();
    }

    @Override
    public boolean isSwipeEnable() {
        // Swipe gestures are turned off for this screen.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are not passed to the superclass, so default key handling such as back
        // navigation does not run. The call must be ended with the cancel button.
        return false;
    }
}
