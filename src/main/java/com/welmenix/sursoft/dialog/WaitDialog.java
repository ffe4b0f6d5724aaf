/*
 * Loading dialog that only sets its layout and the scale animation; it has no buttons or listener
 * of its own.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;

/**
 *     desc   : 加载中对话框
 */
public final class WaitDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_wait);
            setAnimStyle(BaseDialog.ANIM_SCALE);
        }
    }
}
