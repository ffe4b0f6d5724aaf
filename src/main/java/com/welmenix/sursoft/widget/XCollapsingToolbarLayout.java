/*
 * Passes each real change in scrim visibility to an optional listener, along with the layout and
 * the new state; the parent's own handling always runs first.
 */
package com.welmenix.sursoft.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * A collapsing toolbar that tells a listener when its scrims appear (collapsed) or go (expanded).
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private OnScrimsListener mListener;
    private boolean mScrimsShown;

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrimsListener(OnScrimsListener listener) {
        mListener = listener;
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        // Repeated calls with the same state report nothing. The flag starts out false, so a first
        // call that hides the scrims is not reported either.
        if (mScrimsShown != shown) {
            mScrimsShown = shown;
            if (mListener != null) {
                mListener.onScrimsStateChange(this, shown);
            }
        }
    }

    public interface OnScrimsListener {

        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }
}
