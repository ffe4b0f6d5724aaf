/*
 * Builds a dialog for editing a Qianming text in a single input. The keyboard opens shortly after
 * the dialog shows, and the trimmed input goes back through OnListener. The confirm and cancel
 * buttons both call autoDismiss before calling the matching callback.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;

/**
 *     desc   : 签名修改
 */
public final class QianmingDialog {

    public static final class Builder
            extends UIDialog.Builder<Builder>
            implements BaseDialog.OnShowListener {

        private OnListener mListener;
        private final EditText mInputView;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_qianming);
            mInputView = findViewById(R.id.tv_input_message);
            // The builder listens for its own show event so that it can open the keyboard then.
            addOnShowListener(this);
        }

        public Builder setHint(int id) {
            return setHint(getString(id));
        }

        public Builder setHint(CharSequence text) {
            mInputView.setHint(text);
            return this;
        }

        public Builder setContent(int id) {
            return setContent(getString(id));
        }

        public Builder setContent(CharSequence text) {
            mInputView.setText(text);
            // 将光标移动到文本末尾位置
            int length = mInputView.getText().toString().trim().length();
            // The check uses the trimmed length: text such as "   " gives 0, leaving the input
            // unfocused and without a selection.
            if (length > 0) {
                mInputView.requestFocus();
                mInputView.setSelection(length);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onShow(BaseDialog dialog) {
            // Waits for a posted delay of 500 after showing, then asks InputMethodManager to show
            // the keyboard for mInputView.
            postDelayed(() -> {
                getSystemService(InputMethodManager.class).showSoftInput(mInputView, 0);
            }, 500);
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            } else if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener != null) {
                    // The listener receives the text with surrounding spaces removed, so blank
                    // input becomes an empty string.
                    mListener.onConfirm(getDialog(), mInputView.getText().toString().trim());
                }
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog, String content);

        /**
         * Defaults to doing nothing, so only onConfirm must be implemented.
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
