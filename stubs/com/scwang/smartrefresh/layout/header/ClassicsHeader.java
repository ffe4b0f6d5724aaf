// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader: the header shown while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.text.format.DateFormat;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.util.Date;

/** With the last time on (the default), it also tells when the previous refresh ended. */
public class ClassicsHeader extends InternalClassics {

    private boolean mEnableLastTime = true;
    private Date mLastTime;

    public ClassicsHeader(Context context) {
        super(context, "正在刷新...");
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        mEnableLastTime = enable;
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            mTitleText.setText(mEnableLastTime && mLastTime != null
                    ? "正在刷新...\n上次更新 " + DateFormat.format("MM-dd HH:mm", mLastTime) : "正在刷新...");
        } else if (getVisibility() == VISIBLE) {
            mLastTime = new Date();
        }
        super.setVisibility(visibility);
    }
}
