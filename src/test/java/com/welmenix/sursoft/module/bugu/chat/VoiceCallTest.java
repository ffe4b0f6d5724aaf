/*
 * Tests voice calls between the app's user 400001 and a ChatPeer playing 400002. Call signalling
 * travels as T_DATA packets with distinct typeu values, read through signal, and the peer's engine
 * actions are sent and heard through peer.engine and peer.hears. The outgoing tests start with
 * call, which builds VoiceChatOutActivity and waits for the peer to receive the invitation. Other
 * tests cover the incoming side, refusal, cancelling, a 30 s timeout, a late answer from a
 * notification, and calls to offline or removed friends.
 */
package com.welmenix.sursoft.module.bugu.chat;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChatFunctionsTest;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Voice calls between two users: the signalling goes through the IM relay both ways, the engines' actions
 * (accept, link, hang-up) through the relay too; its timeouts and refusals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class VoiceCallTest {

    private ChatPeer peer;
    private MyApplication app;

    @Before
    public void start() throws Exception {
        // The ring tones: the shadow player plays any source, a minute long (longer than a call rings).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        peer = new ChatPeer();
        app = peer.loginBoth();
        // The call screens look up the friend's info, so the test waits until it is loaded.
        until(() -> app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002") != null);
    }

    @After
    public void stop() {
        peer.stop();
    }

    /**
     * Waits for the next T_DATA packet with that typeu. It returns null when none comes, which the
     * refusal tests rely on.
     */
    private Protocal signal(int typeu) throws Exception {
        return peer.receive(p -> p.getType() == Protocal.T_DATA && p.getTypeu() == typeu);
    }

    private VoiceChatOutActivity call() throws Exception {
        // Building the outgoing screen for 400002 sends a typeu-31 packet whose content is the
        // caller's uid.
        VoiceChatOutActivity out = Robolectric.buildActivity(VoiceChatOutActivity.class,
                new Intent().putExtra("friendUIDForInit", "400002")).setup().get();
        assertEquals("400001", signal(31).getDataContent());
        return out;
    }

    @Test
    public void aCallRingsTheFriendAndHisRefusalEndsIt() throws Exception {
        VoiceChatOutActivity out = call();
        // The peer's typeu-34 packet with its own uid refuses the call; the screen closes with the
        // refusal toast.
        peer.send(Protocal.T_DATA, "400001", "400002", "fpR", 34);
        until(out::isFinishing);
        assertEquals(out.getString(R.string.real_time_chat_request_be_refused), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnsweredCallRunsUntilTheFriendHangsUp() throws Exception {
        VoiceChatOutActivity out = call();
        // His phone answers as the app's answering side does (the caller learns of the accept from the engine).
        peer.answer(true);
        // Once the engine reports the accept, the status text changes and the call timer becomes
        // visible.
        until(() -> "正在通话中...".contentEquals(out.tvStatus.getText()));
        assertEquals(View.VISIBLE, out.tvVoiceChatTime.getVisibility());
        // The caller's engine must have sent "receive 1"; the peer's "close 1" then ends the call.
        assertTrue(peer.hears("receive 1"));
        peer.engine("close", 1);
        until(out::isFinishing);
    }

    @Test
    public void cancellingTheCallAbortsItOnTheOtherSide() throws Exception {
        VoiceChatOutActivity out = call();
        // Cancelling sends a typeu-32 packet to the friend.
        out.findViewById(R.id.ivVoiceCancel).performClick();
        assertNotNull(signal(32));
    }

    @Test
    public void anIncomingCallIsAnsweredAndHungUp() throws Exception {
        FriendChattingActivity chat = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
        // The peer calls in with typeu 31. The open chat reacts by starting VoiceChatFromActivity,
        // which is awaited and built from the chat's intent.
        peer.send(Protocal.T_DATA, "400001", "400002", "fpQ", 31);
        until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        VoiceChatFromActivity from = Robolectric.buildActivity(VoiceChatFromActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // Building the answering screen sends typeu 33 with the user's uid.
        assertEquals("400001", signal(33).getDataContent());
        // the caller hears the accept from the app's engine, which then takes the link he opens
        assertTrue(peer.hears("request 1"));
        peer.engine("receive", 1);
        // Hanging up asks for confirmation. After the confirm, the screen closes and the engine
        // sends "close 1".
        from.findViewById(R.id.ivVoiceCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        until(from::isFinishing);
        assertTrue(peer.hears("close 1"));
    }

    @Test
    public void aCallFromSomeoneNotAFriendIsNotAnswered() throws Exception {
        // 400009 is not in the roster, so the screen closes at once and no typeu-33 packet goes
        // out.
        VoiceChatFromActivity from = Robolectric.buildActivity(VoiceChatFromActivity.class,
                new Intent().putExtra("friendUIDForInit", "400009")).setup().get();
        assertTrue(from.isFinishing());
        assertNull(signal(33));
    }

    @Test
    public void anUnansweredCallGivesUpAfter30Seconds() throws Exception {
        VoiceChatOutActivity out = call();
        // Looper time is advanced by hand: after 29 s the call still rings, and at 30 s it closes
        // with the timeout toast and sends typeu 32.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(out.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(out.isFinishing());
        assertTrue(ShadowToast.showedToast(out.getString(R.string.real_time_chat_request_timeout)));
        assertNotNull(signal(32));
    }

    @Test
    public void aCallAnsweredFromTheNotificationTooLateOffersACannedReply() throws Exception {
        // The intent carries a timestamp 27 s in the past. No call screen starts, and the dialog's
        // positive button sends a text whose body is the timeout hint string.
        FriendChattingActivity chat = Robolectric.buildActivity(FriendChattingActivity.class,
                IntentFactory.createChatIntent(app, "400002", true, System.currentTimeMillis() - 27000, false)).setup().get();
        assertNull(shadowOf(chat).peekNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Protocal p = peer.receive(ChatPeer::isText);
        assertEquals(chat.getString(R.string.real_time_chat_be_request_from_notification_timeout_hint_message), MsgBodyRoot.parseFromSender(p.getDataContent()).getM());
    }

    @Test
    public void noCallGoesToAFriendWhoIsOffline() throws Exception {
        FriendChattingActivity chat = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
        // The peer's logout marks 400002 offline for the app, which the wait below confirms.
        peer.send(Protocal.T_LOGOUT, "0", null, null, -1);
        until(() -> !app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002").isOnline());
        // Voice calling is refused with a toast.
        FriendChatFunctionsTest.plus(chat, R.id.chatting_list_view_plusBtn, "语音聊天");
        assertEquals("当前好友不在线，无法发起语音聊天", ShadowToast.getTextOfLatestToast());
        // Camera and audio permissions are granted so the video path reaches the same online
        // check; its toast may come later, so it is awaited.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        FriendChatFunctionsTest.plus(chat, R.id.chatting_list_view_plusBtn, "视频聊天");
        until(() -> "当前好友不在线，无法发起视频聊天".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(chat).peekNextStartedActivity());
    }

    @Test
    public void noCallGoesToSomeoneNoLongerAFriend() throws Exception {
        FriendChattingActivity chat = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
        FriendsListProvider friends = app.getIMClientManager().getFriendsListProvider();
        // The friend is removed only from the local roster. The voice call is still refused with
        // the offline message, and no activity starts.
        friends.remove(friends.getIndex("400002"));
        FriendChatFunctionsTest.plus(chat, R.id.chatting_list_view_plusBtn, "语音聊天");
        assertEquals("当前好友不在线，无法发起语音聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(chat).peekNextStartedActivity());
    }
}
