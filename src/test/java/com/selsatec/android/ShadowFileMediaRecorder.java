package com.selsatec.android;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Robolectric's recorder writes nothing; like a device's, this one leaves a file where it was told to write. */
@Implements(MediaRecorder.class)
public class ShadowFileMediaRecorder extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void start() {
        super.start();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(("recorded " + getOutputPath()).getBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
