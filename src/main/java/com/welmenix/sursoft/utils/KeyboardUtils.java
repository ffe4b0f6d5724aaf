/*
 * Shows, hides or toggles the soft keyboard through InputMethodManager, and decides whether a
 * touch falls outside a text field. The View-based methods return quietly when the view or the
 * service is null. openKeybord and closeKeybord take a separate Context and check less.
 */
package com.welmenix.sursoft.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * desc   : 键盘相关工具类
 */
public final class KeyboardUtils {

    /**
     * 动态显示软键盘
     *
     * @param view 视图
     */
    public static void showKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param view 视图
     */
    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding uses the view's window token, so any view attached to the window can be
            // passed.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 动态显示或隐藏软键盘
     */
    public static void toggleSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view only supplies a Context; the toggle acts on the keyboard as a whole,
            // showing it if hidden and hiding it if shown.
            imm.toggleSoftInput(0, 0);
        }
    }

    public static void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for mEditText and then toggles it with the given flags; mContext
        // must be non-null, since neither it nor the service is checked.
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN);
        imm.toggleSoftInput(InputMethodManager.RESULT_SHOWN, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * close the keybord
     *
     * @param mEditText
     * @param mContext
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        if(mContext != null){
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null context makes this a no-op, but mEditText must still be non-null.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Returns true only when v is an EditText and the touch lies strictly outside its
            // window rectangle, so a touch on the edge counts as outside. For example, with left 0
            // and width 100, right is 100, so x = 100 fails x < right and the method returns true.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }
}
