// Stand-in for FloatMenu (com.noober.floatmenu): a popup list of the items, shown at a screen point or under its anchor view.
package com.noober.floatmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public class FloatMenu extends PopupWindow {

    private final Activity activity;
    private final View anchor;
    private final LinearLayout list;
    private OnItemClickListener listener;

    public FloatMenu(Activity activity) {
        this(activity, null);
    }

    public FloatMenu(Activity activity, View anchor) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.anchor = anchor;
        list = (LinearLayout) getContentView();
        list.setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setElevation(dp(4));
    }

    public void items(List<MenuItem> items) {
        list.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.get(i);
            TextView row = new TextView(activity);
            row.setText(item.item);
            row.setTextColor(Color.BLACK);
            row.setTextSize(15);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinWidth(dp(120));
            row.setPadding(dp(16), dp(12), dp(24), dp(12));
            row.setCompoundDrawablePadding(dp(10));
            if (item.itemResId != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.itemResId, 0, 0, 0);
            }
            final int position = i;
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onClick(v, position);
                }
            });
            list.addView(row);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows the menu with its corner at the raw screen point, flipped left/up where it would leave the screen. */
    public void show(Point point) {
        list.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        View root = activity.getWindow().getDecorView();
        int x = point.x, y = point.y;
        if (x + list.getMeasuredWidth() > root.getWidth()) {
            x -= list.getMeasuredWidth();
        }
        if (y + list.getMeasuredHeight() > root.getHeight()) {
            y -= list.getMeasuredHeight();
        }
        showAtLocation(root, Gravity.TOP | Gravity.START, x, y);
    }

    /** Shows the menu under the anchor view given to the constructor. */
    public void show() {
        showAsDropDown(anchor);
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
