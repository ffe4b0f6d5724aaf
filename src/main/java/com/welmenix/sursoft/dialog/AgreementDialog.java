/*
 * Builds a two-button dialog that shows agreement text and cannot be cancelled by back or an
 * outside tap. A click passes through autoDismiss first. Only the confirm button then calls the
 * listener, with the dialog and the text currently shown.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;

/**
 *     desc   : 用户协议与隐私政策，只能点按钮关闭
 */
public final class AgreementDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final TextView mContentView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setTitle("用户协议与隐私政策");
            setCustomView(R.layout.dialog_agreement);
            setCancel("不同意");
            setConfirm("同意");
            setCancelable(false);
            // Looked up after setCustomView, so the custom layout is already in place when its
            // text view is sought.
            mContentView = findViewById(R.id.tv_agreement_content);
        }

        /**
         * 协议正文
         */
        public Builder setContent(String content) {
            mContentView.setText(content);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            // Runs for either button before the listener.
            autoDismiss();
            if (view.getId() == R.id.tv_ui_confirm && mListener != null) {
                // The text is read back from the view, so it is whatever setContent last put
                // there.
                mListener.onConfirm(getDialog(), mContentView.getText().toString());
            }
        }
    }

    public interface OnListener {

        /**
         * 同意协议
         *
         * @param content       协议正文
         */
        void onConfirm(BaseDialog dialog, String content);
    }
}
