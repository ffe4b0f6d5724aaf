/*
 * The default method reports swipe as enabled, and implementers override isSwipeEnable to turn it
 * off.
 */
package com.welmenix.sursoft.action;

/**
 *    desc   : 侧滑返回动作库
 */
public interface SwipeAction {

    /** 是否启用侧滑 */
    default boolean isSwipeEnable() {
        return true;
    }
}
