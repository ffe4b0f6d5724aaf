/*
 * Shows an outgoing voice-call dialog that, once setChatUserINfo is called, shows the friend's
 * name and avatar, registers a request-event listener with the VVP2PProvider controller, plays a
 * calling prompt and sends the call request on a background task. The constructor installs
 * realTimeVoiceCallOutObserver on the transfer-data listener, so the friend's reply arrives there
 * and either hands off to OnListener.fireWhenFriendAccept or ends the call. Both dismiss paths run
 * _onPause and then _finish, which free the prompt player, handler and event listener. dismiss
 * also sends an abort request to the friend, while dismissNotSendReject, used after a reply, does
 * not.
 */
package com.welmenix.sursoft.dialog;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.selsatec.android.DelayedHandler;
import com.selsatec.android.widget.WidgetUtils;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VVP2PProvider;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VideoCallOutActivity;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

public class NewVoiceCallOutDialog {

    /** 请求码（无实际意义） */
    private static final int REQUEST_CODE = 0x11;
    /**
     * 1000 * 30 = 30000, given to delayedHandler as its delay; its fireRun shows a timeout toast
     * and calls dismiss, which also sends the abort request.
     */
    public final static int DEFAULT_CALLING_TIMEOUT = 1000 * 30;


    /**
     * Each callback is called only when a listener is set: fireWhenFriendAccept from the observer
     * on reply 1, onCancel from the ivCancel click, and onMaikefeng and onJingyin from clicks on
     * ivMaikefeng and ivJingyin.
     */
    public interface OnListener {
        /**
         * 好友接受后的触发事件（此时可以启动音视频服务哦）
         */
        void fireWhenFriendAccept(BaseDialog dialog);

        /**
         * 点击取消/挂断按钮时的触发事件
         */
        void onCancel(BaseDialog dialog);
        void onMaikefeng(BaseDialog dialog);
        void onJingyin(BaseDialog dialog);
    }

    /**
     * Call setChatUserINfo after construction, since only that method registers the event
     * listener, starts the prompt and sends the request.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ImageView ivHeader;
        private final ImageView ivCancel;
        private final ImageView ivMaikefeng;
        private final ImageView ivJingyin;
        private final TextView tvName;
        private String img;

        /**
         * May stay null; every callback site checks it first.
         */
        private OnListener mListener;

