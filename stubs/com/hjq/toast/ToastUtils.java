// Stand-in for ToastUtils' ToastUtils: shows texts as android.widget.Toast, from any thread.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application sApplication;
    private static ToastInterceptor sInterceptor = new ToastInterceptor();

    private ToastUtils() {}

    public static void init(Application application) {
        sApplication = application;
    }

    public static void setToastInterceptor(ToastInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    /** The string resource, or the number itself when there is no such resource. */
    public static void show(int id) {
        try {
            show(sApplication.getText(id));
        } catch (Resources.NotFoundException e) {
            show(String.valueOf(id));
        }
    }

    public static void show(Object object) {
        show(String.valueOf(object));
    }

    public static void show(CharSequence text) {
        Runnable show = () -> {
            // Each call makes a new plain system Toast, so quick calls queue one after another;
            // ToastUtils cancels the toast already showing and applies its own style.
            Toast toast = Toast.makeText(sApplication, text, Toast.LENGTH_SHORT);
            if (!sInterceptor.intercept(toast, text)) {
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
