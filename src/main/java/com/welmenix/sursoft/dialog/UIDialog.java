/*
 * Base builder for dialogs with a title, a container for a subclass's own layout, and cancel and
 * confirm buttons. The constructor inflates this frame and registers both buttons, so their clicks
 * reach the subclass's onClick. There the buttons are told apart by id and autoDismiss is usually
 * called first. Setters return B, the subclass type, so chained calls keep the subclass's own
 * methods.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;

/**
 *     desc   : 带标题和取消、确定按钮的对话框，中间放自定义布局。
 *              按钮点击交给子类的 onClick（tv_ui_cancel、tv_ui_confirm）
 */
public final class UIDialog {

    /**
     * The casts of this to B hold as long as each subclass names itself as B, as
     * InputDialog.Builder extends UIDialog.Builder<Builder> does.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<?>> extends BaseDialog.Builder<B> {

        private final ViewGroup mContainerLayout;
        private final TextView mTitleView;
        private final TextView mCancelView;
        private final TextView mConfirmView;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_ui);
            setAnimStyle(BaseDialog.ANIM_IOS);
            mContainerLayout = findViewById(R.id.fl_ui_container);
            mTitleView = findViewById(R.id.tv_ui_title);
            mCancelView = findViewById(R.id.tv_ui_cancel);
            mConfirmView = findViewById(R.id.tv_ui_confirm);
            setOnClickListener(mCancelView, mConfirmView);
        }

        public B setCustomView(@LayoutRes int id) {
            // Each call adds another layout to the container instead of replacing one; subclasses
            // call it before looking up their own views.
            mContainerLayout.addView(LayoutInflater.from(getContext()).inflate(id, mContainerLayout, false));
            return (B) this;
        }

        public B setTitle(CharSequence text) {
            mTitleView.setText(text);
            // Setting a title also makes the title view visible.
            mTitleView.setVisibility(View.VISIBLE);
            return (B) this;
        }

        public B setCancel(@StringRes int id) {
            // Resolves the string resource and goes through the CharSequence overload.
            return setCancel(getString(id));
        }

        public B setCancel(CharSequence text) {
            mCancelView.setText(text);
            return (B) this;
        }

        public B setConfirm(@StringRes int id) {
            return setConfirm(getString(id));
        }

        public B setConfirm(CharSequence text) {
            mConfirmView.setText(text);
            return (B) this;
        }

        /**
         * 点击按钮后关闭对话框
         */
        protected void autoDismiss() {
            // A shared closing step for the subclasses' click handlers, which call it before their
            // listeners.
            dismiss();
        }
    }
}
