// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: what the listeners are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the refresh under way. */
    RefreshLayout finishRefresh();

    /** Ends the load-more under way. */
    RefreshLayout finishLoadMore();
}
