/*
 * The test runs both halves of a file transfer with a live peer. It writes a small UTF-8 file to
 * the cache directory, passes its path to the friend chat as a file-picker result, and reads the
 * FileMeta JSON the peer receives. It then builds BigFileViewerActivity from that meta and the
 * received-files folder, and follows the button as it downloads and then opens the file. The last
 * step checks, through the content resolver, that the bytes that come back match what was written.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendfile;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.google.gson.Gson;
import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChatFunctionsTest;
import com.renvovan.rainbowchat.logic.chat_friend.FriendChattingActivity;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Sending and viewing a file, which no screen opens (README): a file handed to the friend chat's file-picker result is uploaded and
 * sent (the chat is not drawn: its list reads a type 5 message as a poll), and BigFileViewerActivity, given the extras IntentFactory.parseBigFileViewerIntent reads, downloads it
 * into the received files' folder and opens it in another app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class BigFileTest {

    /**
     * Created inside the test and stopped in stop().
     */
    private ChatPeer peer;

    @After
    public void stop() {
        peer.stop();
    }

    @Test
    public void aFileIsUploadedAndSentAndTheViewerDownloadsIt() throws Exception {
        peer = new ChatPeer();
        MyApplication app = peer.loginBoth();
        // The chat is only opened once the friend list holds the peer.
        until(() -> app.getIMClientManager().getFriendsListProvider().getFriendInfoByUid("400002") != null);
        // Stops at resume() instead of setup(), so the activity is never made visible.
        FriendChattingActivity chat = Robolectric.buildActivity(FriendChattingActivity.class, IntentFactory.createChatIntent(app, "400002")).create().start().resume().get();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "课表.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are UTF-8, so the text read back at the end can be compared as a string.
            out.write("周一 高数".getBytes(StandardCharsets.UTF_8));
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // 1004 is the request code this test calls the file-picker result with; the chosen files
        // arrive as the "paths" string list, here with one entry.
        chat.onActivityResult(1004, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
        // The file message reaches the peer as a type 5 body whose text is FileMeta JSON.
        FileMeta sent = new Gson().fromJson(FriendChatFunctionsTest.received(peer, 5).getM(), FileMeta.class);
        assertEquals("课表.txt", sent.getFileName());

        File dir = new File(ReceivedFileHelper.getReceivedFileSavedDir());
        // The viewer takes name, md5 and length from the sent meta and the folder from
        // ReceivedFileHelper; __canDownload__ lets the button start a download.
        BigFileViewerActivity viewer = Robolectric.buildActivity(BigFileViewerActivity.class, new Intent()
                .putExtra("__fileName__", sent.getFileName()).putExtra("__fileDir__", dir.getPath())
                .putExtra("__fileMd5__", sent.getFileMd5()).putExtra("__fileLength__", sent.getFileLength())
                .putExtra("__canDownload__", true)).setup().get();
        Button opr = viewer.findViewById(R.id.big_file_viewer_activity_oprBtn);
        // The button offers a download while the file is not yet in the folder.
        assertEquals("下载文件", opr.getText().toString());
        opr.performClick();
        // The label switches once the download has finished, so waiting for it is the way to know
        // the file is on disk.
        until(() -> "打开文件".equals(opr.getText().toString()));
        // The downloaded copy must have the same length as the original.
        assertEquals(file.length(), new File(dir, "课表.txt").length());
        opr.performClick();
        Intent open = shadowOf(viewer).getNextStartedActivity();
        // The file is offered to other apps through a content URI, not a file path.
        assertEquals("content", open.getData().getScheme());
        try (InputStream in = viewer.getContentResolver().openInputStream(open.getData())) {
            // Reading through that URI gives back the original text.
            assertEquals("周一 高数", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
