/*
 * Before the library asks for the notification permission, shows a dialog explaining why the app
 * needs it. OK continues the request through the executor, and Cancel ends it.
 */
package com.renvovan.rainbowchat.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.alert.AlertDialog;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

/**
 * Before the notification permission is asked, tells the user why and lets him go on or cancel.
 */
public class NotifyRationale implements Rationale<Void>
{
	@Override
	public void showRationale(Context context, Void data, final RequestExecutor executor)
	{
		new AlertDialog.Builder(context).setTitle(R.string.rb_permission_setting_title)
				.setMessage(R.string.rb_message_notification_fail)
				.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Hands control back to the permission library so it goes on to the actual
						// request.
						executor.execute();
					}
				})
				.setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						executor.cancel();
					}
				}).show();
	}
}
