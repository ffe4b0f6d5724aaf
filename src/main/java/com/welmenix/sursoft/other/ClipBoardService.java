package com.welmenix.sursoft.other;

import android.app.Activity;
import android.content.Context;

/**
 * Keeps the screen it was made for, so other screens can reach that screen (MainActivity) later.
 */
public class ClipBoardService {

    private final Activity activity;

    public ClipBoardService(Context context, Activity activity) {
        this.activity = activity;
    }

    public Context getContxt() {
        return activity;
    }
}
