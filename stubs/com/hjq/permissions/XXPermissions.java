// Stand-in for XXPermissions: asks for runtime permissions and reports the outcome.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * When everything is granted already, hasPermission(all, true) comes at once. Otherwise the
 * missing ones are requested and checked again when the activity resumes after the request (the
 * system's dialog pauses it), then reported.
 */
public final class XXPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!mPermissions.contains(permission)) {
                mPermissions.add(permission);
            }
        }
        return this;
    }

    public void request(OnPermission listener) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            listener.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        Application application = mActivity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            private boolean mPaused;

            @Override
            public void onActivityPaused(Activity activity) {
                mPaused |= activity == mActivity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == mActivity && mPaused) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    report(listener);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == mActivity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
        });
        // In this stub the outcome is read again with checkSelfPermission once the activity
        // resumes after a pause. XXPermissions instead takes it from the system's permission
        // result through its own fragment.
        ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), 1025);
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void report(OnPermission listener) {
        List<String> denied = denied();
        List<String> granted = new ArrayList<>(mPermissions);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            listener.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String permission : denied) {
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            }
            listener.noPermission(denied, never);
        }
    }
}
