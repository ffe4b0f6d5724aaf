// Stand-in for Android-PickerView's TimePickerView: cancel/confirm bar over year-month-day-hour-minute-second wheels.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};
    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    /** type tells which of year, month, day, hours, minutes, seconds get a wheel; the picker starts at now. */
    public TimePickerView(Context context, OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener,
                          boolean[] type, View.OnClickListener cancelListener, int cancelColor, int submitColor,
                          boolean isDialog) {
        // Outside taps always close this picker; the library's TimePickerBuilder lets
        // setOutSideCancelable turn that off.
        super(context, isDialog, true);
        calendar.set(Calendar.MILLISECOND, 0);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(bar, "取消", cancelColor, Gravity.START);
        TextView submit = button(bar, "确定", submitColor, Gravity.END);
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
            dismiss();
        });
        submit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSelect(calendar.getTime(), v);
            }
            dismiss();
        });
        contentContainer.addView(bar);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setMinValue(MIN[i]);
            wheel.setMaxValue(i == 2 ? calendar.getActualMaximum(Calendar.DAY_OF_MONTH) : MAX[i]);
            wheel.setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            // With no type, every wheel shows here, while the library's default type shows only
            // year, month and day.
            wheel.setVisibility(type == null || type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnValueChangedListener((picker, oldValue, value) -> {
                select(index, value);
                if (changeListener != null) {
                    changeListener.onTimeSelectChanged(calendar.getTime());
                }
            });
            wheels[i] = wheel;
            row.addView(wheel);
        }
        contentContainer.addView(row);
    }

    /** Puts a wheel's value into the date, keeping the day inside the month it now falls in. */
    private void select(int index, int value) {
        int day = index == 2 ? value : calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        if (index != 2) {
            calendar.set(FIELDS[index], index == 1 ? value - 1 : value);
        }
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, max));
        wheels[2].setMaxValue(max);
        wheels[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    private TextView button(LinearLayout bar, String text, int color, int gravity) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        button.setGravity(gravity);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        bar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }
}
