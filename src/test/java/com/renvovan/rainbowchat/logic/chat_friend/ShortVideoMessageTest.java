/*
 * Robolectric tests of short videos in a friend chat, against a ChatPeer and its HTTP server.
 * start logs both users in, grants camera and audio permission and opens the chat. choose drives
 * the plus panel's video picker and answers it with a small fake file and a stated duration. The
 * tests then check the message the peer gets and the bytes held on the server, the toast for a
 * too-short clip, and the download-then-play path for a video the peer sends.
 */
package com.renvovan.rainbowchat.logic.chat_friend;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.selsatec.android.shortvideo.ShortVideoPlayerActivity;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.model.VideoBean;
import com.welmenix.sursoft.module.mine.vedio.VideoPlayActivity;
import com.welmenix.sursoft.module.mine.vedio.VideoSelectActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Between two users: a short video sent from the chat reaches the friend (not when under two seconds); one from him is downloaded and played. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ShortVideoMessageTest {

    private ChatPeer peer;
    private FriendChattingActivity chat;

    @Before
    public void start() throws Exception {
        peer = new ChatPeer();
        MyApplication app = peer.loginBoth();
        until(() -> app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002") != null);
        // Permissions are granted before the chat opens, so it sees them from the start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        chat = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).setup().get();
    }

    @After
    public void stop() {
        peer.stop();
    }

    /**
     * Fetches a path from the peer's server with a plain OkHttp call and returns the whole
     * response body as bytes.
     */
    private byte[] get(String path) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(peer.server.url() + path).build()).execute().body().bytes();
    }

    /** Picks "短视频" in the plus panel and answers the video picker with a file of that length. */
    private void choose(long durationMillis) throws Exception {
        FriendChatFunctionsTest.plus(chat, R.id.chatting_list_view_plusBtn, "短视频");
        // The picker may be started after the click returns, so the test waits until a started
        // intent is queued.
        until(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent select = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(VideoSelectActivity.class.getName(), select.getComponent().getClassName());
        // The file holds 13 bytes of text rather than real video. Its length in time comes only
        // from the VideoBean, so durationMillis alone decides the two-second rule: 3000 is sent,
        // 1500 is refused.
        File video = new File(ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash() + "shortvideo_1.mp4");
        // The directory may not exist yet in a fresh test environment.
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), "a short video".getBytes());
        ArrayList<VideoBean> picked = new ArrayList<>();
        picked.add(new VideoBean(video.getPath(), durationMillis));
        // The picker's answer is a list of VideoBean under the extra key "picture".
        shadowOf(chat).receiveResult(select, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("picture", picked));
    }

    @Test
    public void aShortVideoChosenInTheChatIsUploadedAndReachesTheFriend() throws Exception {
        choose(3000);
        // The ty 6 body's M is file metadata as JSON, giving the file name and the MD5 to fetch it
        // by.
        FileMeta sent = FileMeta.fromJSON(FriendChatFunctionsTest.received(peer, 6).getM());
        assertEquals("shortvideo_1.mp4", sent.getFileName());
        // Downloading by that MD5 returns the same bytes that were written, so the upload
        // completed.
        assertArrayEquals("a short video".getBytes(), get("/rainbowchat_pro/ShortVideoDownloader?file_md5=" + sent.getFileMd5()));
    }

    @Test
    public void aVideoUnderTwoSecondsIsNotSent() throws Exception {
        choose(1500);
        // 1500 ms is under the two-second minimum: a toast reports the cancel, and the peer gets
        // no text message.
        assertEquals("视频时间太短，发送已被取消！", ShadowToast.getTextOfLatestToast());
        assertTrue(peer.nothing(ChatPeer::isText));
    }

    @Test
    public void aShortVideoFromTheFriendIsDownloadedAndPlayed() throws Exception {
        byte[] clip = "the friend's clip".getBytes();
        ListView list = chat.findViewById(R.id.chatting_list_view_listView);
        int shown = list.getAdapter().getCount();
        // The peer sends a short video carrying these bytes; one new row is expected for it.
        peer.sendShortVideo(clip);
        until(() -> list.getAdapter().getCount() == shown + 1);

        // Clicking the new row's bubble, at index shown, starts the short video player.
        list.getAdapter().getView(shown, null, list).findViewById(R.id.mv_chatcontent_main_layout).performClick();
        ShortVideoPlayerActivity player = Robolectric.buildActivity(ShortVideoPlayerActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        // The player screen downloads the file, starts a play screen and finishes itself, so its
        // finishing marks the download as done.
        until(player::isFinishing);
        Intent play = shadowOf(player).getNextStartedActivity();
        // The "path" extra of the play intent points at the downloaded file, whose bytes must
        // equal what the peer sent.
        assertArrayEquals(clip, Files.readAllBytes(new File(play.getStringExtra("path")).toPath()));

        // The local file plays full screen and the screen closes when it ends.
        VideoPlayActivity playing = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        // The VideoView is the first child of the play screen's content view.
        ShadowVideoView view = shadowOf((VideoView) ((ViewGroup) playing.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        assertTrue(view.getVideoURIString().endsWith("clip.mp4"));
        // Firing the completion listener by hand stands for the clip ending, which must finish the
        // screen.
        view.getOnCompletionListener().onCompletion(null);
        assertTrue(playing.isFinishing());
    }
}
