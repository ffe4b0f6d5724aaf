/*
 * Records a short video through the chat's picker. The picker starts the recording screen for a
 * result as soon as it is set up. The test registers a back-facing camera and a 480p profile so
 * the recorder has hardware to open, and ShadowFileMediaRecorder stands in for the media recorder.
 * The recorder's result is handed back to the picker, which finishes with a VideoBean list under
 * "picture". The test then checks that the video path lies in the save directory the picker asked
 * for and that the file has content.
 */
package com.welmenix.sursoft.module.mine.vedio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renvovan.rainbowchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.selsatec.android.ShadowFileMediaRecorder;
import com.selsatec.android.shortvideo.ShortVideoRecordActivity;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.model.VideoBean;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

/** The chat's video picker records one with the native recorder and hands it back as the "picture" list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowFileMediaRecorder.class)
public class VideoSelectActivityTest {

    @Test
    public void aVideoRecordedForTwoSecondsIsReturnedToTheChat() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as back-facing so the recording screen finds a back camera to
        // open.
        ShadowCamera.addCameraInfo(0, back);
        // A 480p profile is added for camera 0 so the recorder has capture settings to read.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P,
                ShadowCamcorderProfile.createProfile(0, 0, 0, 0, 0, 1024 * 1024, 30, 640, 480, 0, 64000, 44100));

        VideoSelectActivity select = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
        // The picker starts the recorder during setup with no click, so the intent is already
        // recorded here.
        Intent recordIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        // The save directory travels in the __saveDir__ extra; the path check below appends
        // shortvideo_ directly to it, so it must end in a slash.
        assertEquals(ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash(), recordIntent.getStringExtra("__saveDir__"));
        ShortVideoRecordActivity record = Robolectric.buildActivity(ShortVideoRecordActivity.class, recordIntent).setup().get();
        SurfaceView surface = record.findViewById(R.id.common_short_video_record_ac_record_surfaceView);
        // Robolectric never creates the surface by itself, so each callback registered on the
        // holder is told that it was created.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        // The first tap on the record control starts recording; the second, after two seconds of
        // looper time, stops it and finishes the screen with RESULT_OK.
        record.findViewById(R.id.common_short_video_record_ac_record_control).performClick();
        // Advances the main looper's clock so the recording lasts two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        record.findViewById(R.id.common_short_video_record_ac_record_control).performClick();
        assertTrue(record.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(record).getResultCode());

        // The result is delivered to the picker by hand, matched by the same intent it started, as
        // the system would do on return.
        shadowOf(select).receiveResult(recordIntent, Activity.RESULT_OK, shadowOf(record).getResultIntent());
        assertTrue(select.isFinishing());
        // The video comes back as the first item of the parcelable list under the "picture" key.
        VideoBean video = shadowOf(select).getResultIntent().<VideoBean>getParcelableArrayListExtra("picture").get(0);
        assertTrue(video.getVideoPath(), video.getVideoPath().startsWith(recordIntent.getStringExtra("__saveDir__") + "shortvideo_"));
        // A non-empty file shows the recorder actually wrote to the returned path.
        assertTrue(new File(video.getVideoPath()).length() > 0);
    }
}
