/*
 * Collects an album name and a cover image, in a dialog that animates in from the bottom. The
 * cover address comes from setHeaderImage, which also shows it center-cropped with rounded corners
 * in the logo view. Tapping that view starts a single-pick image selector with camera and crop
 * from the hosting activity under request code 17, so the pick is delivered to that activity
 * rather than to this builder. Confirm checks the name length and that a cover address is set
 * before passing both to the listener and closing.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.hjq.toast.ToastUtils;

public final class UpLoadPhotoDialog {

    private static final int REQUEST_CODE = 17;

    public interface OnListener {

        void onConfirm(BaseDialog dialog, String content, String urlPath);

    }

    public static final class Builder
            extends BaseDialog.Builder<Builder>{

        private final TextView tvOk;
        private final TextView tvCancel;
        private final ImageView ivLogo;
        private final EditText etName;

        private final TextView tvStatus;

        private OnListener mListener;

        /**
         * Stays null until setHeaderImage runs; confirm refuses to proceed while it is null.
         */
        private String img = null;

        public Builder(Context context) {
            super(context);

            setContentView(R.layout.dialog_upload_photo);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            tvOk = findViewById(R.id.tvOk);
            tvCancel = findViewById(R.id.tvTitle);
            ivLogo = findViewById(R.id.ivLogo);
            etName = findViewById(R.id.evContent);
            tvStatus = findViewById(R.id.tvStatus);

            setOnClickListener(tvOk);
            setOnClickListener(tvCancel);
            setOnClickListener(ivLogo);



            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows the live character count against a fixed 10, for example 4/10 after
                    // four characters; the counter only displays the length.
                    tvStatus.setText(String.format("%d/10", s.length()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setHeaderImage(String imageUrl){

            this.img = imageUrl;


            Glide.with(getContext())
                    .load(imageUrl)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                    .into(ivLogo);

            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            if (v == tvOk) {

                // The check counts the raw characters, spaces included, while the listener gets
                // the trimmed text; a name under two characters shows a toast and keeps the dialog
                // open.
                if(etName.getText().length()<2){
                    ToastUtils.show("请设置两个字以上的相册名称");
                    return;
                }

                // With no cover address set, a toast asks for a cover photo and the dialog stays
                // open.
                if(img == null){
                    ToastUtils.show("请上传封面照片");
                    return;
                }

                if (mListener != null) {
                    mListener.onConfirm(getDialog(), etName.getText().toString().trim(), img);
                }
                dismiss();
            } else if(v == ivLogo){


                ImageSelector.builder()
                        .useCamera(true) // 设置是否使用拍照
                        .setCrop(true)  // 设置是否使用图片剪切功能。
                        .setCropRatio(0.6f) // 图片剪切的宽高比
                        .setSingle(true)  //设置是否单选
                        .canPreview(false) //是否可以预览图片
                        .start(getActivity(), REQUEST_CODE); // 打开相册

            } else {
                // Any other registered view closes the dialog without calling the listener.
                dismiss();
            }

        }
    }
}
