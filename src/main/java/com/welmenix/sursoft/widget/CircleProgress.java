/*
 * Draws a progress ring. setValue clamps the value into 0 to 100 and asks for a redraw; onDraw
 * paints a grey full ring, then a blue arc from twelve o'clock, then the whole-number percentage
 * in the centre.
 */
package com.welmenix.sursoft.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top to the value (0 to 100), with the percentage inside.
 */
public class CircleProgress extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mValue;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setValue(float value) {
        // Values outside the range are clamped, so 130 becomes 100 and -5 becomes 0, and the arc
        // never sweeps backwards or past a full turn.
        mValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    public void reset() {
        setValue(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the radius is pulled in by a whole
        // stroke so the ring stays inside the view; a 120 px square gives a 10 px stroke and a 50
        // px radius.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        mOval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(0xFF3AA7FF);
        // Minus 90 degrees is the top, and each percent is 3.6 degrees, so 25 sweeps 90 degrees to
        // three o'clock.
        canvas.drawArc(mOval, -90, mValue * 3.6f, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(radius / 2);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // The cast drops any fraction, so 99.9 shows as 99%.
        canvas.drawText((int) mValue + "%", getWidth() / 2f, getHeight() / 2f - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
    }
}
