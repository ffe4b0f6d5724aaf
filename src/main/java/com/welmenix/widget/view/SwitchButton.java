/*
 * A drawn on/off switch: a rounded track with a white knob, green with the knob at the right when
 * checked and grey with the knob at the left when not. It is clickable, but its state changes only
 * through setChecked, which redraws only when the state actually differs.
 */
package com.welmenix.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 *    desc   : 开关按钮，点击不会自己切换，由调用方 setChecked
 */
public class SwitchButton extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // It asks for 50 by 30 dp, but resolveSize lets an exact or smaller limit from the parent
        // win.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float r = h / 2;
        // 轨道：开为绿色，关为灰色；圆钮在开时靠右
        mPaint.setColor(mChecked ? 0xFF4CD964 : 0xFFDDDDDD);
        canvas.drawRoundRect(0, 0, w, h, r, r, mPaint);
        mPaint.setColor(0xFFFFFFFF);
        // The knob's centre sits half the height in from the chosen end, and it is 2 px smaller
        // than that half-height, which leaves a thin rim of track around it.
        canvas.drawCircle(mChecked ? w - r : r, r, r - 2, mPaint);
    }
}
