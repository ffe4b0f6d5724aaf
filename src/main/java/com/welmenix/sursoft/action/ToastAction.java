/*
 * Default methods forward text, a string resource id, or any object to ToastUtils.show, giving
 * implementers toast helpers without extra code.
 */
package com.welmenix.sursoft.action;

import androidx.annotation.StringRes;

import com.hjq.toast.ToastUtils;

/**
 *    desc   : 吐司动作库
 */
public interface ToastAction {

    default void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    default void toast(@StringRes int id) {
        ToastUtils.show(id);
    }

    default void toast(Object object) {
        ToastUtils.show(object);
    }
}
