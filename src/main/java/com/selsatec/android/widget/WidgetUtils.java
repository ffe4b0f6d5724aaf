package com.selsatec.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.selsatec.android.widget.alert.AlertDialog;

/**
 * Toasts, message dialogs and small layout tweaks.
 */
public class WidgetUtils
{
	/** How serious a toast is: warnings and errors stay longer on screen. */
	public enum ToastType
	{
		OK, INFO, WARN, ERROR
	}

	public static void showToast(Context context, String text)
	{
		showToast(context, text, ToastType.INFO);
	}

	public static void showToast(Context context, String text, ToastType type)
	{
		Toast.makeText(context, text
				, type == ToastType.WARN || type == ToastType.ERROR ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * Shows title and message in a dialog with one OK button.
	 */
	public static void showWithDialog(Context context, String title, String message)
	{
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Sets the margins (in pixels) of a view whose parent uses margin layout params.
	 */
	public static void setMargins(View v, int left, int top, int right, int bottom)
	{
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
		v.setLayoutParams(lp);
	}

	public static void setHeight(View v, int height)
	{
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height;
		v.setLayoutParams(lp);
	}
}
