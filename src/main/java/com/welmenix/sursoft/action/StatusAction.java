/*
 * Lets any implementer that supplies a HintLayout switch it between loading, empty, error and
 * hidden. Each method does nothing when getHintLayout returns null.
 */
package com.welmenix.sursoft.action;

import com.welmenix.sursoft.widget.HintLayout;

/**
 *    desc   : 状态布局动作库：加载中、完成、空数据、错误
 */
public interface StatusAction {

    /** 布局中的 HintLayout，可能没有（为 null） */
    HintLayout getHintLayout();

    default void showLoading() {
        HintLayout layout = getHintLayout();
        if (layout != null) {
            layout.show("加载中...");
        }
    }

    /** 隐藏提示，显示内容 */
    default void showComplete() {
        // getHintLayout is called twice here, so it must return the same layout both times for the
        // null check to protect hide.
        if (getHintLayout() != null) {
            getHintLayout().hide();
        }
    }

    default void showEmpty() {
        HintLayout layout = getHintLayout();
        if (layout != null) {
            layout.show("暂无数据");
        }
    }

    default void showError() {
        HintLayout layout = getHintLayout();
        if (layout != null) {
            layout.show("加载失败，请稍后再试");
        }
    }
}
