/*
 * Robolectric tests of voice messages in a friend chat, with ShadowFileMediaRecorder shadowing the
 * media recorder. chat() creates the peer, logs both users in, grants RECORD_AUDIO and opens the
 * chat; stop then stops that peer. One test records for three seconds of looper time and sends,
 * then compares the peer's message and the server's copy with the local file. The other injects a
 * voice message from the peer and checks the row it adds.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceDialog;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.selsatec.android.ShadowFileMediaRecorder;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Between two users: a voice message recorded in the chat reaches the friend, and one from him is shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFileMediaRecorder.class)
public class VoiceMessageTest {

    private ChatPeer peer;

    @After
    public void stop() {
        peer.stop();
    }

    private FriendChattingActivity chat() throws Exception {
        peer = new ChatPeer();
        MyApplication app = peer.loginBoth();
        until(() -> app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002") != null);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
    }

    @Test
    public void aVoiceRecordedForThreeSecondsIsUploadedAndReachesTheFriend() throws Exception {
        FriendChattingActivity chat = chat();
        ListView list = chat.findViewById(R.id.chatting_list_view_listView);
        int shown = list.getAdapter().getCount();
        // The record button opens a SendVoiceDialog, which may appear after the click returns,
        // hence the wait.
        chat.findViewById(R.id.chatting_list_view_voiceRecordBtn).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof SendVoiceDialog);
        // Advancing the main looper's clock by three seconds makes the recording that long before
        // the send button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ShadowDialog.getLatestDialog().findViewById(R.id.chatting_list_view_voice_recording_popup_llSend).performClick();
        until(() -> list.getAdapter().getCount() == shown + 1);
        // As with pictures, the voice upload starts only once the bubble is drawn.
        FriendChatFunctionsTest.drawAll(list);
        // The voice message is awaited as ty 2; its M is the file name, which encodes the
        // duration. The name is used as the failure message.
        String name = FriendChatFunctionsTest.received(peer, 2).getM();
        assertTrue(name, SendVoiceHelper.getDurationFromVoiceFileName(name) >= 3);
        // The server's copy, fetched by name through the voice_d action, must equal the recorded
        // file in the app's send-voice directory.
        byte[] onServer = new OkHttpClient().newCall(new Request.Builder()
                .url(peer.server.url() + "/rainbowchat_pro/BinaryDownloader?action=voice_d&file_name=" + name).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(new File(SendVoiceHelper.getSendVoiceSavedDirHasSlash(chat) + name).toPath()), onServer);
    }

    @Test
    public void aVoiceMessageFromTheFriendIsShown() throws Exception {
        FriendChattingActivity chat = chat();
        ListView list = chat.findViewById(R.id.chatting_list_view_listView);
        int shown = list.getAdapter().getCount();
        // The incoming body uses type 2 with a voice file name as its text.
        String body = new Gson().toJson(MsgBody4Friend.constructFriendChatMsgBody("400002", "400001", "400002_1.amr", 2));
        peer.send(Protocal.T_DATA, "400001", body, "fpVo", 3);
        until(() -> list.getAdapter().getCount() == shown + 1);
        // The new row's item at index shown is the Message itself; its type and text must come
        // through unchanged.
        Message shownMsg = (Message) list.getAdapter().getItem(shown);
        assertEquals(2, shownMsg.getMsgType());
        assertEquals("400002_1.amr", shownMsg.getText());
    }
}
