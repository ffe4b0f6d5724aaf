/*
 * Wraps every method annotated with @CheckNet so that it runs only when the device reports a
 * connected active network. Otherwise it shows the common_network toast and skips the call.
 */
package com.welmenix.sursoft.aop;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.hjq.toast.ToastUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 检查网络是否正常
 *
 */
@Aspect
public class CheckNetAspect {

    @Pointcut("execution(@com.welmenix.sursoft.aop.CheckNet * *(..))")
    public void method() {}

    @Around("method() && @annotation(checkNet)")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, CheckNet checkNet) throws Throwable {
        // When the application or the ConnectivityManager cannot be obtained, no check is made and
        // the wrapped method still runs.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        if (application != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                    ToastUtils.show(R.string.common_network);
                    return;
                }
            }
        }
        joinPoint.proceed();
    }
}
