/*
 * Records a short video and hands it back. onCreate launches ShortVideoRecordActivity with the
 * save folder. onActivityResult wraps the returned path and duration in a one-item VideoBean list
 * under "picture", and then finishes.
 */
package com.welmenix.sursoft.module.mine.vedio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renvovan.rainbowchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.selsatec.android.shortvideo.ShortVideoRecordActivity;
import com.welmenix.sursoft.model.VideoBean;

import java.util.ArrayList;

/**
 * Short video to send: records one through ShortVideoRecordActivity and
 * returns it as the one-item "picture" list of VideoBean the chats read.
 */
public class VideoSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is restored from saved state, so the recorder is not launched
        // a second time after recreation.
        if (savedInstanceState == null)
            startActivityForResult(new Intent(this, ShortVideoRecordActivity.class)
                    .putExtra("__saveDir__", ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash()), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<VideoBean> list = new ArrayList<>();
            // A missing duration becomes 0.
            list.add(new VideoBean(data.getStringExtra("path"), data.getLongExtra("duration", 0)));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("picture", list));
        }
        // Also runs on cancel. In that case no result is set, so the caller receives
        // RESULT_CANCELED.
        finish();
    }
}
