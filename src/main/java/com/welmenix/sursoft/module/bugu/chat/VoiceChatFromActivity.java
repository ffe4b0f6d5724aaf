package com.welmenix.sursoft.module.bugu.chat;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.renvovan.rainbowchat.logic.chat_friend.impl.ObserverProvider;
import com.renvovan.rainbowchat.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.renvovan.rainbowchat.logic.chat_friend.vv.IRealTimeVoiceWrapper;

/**
 * Answering side of a voice call (issue 15, kept minimal): the request observer checks the caller
 * (friend and online → A_UID, beCalling); the call is then accepted and the voice session started.
 */
public class VoiceChatFromActivity extends MyActivity {
    public static boolean beCalling = false;
    public String A_UID;
    private IRealTimeVoiceWrapper realTimeVoiceWrapper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_chat_out;
    }

    @Override
    protected void initView() {
        realTimeVoiceWrapper = new NewRealTimeVoiceFromWrapper(this);
        beCalling = false;
        new ObserverProvider.RealTimeVoiceChatRequestObserver(this, realTimeVoiceWrapper.getLayoutOfRealTimeVoiceOpr(), realTimeVoiceWrapper)
                .update(null, getIntent().getStringExtra("friendUIDForInit"));
    }

    @Override
    protected void initData() {
        if (!beCalling) {
            finish();
            return;
        }
        RealTimeVoiceMessageHelper.sendVideoAndVoiceRequest$Accept_to$a(this, A_UID,
                ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid(), false, -1);
        realTimeVoiceWrapper.start(true, A_UID, -1);
    }
}
