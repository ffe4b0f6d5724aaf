/*
 * Text input dialog on the UIDialog frame. The caller may prefill the field, and the confirm
 * button hands the listener the entered text with leading and trailing whitespace removed. The
 * cancel button calls an optional onCancel instead.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;

/**
 *     desc   : 输入对话框，确定时回调去掉首尾空白的输入
 */
public final class InputDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final EditText mInputView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_input);
            mInputView = findViewById(R.id.et_input_message);
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // Puts the cursor after the prefilled text so typing continues at the end.
            mInputView.setSelection(mInputView.getText().length());
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            // The dialog closes before the listener runs, whichever button was pressed and even
            // when no listener is set.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                // For example, "  abc " arrives as "abc", and input of only spaces arrives as an
                // empty string.
                mListener.onConfirm(getDialog(), mInputView.getText().toString().trim());
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog, String content);

        /**
         * An empty default lets callers implement only onConfirm.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
