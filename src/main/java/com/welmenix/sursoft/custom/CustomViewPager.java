/*
 * Adds nothing to ViewPager; its two-argument constructor is the one layout inflation uses.
 */
package com.welmenix.sursoft.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's tab pager.
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
