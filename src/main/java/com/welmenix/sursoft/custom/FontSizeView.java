package com.welmenix.sursoft.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider of six font-size steps (0 to 5): a line with a tick per step and a thumb on the chosen
 * one. Touching or dragging moves the thumb to the nearest step and reports it.
 */
public class FontSizeView extends View {

    private static final int STEPS = 6;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChangeCallbackListener mListener;
    private int mPosition;

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        mListener = listener;
    }

    /** Puts the thumb on this step and reports it. */
    public void setDefaultPosition(int position) {
        mPosition = Math.max(0, Math.min(STEPS - 1, position));
        invalidate();
        if (mListener != null) {
            mListener.onChangeListener(mPosition);
        }
    }

    private float stepX(int step) {
        float margin = getHeight() / 2f;
        return margin + step * (getWidth() - 2 * margin) / (STEPS - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        mPaint.setColor(0xFF999999);
        mPaint.setStrokeWidth(2);
        canvas.drawLine(stepX(0), y, stepX(STEPS - 1), y, mPaint);
        for (int i = 0; i < STEPS; i++) {
            canvas.drawLine(stepX(i), y - y / 4, stepX(i), y + y / 4, mPaint);
        }
        mPaint.setColor(0xFF3AA7FF);
        canvas.drawCircle(stepX(mPosition), y, y / 2, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int nearest = 0;
        for (int i = 1; i < STEPS; i++) {
            if (Math.abs(event.getX() - stepX(i)) < Math.abs(event.getX() - stepX(nearest))) {
                nearest = i;
            }
        }
        if (nearest != mPosition) {
            setDefaultPosition(nearest);
        }
        return true;
    }

    public interface OnChangeCallbackListener {

        void onChangeListener(int position);
    }
}
