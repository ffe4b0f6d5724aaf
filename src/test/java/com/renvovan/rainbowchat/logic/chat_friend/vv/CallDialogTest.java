/*
 * Builds each of the three voice-call dialogs directly over an open friend chat, shows it and taps
 * its end or reject control. After each step it reads the peer's next T_DATA signal of the
 * expected typeu and checks that its content is "400001". start first gives ShadowMediaPlayer an
 * info provider so any ring tone source has media info, then logs both users in, waits for 400002
 * and opens the chat.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.NewVoiceCallOutDialog;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * No screen opens the dialog-style voice-call screens (the chats open VoiceChatOutActivity and
 * VoiceChatFromActivity for the same calls); built by hand over a friend chat, they still signal through the relay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class CallDialogTest {

    private ChatPeer peer;
    private FriendChattingActivity chat;

    @Before
    public void start() throws Exception {
        // A default MediaInfo is returned for any source the dialogs play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        peer = new ChatPeer();
        MyApplication app = peer.loginBoth();
        until(() -> app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002") != null);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
    }

    @After
    public void stop() {
        peer.stop();
    }

    /**
     * Returns the data content of the next T_DATA message the peer gets with this typeu.
     */
    private String signal(int typeu) throws Exception {
        return peer.receive(p -> p.getType() == Protocal.T_DATA && p.getTypeu() == typeu).getDataContent();
    }

    @Test
    public void theOutgoingDialogsRingTheFriendAndEndingThemAbortsTheCall() throws Exception {
        // Showing the dialog must send the typeu 31 signal; its end button must then send typeu
        // 32.
        VoiceCallOutDialog out = new VoiceCallOutDialog(chat, "400002");
        out.show();
        assertEquals("400001", signal(31));
        out.findViewById(R.id.chatting_real_time_voice_request_out_dialog_end_btn).performClick();
        assertEquals("400001", signal(32));

        // The builder variant is checked for the same pair of signals as the first dialog.
        NewVoiceCallOutDialog.Builder next = new NewVoiceCallOutDialog.Builder(chat, chat, "400002").setChatUserINfo("400002");
        next.show();
        assertEquals("400001", signal(31));
        next.findViewById(R.id.ivCancel).performClick();
        assertEquals("400001", signal(32));
    }

    @Test
    public void theIncomingDialogRejectsTheCall() throws Exception {
        // Tapping reject on the incoming dialog must send the typeu 34 signal.
        VoiceCallComeDialog come = new VoiceCallComeDialog(chat, "400002");
        come.show();
        come.findViewById(R.id.chatting_real_time_voice_request_come_dialog_rejectBtn).performClick();
        assertEquals("400001", signal(34));
    }
}
