package com.welmenix.sursoft.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "send code" button of the change-mobile screen: once a code is sent it counts 60 seconds down
 * and takes no clicks until then.
 */
public class CountdownView extends AppCompatTextView implements Runnable {

    private CharSequence mText;
    private int mSecond;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        mText = getText();
        mSecond = 60;
        setEnabled(false);
        run();
    }

    @Override
    public void run() {
        if (mSecond == 0) {
            setText(mText);
            setEnabled(true);
        } else {
            setText(mSecond-- + " S");
            postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
