/*
 * Tracks live activities through the application's lifecycle callbacks: each created activity is
 * added to a list and each destroyed one removed. The single, lazily created instance must receive
 * init with the application before anything is recorded. finishAllActivities then asks every
 * listed activity that is not already finishing to finish.
 */
package com.welmenix.sursoft.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.welmenix.sursoft.common.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : Activity 栈管理，通过生命周期回调记录打开着的 Activity
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile ActivityStackManager sInstance;

    /** 已创建、未销毁的 Activity */
    private final List<Activity> mActivities = new ArrayList<>();
    private MyApplication mApplication;

    private ActivityStackManager() {}

    public static ActivityStackManager getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (ActivityStackManager.class) {
                if (sInstance == null) {
                    sInstance = new ActivityStackManager();
                }
            }
        }
        return sInstance;
    }

    public void init(MyApplication application) {
        mApplication = application;
        // Activities created before this call are never recorded.
        application.registerActivityLifecycleCallbacks(this);
    }

    public MyApplication getApplication() {
        return mApplication;
    }

    /**
     * 关闭所有的 Activity
     */
    public void finishAllActivities() {
        // Iterates over a copy because onActivityDestroyed removes entries from mActivities.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Activities already finishing are skipped, so finish is not called on them again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the first entry equal to this activity.
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
