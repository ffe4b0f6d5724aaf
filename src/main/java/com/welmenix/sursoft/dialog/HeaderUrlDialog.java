/*
 * Shows a network image in a dialog that closes when the image is tapped, and once the bitmap has
 * loaded also writes it as a JPEG file. The builder collects the URL and a target directory. show
 * starts the Glide load and then opens the dialog. When the bitmap arrives, the callback fills the
 * image view and calls save, which takes the file name from the URL's file_name query parameter.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *     desc   : 全屏查看网络图片，点击关闭。下载到的图片按网址的 file_name 参数存入 setDir 的目录，
 *              之后可直接从本地查看
 */
public final class HeaderUrlDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final ImageView mImageView;
        private String mUrl;
        private String mDir;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_header_image);
            setAnimStyle(BaseDialog.ANIM_SCALE);
            mImageView = findViewById(R.id.iv_header_image);
            // The image is the click target, so tapping it reaches onClick and closes the dialog.
            setOnClickListener(mImageView);
        }

        public Builder setHeaderImage(String url) {
            mUrl = url;
            return this;
        }

        public Builder setDir(String dir) {
            mDir = dir;
            return this;
        }

        @Override
        public BaseDialog show() {
            // Glide loads asynchronously, so the dialog opens at once and the bitmap is set and
            // saved only when onResourceReady fires; setHeaderImage must have been called first.
            Glide.with(getContext()).asBitmap().load(mUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    mImageView.setImageBitmap(resource);
                    save(resource);
                }
            });
            return super.show();
        }

        private void save(Bitmap bitmap) {
            String name = Uri.parse(mUrl).getQueryParameter("file_name");
            if (name != null) {
                // Only the last path segment is kept, so a value such as a/b/c.jpg becomes c.jpg
                // and the file lands directly in mDir.
                name = new File(name).getName();
            }
            // Without a directory or a usable name nothing is written; "." and ".." are refused
            // because they name directories, not files.
            if (mDir == null || name == null || name.isEmpty() || ".".equals(name) || "..".equals(name)) {
                return;
            }
            new File(mDir).mkdirs();
            try (OutputStream out = new FileOutputStream(new File(mDir, name))) {
                // The bytes are always JPEG at the highest quality, whatever extension the name
                // carries.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                // A write failure is only logged; the image stays on screen.
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            dismiss();
        }
    }
}
