/*
 * Before runtime permissions are requested again, shows a dialog naming the app and the
 * permissions it needs. OK continues the request through the executor, and Cancel ends it.
 */
package com.renvovan.rainbowchat.permission;

import android.content.Context;
import android.content.DialogInterface;

import com.welmenix.schoolunite.R;
import com.selsatec.android.ToolKits;
import com.selsatec.android.widget.alert.AlertDialog;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.text.MessageFormat;
import java.util.List;

/**
 * Before runtime permissions are asked again, tells the user which ones the app needs and lets
 * him go on or cancel.
 */
public class RuntimeRationale implements Rationale<List<String>>
{
	@Override
	public void showRationale(Context context, List<String> permissions, final RequestExecutor executor)
	{
		// MessageFormat fills the content string's {0} with the app name and {1} with the
		// permissions, which Permission.transformText turns into readable text.
		new AlertDialog.Builder(context).setTitle(R.string.rb_permission_setting_title)
				.setMessage(MessageFormat.format(context.getString(R.string.rb_permission_setting_content)
						, ToolKits.getAppName(context), Permission.transformText(context, permissions)))
				.setPositiveButton(R.string.general_ok, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Lets the library go on to request the listed permissions.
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