        public Builder(Context context, Activity parentActivity, String parentFriendUID) {
            super(context);
            this.parentActivity = parentActivity;
            this.parentFriendUID = parentFriendUID;
            setContentView(R.layout.dialog_new_voice_callout);

            setAnimStyle(BaseDialog.ANIM_IOS);
            ivHeader = findViewById(R.id.ivHeader);
            ivCancel = findViewById(R.id.ivCancel);
            ivMaikefeng = findViewById(R.id.ivMaikefeng);
            ivJingyin = findViewById(R.id.ivJingyin);
            tvName = findViewById(R.id.tvName);
            setOnClickListener(ivCancel);
            setOnClickListener(ivMaikefeng);
            setOnClickListener(ivJingyin);
            // The reply observer is installed before any request goes out;
            // newVVReceiveEventListener is still null here, so its setBack step is skipped.
            _onResume();
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * An unknown uid leaves the name and avatar as laid out, but the listener registration,
         * the prompt and the request still happen.
         */
        public Builder setChatUserINfo(String senderUid) {
            RosterElementEntity rosterElementEntity = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(senderUid);
            if (rosterElementEntity != null) {
                tvName.setText(rosterElementEntity.getNickname());
                // The avatar is center-cropped, then given rounded corners of radius 20.
                Glide.with(getContext())
                        .load(rosterElementEntity.getUserAvatarFileName())
                        .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                        .into(ivHeader);
            }

            // Because it is created after the constructor's _onResume, later _onPause and
            // _onResume calls find it non-null and toggle its back flag.
            newVVReceiveEventListener = new VideoCallOutActivity.NewVVReceiveEventListener(parentActivity);

            VVP2PProvider.getInstance(parentActivity)
                    .getP2PController()
                    .registryRequestEventListener(newVVReceiveEventListener);

            // 播放呼叫提示音
            promtMp = PromtHelper.calling2Promt(parentActivity);
            // 向对方发起对话的邀请
            sendRequest();
            return this;
        }

        /** 发起呼叫的Activity */
        private Activity parentActivity = null;
        /** 要跟谁视频通话的好友uid */
        private String parentFriendUID = null;
        /** 提示呼叫提示音播放器 */
        private MediaPlayer promtMp = null;
        /** 音视频请求事件监听器 */
        private VideoCallOutActivity.NewVVReceiveEventListener newVVReceiveEventListener = null;

        /**
         * Teardown for when the friend has already answered: the observer is removed and resources
         * are freed as in dismiss, but no abort request is sent.
         */
        public void dismissNotSendReject(){
            // 取消拒绝/接受通知的监听
            _onPause();
            // 释放资源，不发送挂断数据包
            _finish(true);
            super.dismiss();
        }


        private void sendRequest() {
            // 向对方发起对话的邀请
            AsyncTask<Object, Integer, Integer> task = new AsyncTask<Object, Integer, Integer>() {

                @Override
                protected Integer doInBackground(Object... args) {
                    // 执行发送“视频/语音通话”等请求命令
                    return RealTimeVoiceMessageHelper.sendRealTimeVoiceRequest$Requestting_from$a(parentActivity, parentFriendUID,
                            ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid(), false, -1);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    // Zero counts as success, as in sendEndCall; any other code dismisses, which
                    // also sends the abort request.
                    if (result != 0) {
                        dismiss();
                    }
                }
            };
            task.execute();
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            // The listener gets onCancel before dismiss stops the prompt and sends the abort
            // request.
            if (view == ivCancel) {
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
                dismiss();
            } else if (view == ivMaikefeng) {
                if (mListener != null) {
                    mListener.onMaikefeng(getDialog());
                }
            } else if (view == ivJingyin) {
                if (mListener != null) {
                    mListener.onJingyin(getDialog());
                }
            } else {
                // Any other clicked view also dismisses and sends the abort request.
                dismiss();
            }

        }

        ///////////////////////////////////////////////////////
        /////				   画面回退
        ///////////////////////////////////////////////////////
        protected void _onResume() {
            // 开始对拒绝/接受通知的监听
            ActivityStackManager.getInstance().getApplication()
                    .getIMClientManager()
                    .getTransDataListener()
                    .setRealTimeVoiceCallOutObserver(realTimeVoiceCallOutObserver);

            // Skipped when setChatUserINfo has not yet created the listener, as in the
            // constructor's call.
            if (newVVReceiveEventListener != null) {
                newVVReceiveEventListener.setBack(false);
            }
        }

        /**
         * Passes null to the same setter that _onResume used, replacing this dialog's observer,
         * then sets the listener's back flag to true.
         */
        protected void _onPause() {
            // 不需要再监听拒绝或接受通知了
            ActivityStackManager.getInstance().getApplication()
                    .getIMClientManager()
                    .getTransDataListener()
                    .setRealTimeVoiceCallOutObserver(null);

            if (newVVReceiveEventListener != null) {
                newVVReceiveEventListener.setBack(true);
            }
        }
        /** 监听对方是接受还是拒绝了实时语音聊天请求通知 */
        private Observer realTimeVoiceCallOutObserver = new Observer() {
            public void update(Observable o, Object arg) {
                // 对方的应答结果：0为拒绝，1为同意
                Integer key = (Integer)arg;
                // Replies 0 and 1 both end with dismissNotSendReject, because the friend already
                // answered and needs no abort. Any other code goes through dismiss, which does
                // send one.
                if(key.intValue() == 0) {
                    ToastUtils.show(parentActivity.getString(R.string.real_time_chat_request_be_refused));
                    // fireEndExtra is empty here and runs before teardown.
                    fireEndExtra();
                    dismissNotSendReject();
                } else if(key.intValue() == 1) {
                    ToastUtils.show(parentActivity.getString(R.string.real_time_chat_request_be_agree));
                    Log.d("BBBBBBBB","好友同意了你的实时语音聊天请求！" );
                    if(mListener != null) {
                        // Called before dismissNotSendReject stops the prompt and unregisters the
                        // event listener.
                        mListener.fireWhenFriendAccept(getDialog());
                    }

                    dismissNotSendReject();
                } else {
                    WidgetUtils.showToast(parentActivity, MessageFormat.format("Obtained the feedback,but responseCode={0},unkown parameter!", key));
                    dismiss();
                }
            }
        };
        /**
         * When fireRun runs, it shows the timeout toast and dismisses, sending the abort request;
         * _finish stops this handler and sets it to null.
         */
        private DelayedHandler delayedHandler = new DelayedHandler(DEFAULT_CALLING_TIMEOUT) {
            protected void fireRun() {
                ToastUtils.show(parentActivity.getString(R.string.real_time_chat_request_timeout));
                dismiss();
            }
        };

        /**
         * 请求结束后的额外动作
         */
        protected void fireEndExtra() {};

        /**
         * 销毁dialog及时使用这个方法
         */
        @Override
        public void dismiss() {
            // First the observer is removed, then resources are freed and the abort request is
            // sent, and last the base dialog closes.
            _onPause();
            _finish(false);
            super.dismiss();
        }

        /**
         * Shared by both dismiss paths; passing true for finishNotSendReject skips the abort
         * request.
         */
        public void _finish(boolean finishNotSendReject) {
            // 不需要再监听音视频请求事件了
            VVP2PProvider.getInstance(parentActivity)
                    .getP2PController()
                    .unRegistryRequestEventListener(newVVReceiveEventListener);

            // 停掉定时器
            if(delayedHandler != null) {
                delayedHandler.stop();
                // Nulling it makes a later _finish call skip the stop.
                delayedHandler = null;
            }

            // 停掉提示音
            try {
                // MediaPlayer.stop can throw IllegalStateException in some player states; the
                // catch ignores any failure so that release still runs.
                if(promtMp != null)
                    promtMp.stop();
            } catch (Exception e) {}
            // The player is released and nulled, so a repeated _finish does not touch it again.
            if(promtMp != null) {
                promtMp.release();
                promtMp = null;
            }

            // 是否不需要发送“拒绝”数据包
            if(!finishNotSendReject){
                // 发送“挂断”数据包
                sendEndCall();
            }
        }

        private void sendEndCall(){
            // 发送挂断请求
            AsyncTask<Object, Integer, Integer> task = new AsyncTask<Object, Integer, Integer>() {

                @Override
                protected Integer doInBackground(Object... args) {
                    // 执行发送取消呼叫的指令
                    return RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Abort_from$a(parentActivity
                            , parentFriendUID, ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid());
                }

                @Override
                protected void onPostExecute(Integer result) {
                    // This runs after the dialog has already been dismissed, so the outcome is
                    // reported only as a toast through parentActivity.
                    if (result == 0) {
                        ToastUtils.show(parentActivity.getString(R.string.real_time_chat_request_canceled));
                    } else {
                        Log.w(VideoCallOutActivity.class.getSimpleName(), "Canceled request is failed to send.");
                        WidgetUtils.showToast(parentActivity, parentActivity.getString(R.string.real_time_chat_request_canceled_request_send_faild), WidgetUtils.ToastType.WARN);
                    }

                }
            };
            task.execute();
        }

    }

}
