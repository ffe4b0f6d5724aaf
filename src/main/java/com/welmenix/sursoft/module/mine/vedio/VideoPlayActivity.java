/*
 * Plays one local video. start puts the absolute path in the "path" extra. onCreate reads that
 * path into a VideoView with playback controls and closes the screen when playback ends.
 */
package com.welmenix.sursoft.module.mine.vedio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays a local video file full screen.
 */
public class VideoPlayActivity extends Activity {

    /**
     * onCreate expects the "path" extra that this method sets, so callers should launch through
     * here.
     */
    public static void start(Activity activity, File file) {
        activity.startActivity(new Intent(activity, VideoPlayActivity.class).putExtra("path", file.getAbsolutePath()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.fromFile(new File(getIntent().getStringExtra("path"))));
        // Finishing when playback completes returns the user to the screen that opened the player.
        videoView.setOnCompletionListener(mp -> finish());
        videoView.start();
    }
}
