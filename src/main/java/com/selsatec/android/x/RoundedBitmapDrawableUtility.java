package com.selsatec.android.x;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * Shows a bitmap with rounded corners and a border.
 */
public class RoundedBitmapDrawableUtility
{
	/**
	 * @param cornerRadius corner radius in pixels
	 * @param borderWidth border width in pixels (0 for none)
	 * @param borderColorResId color resource of the border
	 */
	public static void toRound(Context context, Bitmap bitmap, ImageView view, int cornerRadius
			, int borderWidth, int borderColorResId)
	{
		RoundedBitmapDrawable rd = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
		rd.setCornerRadius(cornerRadius);
		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.TRANSPARENT);
		border.setCornerRadius(cornerRadius);
		border.setStroke(borderWidth, ContextCompat.getColor(context, borderColorResId));
		view.setImageDrawable(new LayerDrawable(new Drawable[]{rd, border}));
	}
}
