package com.selsatec.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap conversions and saving.
 */
public class BitmapHelper
{
	/**
	 * Draws a drawable resource into a bitmap of its intrinsic size (100 px for a side it lacks).
	 *
	 * @return the bitmap, or null when the resource cannot be loaded
	 */
	public static Bitmap drawableToBitmap(Context context, int drawableResId)
	{
		try
		{
			Drawable d = context.getResources().getDrawable(drawableResId);
			int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 100;
			int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 100;
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			d.setBounds(0, 0, w, h);
			d.draw(new Canvas(b));
			return b;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	 * @return the bitmap scaled by scale; the original is recycled when asked and it is not the result
	 */
	public static Bitmap decreaseBitmapSize(Bitmap bitmap, float scale, boolean recycleOriginal)
	{
		Bitmap b = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale))
				, Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		if(recycleOriginal && b != bitmap)
			bitmap.recycle();
		return b;
	}

	/**
	 * Saves the bitmap as a JPEG of the given quality (0-100).
	 *
	 * @return true when saved
	 */
	public static boolean saveBitmapToFile(Bitmap bitmap, int quality, File file)
	{
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			try
			{
				return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
