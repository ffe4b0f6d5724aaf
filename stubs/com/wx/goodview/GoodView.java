// Stand-in for GoodView (com.wx.goodview): a popup that floats its image up from a view and fades it out.
package com.wx.goodview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

public class GoodView extends PopupWindow {

    private static final int DURATION = 800;
    private final ImageView image;
    /** How far the image rises, in pixels (60dp). */
    private final int distance;

    public GoodView(Context context) {
        super(new ImageView(context));
        image = (ImageView) getContentView();
        distance = Math.round(60 * context.getResources().getDisplayMetrics().density);
        image.setPadding(0, distance, 0, 0);
        setTouchable(false);
    }

    public void setImage(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    /** Floats the image up from the middle of the view, fading, then closes the popup. */
    public void show(View view) {
        if (isShowing()) {
            dismiss();
        }
        Drawable drawable = image.getDrawable();
        int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
        setWidth(w);
        setHeight(h + distance);
        image.animate().cancel();
        image.setTranslationY(0);
        image.setAlpha(1f);
        showAsDropDown(view, (view.getWidth() - w) / 2, -(view.getHeight() + h) / 2 - distance);
        image.animate().translationY(-distance).alpha(0f).setDuration(DURATION).withEndAction(this::dismiss);
    }
}
