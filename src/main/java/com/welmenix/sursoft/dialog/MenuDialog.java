/*
 * Menu dialog that turns each given object into a text row and reports the tapped row's position
 * and object, with a separate cancel button under the list. Each row has its own click handler
 * that closes the dialog and then calls the listener; the cancel button goes through onClick
 * instead.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;

/**
 *     desc   : 菜单对话框，选项下方有取消
 */
public final class MenuDialog {

    /**
     * The listener is held as a raw OnListener, so onSelected receives each item as it was passed,
     * whatever T the caller declared.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final TextView mCancelView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu);
            mCancelView = findViewById(R.id.tv_menu_cancel);
            setOnClickListener(mCancelView);
        }

        public Builder setList(Object... data) {
            ViewGroup list = findViewById(R.id.ll_menu_list);
            for (Object item : data) {
                TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_menu_item, list, false);
                // String.valueOf gives each row its label, so a null item shows as "null" and
                // other objects show their toString.
                view.setText(String.valueOf(item));
                view.setOnClickListener(v -> {
                    dismiss();
                    if (mListener != null) {
                        // The position is the row's index in the list at click time; rows are
                        // appended, so after setList with three items and then two more, the later
                        // rows report 3 and 4.
                        mListener.onSelected(getDialog(), list.indexOfChild(v), item);
                    }
                });
                list.addView(view);
            }
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            // Row clicks use their own handlers, so only the cancel view arrives here.
            if (view == mCancelView) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel(getDialog());
                }
            }
        }
    }

    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, int position, T data);

        default void onCancel(BaseDialog dialog) {}
    }
}
