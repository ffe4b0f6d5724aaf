/*
 * The user's voice file is first uploaded the way the upload dialog does it, through
 * SendVoiceHelper.processVoiceUpload, and the test waits for the success callback.
 * PVoiceViewActivity is then opened for the same uid with management on. The test checks that the
 * grid lists one voice, deletes it through its row's delete view and confirmation, and checks both
 * the emptied grid and the server.
 */
package com.renvovan.rainbowchat.logic.profile.voice;

import static com.welmenix.sursoft.module.workspace.WorkspaceStandIn.until;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;

import com.renvovan.rainbowchat.ChatPeer;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * PVoiceViewActivity, which no screen opens (README): given the extras IntentFactory.parsePVoiceViewActivityIntent
 * reads, lists the user's voice introduction uploaded the way its upload dialog does, and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class PVoiceViewActivityTest {

    private ChatPeer peer;

    @After
    public void stop() {
        peer.stop();
    }

    @Test
    public void myVoiceIntroductionIsListedAndDeleted() throws Exception {
        peer = new ChatPeer();
        MyApplication app = peer.loginBoth();
        // The file is named from the uid and placed in the directory UploadPVoiceHelper reports,
        // with a trailing slash already included.
        File voice = new File(UploadPVoiceHelper.getSendVoiceSavedDirHasSlash(app) + "400001_5.amr");
        // The directory may not exist yet in a fresh test sandbox.
        voice.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // The content is 64 zero bytes; the test only needs a file that exists.
            out.write(new byte[64]);
        }
        // A one-element array, so the anonymous callback can set the flag the test polls.
        boolean[] ok = {false};
        // Only processOk sets the flag; on failure nothing is recorded and the wait below does not
        // end.
        SendVoiceHelper.processVoiceUpload(peer.main, voice.getName(), new Message.SendStatusSecondaryResult() {
            @Override
            public void processing() {
            }

            @Override
            public void processFaild() {
            }

            @Override
            public void processOk() {
                ok[0] = true;
            }
        }, true);
        until(() -> ok[0]);

        // __canMgr__ true is what puts the delete view on each grid row.
        PVoiceViewActivity voices = Robolectric.buildActivity(PVoiceViewActivity.class,
                new Intent().putExtra("__uid__", "400001").putExtra("__canMgr__", true)).setup().get();
        GridView grid = voices.findViewById(R.id.main_more_profile_pvoice_gridview_id);
        // The grid loads from the server asynchronously; the one upload gives one row.
        until(() -> grid.getAdapter().getCount() == 1);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.main_more_profile_pvoice_gridview_item_deleteView_RL).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> grid.getAdapter().getCount() == 0);
        // Querying resource type 1 for the user must now return an empty JSON array.
        assertEquals("[]", com.renvovan.rainbowchat.logic.profile.photo.PhotosViewActivity.queryProfileResource("400001", 1).getReturnValue());
    }
}
