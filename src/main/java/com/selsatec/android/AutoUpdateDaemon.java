/*
 * Runs one client update. doUpdate shows a progress dialog that the user cannot cancel and
 * downloads the APK into the "update" folder of the external cache. On success it closes the
 * dialog and opens the saved file with the system package installer. On failure it closes the
 * dialog and shows the exception message as an error toast.
 */
package com.selsatec.android;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.selsatec.android.widget.AProgressDialog;
import com.selsatec.android.widget.WidgetUtils;

import java.io.File;

/**
 * Downloads a newer client APK, showing the progress, and hands it to the system installer through the app's file provider.
 */
public class AutoUpdateDaemon
{
	private final Activity activity;
	private final String versionCode;
	private final String fileSize;
	private final String apkUrl;

	public AutoUpdateDaemon(Activity activity, String versionCode, String fileSize, String apkUrl)
	{
		this.activity = activity;
		this.versionCode = versionCode;
		this.fileSize = fileSize;
		this.apkUrl = apkUrl;
	}

	public void doUpdate()
	{
		final AProgressDialog pd = new AProgressDialog(activity, versionCode + " (" + fileSize + ")");
		// AProgressDialog starts indeterminate, so this is needed for setProgress to fill the
		// horizontal bar from 0 to 100.
		pd.setIndeterminate(false);
		pd.setProgressStyle(AProgressDialog.STYLE_HORIZONTAL);
		pd.setCancelable(false);
		new HttpFileDownloadHelper.DownloadAsyncRoot(activity, apkUrl
				, new File(activity.getExternalCacheDir(), "update").getAbsolutePath())
		{
			@Override
			protected void onPreExecute()
			{
				pd.show();
			}

			@Override
			protected void onProgressUpdate(Integer... values)
			{
				// values[0] is a percent. The downloader publishes it only when the server sends a
				// content length, so otherwise the bar stays at 0 until the dialog closes.
				pd.setProgress(values[0]);
			}

			@Override
			protected void onPostExecute_onSucess(String savedFilePath)
			{
				pd.dismiss();
				// The installer gets a content URI under the authority packageName + ".provider",
				// and FLAG_GRANT_READ_URI_PERMISSION lets it read that file.
				activity.startActivity(new Intent(Intent.ACTION_VIEW)
						.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(savedFilePath))
								, "application/vnd.android.package-archive")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
			}

			@Override
			protected void onPostExecute_onException(Exception e)
			{
				pd.dismiss();
				WidgetUtils.showToast(activity, e.getMessage(), WidgetUtils.ToastType.ERROR);
			}
		}.execute();
	}
}
