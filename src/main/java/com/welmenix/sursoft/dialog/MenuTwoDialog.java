/*
 * Option list dialog without a cancel button. Each list element becomes a text row, and tapping
 * one closes the dialog and reports the row's position and element to the listener. There is no
 * onClick override and the listener has no cancel callback, so closing the dialog any other way
 * reports nothing.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;

import java.util.List;

/**
 *     desc   : 选项列表对话框（无取消按钮，点外部关闭）
 */
public final class MenuTwoDialog {

    /**
     * With the raw listener type, each element is passed on as the Object it was in the list.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends BaseDialog.Builder<Builder> {

        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_menu_two);
        }

        // Rows are appended to any already present, and the reported position is the row's index
        // among all rows at click time.
        public Builder setList(List<?> data) {
            ViewGroup list = findViewById(R.id.ll_menu_list);
            for (Object item : data) {
                TextView view = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.dialog_menu_item, list, false);
                // A null element shows as "null".
                view.setText(String.valueOf(item));
                view.setOnClickListener(v -> {
                    dismiss();
                    if (mListener != null) {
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
    }

    public interface OnListener<T> {

        void onSelected(BaseDialog dialog, int position, T data);
    }
}
