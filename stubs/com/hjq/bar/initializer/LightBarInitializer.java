// Stand-in for TitleBar's LightBarInitializer: the look of a light title bar's views.
package com.hjq.bar.initializer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class LightBarInitializer {

    public Drawable getBackgroundDrawable(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    /** The icon of the left view; none here. */
    public Drawable getBackIcon(Context context) {
        return null;
    }

    /** A view of the bar, left, title or right: dark single-line text centred vertically, kept clear of its icon. */
    public TextView getTextView(Context context, boolean title) {
        TextView view = createTextView(context);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        // a gap between an icon and its word, so the word shows whole beside it
        view.setCompoundDrawablePadding((int) (4 * context.getResources().getDisplayMetrics().density));
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, title ? 17 : 15);
        view.setTextColor(title ? 0xFF222222 : 0xFF666666);
        return view;
    }

    protected TextView createTextView(Context context) {
        return new TextView(context);
    }

    public Drawable getDrawableResources(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
