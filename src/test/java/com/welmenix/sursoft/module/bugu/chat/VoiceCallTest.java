package com.welmenix.sursoft.module.bugu.chat;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** CA1 and CA2 between two users: the voice-call signalling goes through the IM relay both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VoiceCallTest {

    private ChatPeer peer;
    private MyApplication app;

    @Before
    public void start() throws Exception {
        // The ring tones: the shadow player plays any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        peer = new ChatPeer();
        app = peer.loginBoth();
        until(() -> app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002") != null);
    }

    @After
    public void stop() {
        peer.stop();
    }

    private Protocal signal(int typeu) throws Exception {
        return peer.receive(p -> p.getType() == Protocal.T_DATA && p.getTypeu() == typeu);
    }

    private VoiceChatOutActivity call() throws Exception {
        VoiceChatOutActivity out = Robolectric.buildActivity(VoiceChatOutActivity.class,
                new Intent().putExtra("friendUIDForInit", "400002")).setup().get();
        assertEquals("400001", signal(31).getDataContent());
        return out;
    }

    @Test
    public void ca1ACallRingsTheFriendAndHisRefusalEndsIt() throws Exception {
        VoiceChatOutActivity out = call();
        peer.send(Protocal.T_DATA, "400001", "400002", "fpR", 34);
        until(out::isFinishing);
        assertEquals(out.getString(R.string.real_time_chat_request_be_refused), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ca1CancellingTheCallAbortsItOnTheOtherSide() throws Exception {
        VoiceChatOutActivity out = call();
        out.findViewById(R.id.ivVoiceCancel).performClick();
        assertNotNull(signal(32));
    }

    @Test
    public void ca2AnIncomingCallIsAnsweredAndHungUp() throws Exception {
        FriendChattingActivity chat = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
        peer.send(Protocal.T_DATA, "400001", "400002", "fpQ", 31);
        until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        VoiceChatFromActivity from = Robolectric.buildActivity(VoiceChatFromActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("400001", signal(33).getDataContent());
        from.findViewById(R.id.ivVoiceCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        until(from::isFinishing);
    }

    @Test
    public void ca2ACallFromSomeoneNotAFriendIsNotAnswered() throws Exception {
        VoiceChatFromActivity from = Robolectric.buildActivity(VoiceChatFromActivity.class,
                new Intent().putExtra("friendUIDForInit", "400009")).setup().get();
        assertTrue(from.isFinishing());
        assertNull(signal(33));
    }
}
