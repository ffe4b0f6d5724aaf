// Stand-in for ToastUtils' ToastInterceptor: decides whether a toast is kept from showing.
package com.hjq.toast;

import android.text.TextUtils;
import android.widget.Toast;

public class ToastInterceptor {

    /** True keeps the toast from showing: here when its text is empty. */
    public boolean intercept(Toast toast, CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
