/*
 * Tells whether a call follows the previous one within 1.5 seconds, using static state shared by
 * all callers.
 */
package com.welmenix.sursoft.helper;

import android.os.SystemClock;

/**
 *    desc   : 双击判断
 */
public final class DoubleClickHelper {

    /** 两次点击的最大间隔（毫秒） */
    private static final long INTERVAL = 1500;

    /** 上一次点击的时间，0 表示没有 */
    private static long sLastClickTime;

    private DoubleClickHelper() {}

    /**
     * 是否为双击：与上一次调用的间隔在 {@link #INTERVAL} 之内。双击后重新计数
     */
    public static boolean isOnDoubleClick() {
        long now = SystemClock.uptimeMillis();
        boolean doubleClick = sLastClickTime != 0 && now - sLastClickTime <= INTERVAL;
        // Calls at 1000 and 2200 ms return true and reset the time to 0, so a call at 2600 returns
        // false and starts a new pair.
        sLastClickTime = doubleClick ? 0 : now;
        return doubleClick;
    }
}
