package com.welmenix.sursoft.module.bugu.chat;

import android.widget.TextView;

import com.renvovan.rainbowchat.logic.chat_friend.impl.ObserverProvider;
import com.renvovan.rainbowchat.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.renvovan.rainbowchat.logic.chat_friend.vv.IRealTimeVoiceWrapper;
import com.renvovan.rainbowchat.network.im.ChatMessageEventListener;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.helper.ActivityStackManager;

import java.util.Observer;

/**
 * Answering side of a voice call, opened by the chat screen for the caller "friendUIDForInit": the request
 * observer checks the caller (friend and online → A_UID, beCalling); the call is then accepted over IM and
 * the voice session started as a video call's answering side starts it: its engine asks the caller for the link,
 * which the caller hears as the accept. The caller aborting before that closes the screen.
 */
public class VoiceChatFromActivity extends MyActivity {
    public static boolean beCalling = false;
    public String A_UID;
    private IRealTimeVoiceWrapper realTimeVoiceWrapper;
    private final Observer realTimeVoiceCallComeObserver = (o, arg) -> {
        if (!realTimeVoiceWrapper.isTalking())
            finish();
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_chat_out;
    }

    private ChatMessageEventListener listener() {
        return ActivityStackManager.getInstance().getApplication().getIMClientManager().getTransDataListener();
    }

    @Override
    protected void initView() {
        String uid = getIntent().getStringExtra("friendUIDForInit");
        RosterElementEntity friend = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(uid);
        if (friend != null)
            ((TextView) findViewById(R.id.tvName)).setText(friend.getNickname());
        realTimeVoiceWrapper = new NewRealTimeVoiceFromWrapper(this);
        beCalling = false;
        new ObserverProvider.RealTimeVoiceChatRequestObserver(this, realTimeVoiceWrapper.getLayoutOfRealTimeVoiceOpr(), realTimeVoiceWrapper)
                .update(null, uid);
        if (!beCalling) {
            finish();
            return;
        }
        listener().setRealTimeVoiceCallComeObserver(realTimeVoiceCallComeObserver);
        RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Accept_to$a(this, A_UID,
                ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid(), false, -1);
        realTimeVoiceWrapper.start(false, A_UID, -1);
    }

    @Override
    protected void onDestroy() {
        if (listener().getRealTimeVoiceCallComeObserver() == realTimeVoiceCallComeObserver)
            listener().setRealTimeVoiceCallComeObserver(null);
        super.onDestroy();
    }
}
