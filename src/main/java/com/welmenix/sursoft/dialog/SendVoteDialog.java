/*
 * Builds a dialog that shows a vote title and two option texts set through chained setters, and on
 * confirm hands those texts, trimmed, to a caller-supplied listener before closing.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;

public class SendVoteDialog {

    public interface OnListener {
        /**
         * Receives the dialog plus the title and both option texts as read from the views at
         * confirm time, each with surrounding whitespace removed.
         */
        void onConfirm(BaseDialog dialog, String voteTitle, String one, String two);
    }

    /**
     * 发表投票dialog
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private final TextView tvOk;
        private final TextView tvCancel;
        private final TextView tvVoteTitle;
        private final TextView tvOne;
        private final TextView tvTwo;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);


            setContentView(R.layout.send_vote_dialog);
            setAnimStyle(BaseDialog.ANIM_IOS);

            tvOk = findViewById(R.id.tvOk);
            tvCancel = findViewById(R.id.tvCancel);
            tvVoteTitle = findViewById(R.id.tvVoteTitle);
            tvOne = findViewById(R.id.tvOne);
            tvTwo = findViewById(R.id.tvTwo);

            // Only these two views are registered to reach onClick.
            setOnClickListener(tvOk);
            setOnClickListener(tvCancel);

        }

        public Builder setVoteTitle(String voteTitle){
            tvVoteTitle.setText(voteTitle);
            return this;
        }

        public Builder setOne(String one){
            tvOne.setText(one);
            return this;
        }

        public Builder setTwo(String two){
            tvTwo.setText(two);
            return this;
        }

        /**
         * Optional; when it is unset, confirming simply closes the dialog.
         */
        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            // Confirm reads the current view text, not the values passed to the setters, and
            // closes even when no listener is set; every other registered view, here only cancel,
            // just dismisses.
            if (v == tvOk) {
                if (mListener != null) {
                    mListener.onConfirm(getDialog(), tvVoteTitle.getText().toString().trim(),
                            tvOne.getText().toString().trim(), tvTwo.getText().toString().trim());
                }
                dismiss();
            } else {
                dismiss();
            }

        }
    }
}
