// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter: the footer shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics {

    public ClassicsFooter(Context context) {
        super(context, "正在加载...");
    }
}
