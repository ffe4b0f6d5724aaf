/*
 * Shows a dialog with an avatar, nickname, id, group name, an alert line and a QR code image, each
 * set through a chained setter. setQRCode loads the image from AppConfig.host(url) as a bitmap,
 * displays it and keeps it in gQRCode. The save button writes that kept bitmap to the gallery
 * through ToolKits.saveBmp2Gallery, reports the outcome in a toast and then dismisses.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;
import com.welmenix.sursoft.http.other.AppConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selsatec.android.ToolKits;
import com.hjq.toast.ToastUtils;

public final class QRCodeDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {

        private final ImageView headIv;
        private final ImageView qrIv;
        private final TextView nicknameTv;
        private final TextView idTv;
        private final Button saveBtn;
        private final TextView groupTv;
        private final TextView tvAlert;
        /**
         * Null until the QR bitmap finishes loading; the save click reads it.
         */
        public Bitmap gQRCode=null;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.qrcode_dialog);

            setAnimStyle(BaseDialog.ANIM_IOS);
            headIv = findViewById(R.id.ivTote);
            qrIv = findViewById(R.id.qrIv);
            nicknameTv = findViewById(R.id.nicknameTv);
            idTv = findViewById(R.id.idTv);
            saveBtn = findViewById(R.id.saveButton);
            groupTv = findViewById(R.id.groupTv);
            tvAlert = findViewById(R.id.textView39);
            // Only the save button gets a click handler; the other views are display-only.
            setOnClickListener(saveBtn);
        }

        public Builder setNickName(String nickname){
            nicknameTv.setText(nickname);
            return this;
        }

        public Builder setAlert(String no){
            tvAlert.setText(no);
            return this;
        }

        public Builder setGroupName(String group){
            groupTv.setText(group);
            return this;
        }

        public Builder setId(String id){
            idTv.setText(id);
            return this;
        }

        public Builder setHeaderImage(String url){
            // The avatar URL is loaded as given and circle-cropped, while the QR code URL goes
            // through AppConfig.host first.
            Glide.with(getActivity()).load(url).apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(headIv);
            return this;
        }

        public Builder setQRCode(String url){

            // A custom target is used instead of into(qrIv) so that the loaded bitmap can be kept
            // for saving as well as displayed.
            Glide.with(getActivity()).asBitmap().load(AppConfig.host(url)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    qrIv.setImageBitmap(resource);
                    gQRCode = resource;
                }
            });
            return this;
        }
        @Override
        @SingleClick//避免重复点击
        public void onClick(View view) {
            if (view == saveBtn ) {
                // A click before the QR bitmap arrives finds gQRCode null and shows the failure
                // toast without trying to save.
                if(gQRCode != null && ToolKits.saveBmp2Gallery(getActivity(), gQRCode)){
                    ToastUtils.show("图片已成功保存到系统相册！");
                }else{
                    ToastUtils.show("图片保存失败！");
                }

                // The dialog closes after every save attempt, whether it succeeded or not.
                dismiss();
            }
        }
    }
}
