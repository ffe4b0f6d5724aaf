/*
 * Choice dialog whose rows toggle on tap, keeping a map from position to item that confirm hands
 * to the listener. setList builds one row per item and keeps the data array. setSelect and row
 * taps change the map, and refresh then sets every row's checked state from it. mMaxSelect caps
 * the map's size on taps; setSingleSelect lowers it to one.
 */
package com.welmenix.sursoft.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.SingleClick;

import java.util.HashMap;

/**
 *     desc   : 选择对话框，可多选；setSingleSelect 后选中一项会取消之前的选中
 */
public final class SelectDialog {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final class Builder extends UIDialog.Builder<Builder> {

        private final ViewGroup mListLayout;
        /** 选中的位置和对应的数据 */
        private final HashMap<Integer, Object> mSelection = new HashMap<>();
        // Lets a position be turned back into its item when it is selected.
        private Object[] mData;
        // No practical limit until setSingleSelect is called.
        private int mMaxSelect = Integer.MAX_VALUE;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_select);
            mListLayout = findViewById(R.id.ll_select_list);
        }

        public Builder setList(Object... data) {
            mData = data;
            // Rows are rebuilt rather than appended, so a row's index always equals its position
            // in mData.
            mListLayout.removeAllViews();
            for (int i = 0; i < data.length; i++) {
                // A copy of i that the click lambda can capture.
                int position = i;
                CheckedTextView item = (CheckedTextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.dialog_select_item, mListLayout, false);
                item.setText(String.valueOf(data[i]));
                item.setOnClickListener(v -> toggle(position));
                mListLayout.addView(item);
            }
            return this;
        }

        public Builder setSingleSelect() {
            mMaxSelect = 1;
            return this;
        }

        /**
         * 设置默认选中的位置，须在 setList 之后调用
         */
        public Builder setSelect(int... positions) {
            for (int position : positions) {
                // Each position must lie between 0 and the list length minus one, or the array
                // lookup throws; mMaxSelect is not checked here.
                mSelection.put(position, mData[position]);
            }
            refresh();
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void toggle(int position) {
            // Tapping a selected row deselects it, so in single-select mode the only choice can be
            // undone, leaving none.
            if (mSelection.containsKey(position)) {
                mSelection.remove(position);
            } else {
                // When the map is full it is emptied entirely before the new entry goes in: in
                // single-select mode with {1}, tapping row 3 leaves {3}; with a cap of 2 and {0,
                // 1}, tapping row 2 leaves {2}.
                if (mSelection.size() >= mMaxSelect) {
                    mSelection.clear();
                }
                mSelection.put(position, mData[position]);
            }
            refresh();
        }

        private void refresh() {
            // Matches each row to the map by its child index.
            for (int i = 0; i < mListLayout.getChildCount(); i++) {
                ((CheckedTextView) mListLayout.getChildAt(i)).setChecked(mSelection.containsKey(i));
            }
        }

        @Override
        @SingleClick
        public void onClick(View view) {
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view.getId() == R.id.tv_ui_confirm) {
                // The listener gets a copy, so later taps cannot change the map it holds; with
                // nothing chosen it is empty.
                mListener.onSelected(getDialog(), new HashMap<>(mSelection));
            } else if (view.getId() == R.id.tv_ui_cancel) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener<T> {

        /**
         * @param data          选中的位置和数据
         */
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);

        default void onCancel(BaseDialog dialog) {}
    }
}
