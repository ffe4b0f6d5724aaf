/*
 * A settings row built in code. The dark left title keeps its natural width, and the grey right
 * text takes the rest of the row, aligned to the end, with an optional trailing icon. The starting
 * texts and the icon come from the SettingBar XML attributes, and each setter returns the bar so
 * calls can be chained.
 */
package com.welmenix.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.widget.R;

/**
 *    desc   : 设置条，左边标题，右边内容
 *    属性   : bar_leftText, bar_rightText, bar_rightIcon（右边文字后的图标，如箭头）
 */
public class SettingBar extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 15 dp is converted into pixels for the current density and used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        mLeftView = new TextView(context);
        mLeftView.setTextColor(0xFF333333);
        mRightView = new TextView(context);
        mRightView.setTextColor(0xFF999999);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the right text fill whatever space the title leaves, so
        // its end gravity pushes it to the bar's right edge.
        addView(mRightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        mLeftView.setText(array.getText(R.styleable.SettingBar_bar_leftText));
        mRightView.setText(array.getText(R.styleable.SettingBar_bar_rightText));
        // The drawable goes in the end slot, after the text in the layout direction; a missing
        // attribute gives null, so no icon is shown.
        mRightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                array.getDrawable(R.styleable.SettingBar_bar_rightIcon), null);
        array.recycle();
    }

    public SettingBar setLeftText(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public CharSequence getLeftText() {
        return mLeftView.getText();
    }

    public SettingBar setRightText(int id) {
        return setRightText(getResources().getString(id));
    }

    public SettingBar setRightText(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public CharSequence getRightText() {
        return mRightView.getText();
    }
}
