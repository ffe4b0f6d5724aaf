/*
 * Gives every implementer post and postDelayed on one handler bound to the main looper and shared
 * by all of them.
 */
package com.welmenix.base.action;

import android.os.Handler;
import android.os.Looper;

/**
 *    desc   : Handler 动作库，任务都在主线程执行
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    default boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postDelayed(r, delayMillis);
    }
}
