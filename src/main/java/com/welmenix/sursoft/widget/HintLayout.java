/*
 * Covers the wrapped content with one full-size, white, clickable text view that is created on
 * first show and reused after that. hide only sets it gone, so the view stays attached once it has
 * been made.
 */
package com.welmenix.sursoft.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps a screen's content and lays a hint (loading, empty, error) over it; hide() uncovers the
 * content again.
 */
public class HintLayout extends FrameLayout {

    private TextView mHintView;

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(CharSequence hint) {
        if (mHintView == null) {
            mHintView = new TextView(getContext());
            mHintView.setGravity(Gravity.CENTER);
            // Being clickable makes touches stop at the hint, so they do not reach the content
            // beneath it.
            mHintView.setClickable(true);
            mHintView.setBackgroundColor(0xFFFFFFFF);
            addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mHintView.setText(hint);
        mHintView.setVisibility(View.VISIBLE);
        // The hint is raised on every show, so children added after it was created cannot draw
        // over it.
        mHintView.bringToFront();
    }

    public void hide() {
        if (mHintView != null) {
            mHintView.setVisibility(View.GONE);
        }
    }
}
