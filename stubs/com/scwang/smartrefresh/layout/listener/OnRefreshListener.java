// Stand-in for SmartRefreshLayout 1.x's OnRefreshListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** A refresh began; end it with refreshLayout.finishRefresh(). */
    void onRefresh(RefreshLayout refreshLayout);
}
