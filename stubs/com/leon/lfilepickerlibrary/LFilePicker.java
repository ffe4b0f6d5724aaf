// Stand-in for LFilePicker (com.leon.lfilepickerlibrary): picks files through the platform document picker, paths back under "paths".
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {

    private Activity activity;
    private int requestCode;
    private boolean multiMode;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withMutilyMode(boolean multiMode) {
        this.multiMode = multiMode;
        return this;
    }

    /** The platform document picker opens where the user last browsed; it cannot be pointed at a plain directory. */
    public LFilePicker withMyDefualtDir(String dir) {
        return this;
    }

    /** Opens the picker; the activity gets the file paths as an ArrayList<String> extra "paths". */
    public void start() {
        activity.startActivityForResult(new Intent(activity, LFilePickerActivity.class)
                .putExtra(ImageSelectorActivity.ACTION, Intent.ACTION_OPEN_DOCUMENT)
                .putExtra(ImageSelectorActivity.TYPE, "*/*")
                .putExtra(ImageSelectorActivity.MULTI, multiMode)
                .putExtra(ImageSelectorActivity.KEY, "paths"), requestCode);
    }
}
