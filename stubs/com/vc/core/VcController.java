// Stand-in for the voice/video engine's VcController (com.vc.core), a device-level part that is not rebuilt: no audio or camera engine; it accepts the calls.
package com.vc.core;

import android.content.Context;

public class VcController {

    private static final VcController INSTANCE = new VcController();
    /** Camera handle given to the video screen; the stand-in has no camera engine behind it. */
    private static final Object CAMERA = new Object();
    /** Microphone and sound switches of the running call. */
    public boolean mMicphone, mSound;

    public static VcController getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void uninit() {
    }

    /** true: audio is ready to start. */
    public boolean initAudio(Context context, int mode) {
        return true;
    }

    public void startAudio() {
    }

    public Object getVcCamera() {
        return CAMERA;
    }
}
