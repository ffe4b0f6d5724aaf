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

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** CA3 and CA4 between two users: the video-call signalling goes through the IM relay both ways. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VideoCallTest {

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

    private String signal(int typeu) throws Exception {
        return peer.receive(p -> p.getType() == Protocal.T_DATA && p.getTypeu() == typeu).getDataContent();
    }

    @Test
    public void ca3AVideoCallRingsTheFriendAndEndingItAbortsIt() throws Exception {
        VideoCallOutActivity out = Robolectric.buildActivity(VideoCallOutActivity.class,
                IntentFactory.createVideoCallOutIntent(app, "400002")).setup().get();
        assertEquals("400001", signal(17));
        out.findViewById(R.id.video_call_out_endBtn).performClick();
        assertEquals("400001", signal(18));
    }

    @Test
    public void ca4AnIncomingVideoCallRingsAndIsRejected() throws Exception {
        FriendChattingActivity chat = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
        peer.send(Protocal.T_DATA, "400001", "400002", "fpV", 17);
        until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoCallComeActivity come = Robolectric.buildActivity(VideoCallComeActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        come.findViewById(R.id.video_call_come_rejectBtn).performClick();
        assertEquals("400001", signal(20));
        until(come::isFinishing);
    }
}
