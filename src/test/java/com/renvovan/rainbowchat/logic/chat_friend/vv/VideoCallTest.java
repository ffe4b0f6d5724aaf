/*
 * Robolectric tests of video calls between the app's user and a ChatPeer, reading each signal with
 * signal and the peer's engine actions with peer.hears. Outgoing calls open VideoCallOutActivity
 * from IntentFactory and are answered, cancelled or left to time out. Incoming calls come from
 * ring(), which opens a chat, has the peer send the typeu 17 signal and builds the
 * VideoCallComeActivity the chat starts. An accepted call opens VideoActivityNew, whose static
 * isChatting flag must be cleared by destroying the screen before the next test.
 */
package com.renvovan.rainbowchat.logic.chat_friend.vv;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.tap;
import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.hardware.Camera;
import android.os.Looper;

import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Video calls between two users: the signalling goes through the IM relay both ways, the engines' actions too. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VideoCallTest {

    private ChatPeer peer;
    private MyApplication app;

    @Before
    public void start() throws Exception {
        // The ring tones: the shadow player plays any source, a minute long (longer than a call rings).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        peer = new ChatPeer();
        app = peer.loginBoth();
        until(() -> app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002") != null);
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
    public void aVideoCallRingsTheFriendAndEndingItAbortsIt() throws Exception {
        VideoCallOutActivity out = Robolectric.buildActivity(VideoCallOutActivity.class,
                IntentFactory.createVideoCallOutIntent(app, "400002")).setup().get();
        // Opening the call screen must send the typeu 17 signal carrying 400001.
        assertEquals("400001", signal(17));
        // a tap on the control's word
        tap(out.getWindow().getDecorView(), "取消");
        // Cancelling must follow with typeu 18.
        assertEquals("400001", signal(18));
    }

    @Test
    public void anUnansweredVideoCallGivesUpAfter30Seconds() throws Exception {
        VideoCallOutActivity out = Robolectric.buildActivity(VideoCallOutActivity.class,
                IntentFactory.createVideoCallOutIntent(app, "400002")).setup().get();
        assertEquals("400001", signal(17));
        // Thirty seconds of main-looper time with no answer must close the screen and show the
        // time-out toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(out.isFinishing());
        assertTrue(ShadowToast.showedToast(out.getString(R.string.video_call_out_invite_time_out)));
    }

    /**
     * A chat must be open for the incoming signal to start the incoming-call screen. The peer
     * sends typeu 17 with content "400002" and a fresh fingerprint. Camera and audio permissions
     * are granted before that screen is set up, so it finds them.
     */
    private VideoCallComeActivity ring() throws Exception {
        FriendChattingActivity chat = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
        peer.send(Protocal.T_DATA, "400001", "400002", Protocal.genFingerPrint(), 17);
        until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(VideoCallComeActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anIncomingVideoCallRingsAndIsRejected() throws Exception {
        VideoCallComeActivity come = ring();
        // Rejecting must send typeu 20 and close the screen; the close is polled because it
        // happens after the click returns.
        come.findViewById(R.id.video_call_come_rejectBtn).performClick();
        assertEquals("400001", signal(20));
        until(come::isFinishing);
    }

    @Test
    public void answeringAVideoCallTellsTheCaller() throws Exception {
        VideoCallComeActivity come = ring();
        // the phone has a camera
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Accepting starts VideoActivityNew, possibly after the click returns, hence the wait.
        come.findViewById(R.id.video_call_come_acceptBtn).performClick();
        until(() -> shadowOf(come).peekNextStartedActivity() != null);
        ActivityController<VideoActivityNew> talk = Robolectric.buildActivity(VideoActivityNew.class, shadowOf(come).getNextStartedActivity()).setup();
        // The peer's engine must report a "request 2" action once the call screen is up.
        assertTrue(peer.hears("request 2"));
        // the call screen is one at a time: closed, the next test's call rings again
        talk.pause().stop().destroy();
    }

    @Test
    public void anAcceptedCallTalksSwitchesTheCameraAndEndsOnConfirm() throws Exception {
        VideoCallOutActivity out = Robolectric.buildActivity(VideoCallOutActivity.class,
                IntentFactory.createVideoCallOutIntent(app, "400002")).setup().get();
        assertEquals("400001", signal(17));
        // he answers as the app's answering side does: his engine asks for the link, which the app's takes
        peer.answer(false);
        // The call screen is started only after the peer's answer arrives, so the test waits for
        // it.
        until(() -> shadowOf(out).peekNextStartedActivity() != null);
        ActivityController<VideoActivityNew> screen = Robolectric.buildActivity(VideoActivityNew.class, shadowOf(out).getNextStartedActivity()).setup();
        VideoActivityNew talk = screen.get();
        // isChatting is static, so it is true while this call screen exists and is checked again
        // after it is destroyed.
        assertTrue(VideoActivityNew.isChatting());
        assertTrue(peer.hears("receive 2"));
        // Switching the camera must not end the call.
        talk.findViewById(R.id.image_switch_camera).performClick();
        assertFalse(talk.isFinishing());
        // a tap on the control's word
        tap(talk.getWindow().getDecorView(), "挂断");
        // Hanging up asks for confirmation; confirming must send typeu 14 and finish the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("400001", signal(14));
        assertTrue(talk.isFinishing());
        // Only the full destroy clears isChatting and makes the peer's engine hear "close 2".
        screen.pause().stop().destroy();
        assertFalse(VideoActivityNew.isChatting());
        assertTrue(peer.hears("close 2"));
    }
}
