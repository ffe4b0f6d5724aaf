/*
 * Dialog for applying to join an organization: it sets its own title, holds one remark field, and
 * on confirm passes the trimmed remark to the listener.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;

/**
 *     desc   : 申请加入组织，填写申请备注
 */
public final class JoinOrgDialog {

    public static final class Builder extends UIDialog.Builder<Builder> {

        private final EditText mRemarkView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setTitle("申请加入组织");
            setCustomView(R.layout.dialog_join_org);
            mRemarkView = findViewById(R.id.et_join_org_remark);
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            autoDismiss();
            // The cancel button also reaches this method but only closes the dialog, since the
            // listener has no cancel callback; a blank remark is passed as an empty string.
            if (view.getId() == R.id.tv_ui_confirm && mListener != null) {
                mListener.onConfirm(getDialog(), mRemarkView.getText().toString().trim());
            }
        }
    }

    public interface OnListener {

        /**
         * @param content       申请备注
         */
        void onConfirm(BaseDialog dialog, String content);
    }
}
