/*
 * Contract a chat screen uses to start and end a real-time voice call and reach its controls.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import android.view.ViewGroup;

public interface IRealTimeVoiceWrapper {

    void start(boolean receive, String toAccount, int chatType);

    void stop(final boolean needSendCloseAction);
    void stopNoConfirm(final boolean needSendCloseAction);

    boolean isTalking();

    ViewGroup getLayoutOfRealTimeVoiceOpr();

}
