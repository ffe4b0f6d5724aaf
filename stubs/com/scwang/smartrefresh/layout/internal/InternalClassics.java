// Stand-in for SmartRefreshLayout 1.x's InternalClassics: a spinner beside a text, hidden until busy.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class InternalClassics extends LinearLayout {

    protected final ProgressBar mProgressView;
    protected final TextView mTitleText;

    protected InternalClassics(Context context, CharSequence title) {
        super(context);
        super.setVisibility(GONE);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);
        mProgressView = new ProgressBar(context);
        mTitleText = new TextView(context);
        mTitleText.setText(title);
        mTitleText.setPadding(dp(8), 0, 0, 0);
        addView(mProgressView, dp(20), dp(20));
        addView(mTitleText);
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /** Size of the spinner in dp. */
    public InternalClassics setDrawableSize(float size) {
        // Only the spinner is resized in this stub. The library's classics views also resize their
        // arrow image, which this stub does not have.
        mProgressView.getLayoutParams().width = dp(size);
        mProgressView.getLayoutParams().height = dp(size);
        mProgressView.requestLayout();
        return this;
    }
}
