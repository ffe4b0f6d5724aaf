/*
 * Narrows the return type of the platform alert dialog builder's common setters, so each call
 * hands back this Builder and a chain started with new AlertDialog.Builder keeps this type up to
 * show(). Each override forwards to the platform setter, then returns this. A setter not
 * overridden here still returns the platform builder type.
 */
package com.selsatec.android.widget.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Holder of {@link Builder}, the platform alert dialog builder whose setters return this
 * builder, so a chain can be kept in a variable of this type.
 */
public class AlertDialog
{
	public static class Builder extends android.app.AlertDialog.Builder
	{
		public Builder(Context context)
		{
			super(context);
		}

		/**
		 * Returning this rather than the super result keeps the static type while the platform
		 * call still does the configuring.
		 */
		@Override
		public Builder setTitle(int titleId)
		{
			super.setTitle(titleId);
			return this;
		}

		@Override
		public Builder setTitle(CharSequence title)
		{
			super.setTitle(title);
			return this;
		}

		@Override
		public Builder setMessage(int messageId)
		{
			super.setMessage(messageId);
			return this;
		}

		@Override
		public Builder setMessage(CharSequence message)
		{
			super.setMessage(message);
			return this;
		}

		@Override
		public Builder setIcon(int iconId)
		{
			super.setIcon(iconId);
			return this;
		}

		@Override
		public Builder setView(View view)
		{
			super.setView(view);
			return this;
		}

		/**
		 * WidgetUtils.showWithDialog passes a null listener here, so its OK button has no action
		 * of its own.
		 */
		@Override
		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener)
		{
			super.setPositiveButton(textId, listener);
			return this;
		}

		@Override
		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener)
		{
			super.setPositiveButton(text, listener);
			return this;
		}

		@Override
		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener)
		{
			super.setNegativeButton(textId, listener);
			return this;
		}

		@Override
		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener)
		{
			super.setNegativeButton(text, listener);
			return this;
		}
	}
}
