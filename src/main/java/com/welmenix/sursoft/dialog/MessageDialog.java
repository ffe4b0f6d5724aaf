/*
 * Message dialog on the UIDialog frame: it shows text in the middle and, after closing, tells an
 * optional listener whether confirm or cancel was pressed.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;

/**
 *     desc   : 消息对话框
 */
public final class MessageDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final TextView mMessageView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_message);
            mMessageView = findViewById(R.id.tv_message_message);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            // Closing comes first, so the buttons still close the dialog when no listener is set.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            // The ids are those of the cancel and confirm buttons that UIDialog registers.
            if (view.getId() == R.id.tv_ui_confirm) {
                mListener.onConfirm(getDialog());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        /**
         * An empty default lets callers implement only onConfirm.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
