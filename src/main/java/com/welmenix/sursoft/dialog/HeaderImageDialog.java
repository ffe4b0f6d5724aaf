/*
 * Builds a dialog with the scale animation style that shows one image, loaded by Glide from the
 * given string, and closes when the image is tapped.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.bumptech.glide.Glide;

/**
 *     desc   : 全屏查看一张图片（网址或本地路径），点击关闭
 */
public final class HeaderImageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mImageView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_header_image);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            mImageView = findViewById(R.id.iv_header_image);
            // The image is the only view registered here, so onClick fires for taps on the image.
            setOnClickListener(mImageView);
        }

        public Builder setHeaderImage(String url) {
            // Glide loads asynchronously into the view, so the image may appear after the dialog
            // is shown.
            Glide.with(getContext()).load(url).into(mImageView);
            return this;
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }
    }
}
