/*
 * Downloads a file over HttpURLConnection into a directory on a background thread. The URL passes
 * through AppConfig.host before connecting, and bytes are copied through an 8 KB buffer while a
 * percent is published. The background step returns either the saved path or the caught exception.
 * onPostExecute then sends that result, on the UI thread, to one of the two abstract callbacks.
 */
package com.selsatec.android;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.welmenix.sursoft.http.other.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File downloads over HTTP.
 */
public class HttpFileDownloadHelper
{
	/**
	 * @return the file name a download URL names: its file_name parameter, else its last path segment
	 */
	private static String getFileNameFromUrl(String url)
	{
		Uri u = Uri.parse(url);
		String name = u.getQueryParameter("file_name");
		// new File(name).getName() keeps only the last segment of file_name, so "a/b/report.pdf"
		// is saved as report.pdf directly in the save directory.
		return name != null ? new File(name).getName() : u.getLastPathSegment();
	}

	/**
	 * Downloads a URL into a directory in the background, publishing the progress in percent;
	 * then {@link #onPostExecute_onSucess(String)} gets the saved path, or
	 * {@link #onPostExecute_onException(Exception)} the failure.
	 */
	public static abstract class DownloadAsyncRoot extends AsyncTask<Object, Integer, Object>
	{
		private final String url;
		private final String saveDir;

		public DownloadAsyncRoot(Context context, String url, String saveDir)
		{
			this.url = url;
			this.saveDir = saveDir;
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			HttpURLConnection c = null;
			try
			{
				c = (HttpURLConnection) new URL(AppConfig.host(url)).openConnection();
				// Any final status other than 200 becomes a failure that names the code and the
				// url as passed in.
				if(c.getResponseCode() != HttpURLConnection.HTTP_OK)
					throw new Exception("HTTP " + c.getResponseCode() + " for " + url);
				File f = new File(saveDir, getFileNameFromUrl(url));
				f.getParentFile().mkdirs();
				// getContentLength gives -1 when the length is unknown, and then no progress is
				// published. Example: 2,500,000 of 10,000,000 bytes gives 25. done * 100 is
				// computed as a long, so large files do not overflow.
				long total = c.getContentLength(), done = 0;
				InputStream in = c.getInputStream();
				OutputStream out = null;
				try
				{
					out = new FileOutputStream(f);
					byte[] buf = new byte[8192];
					for(int n; (n = in.read(buf)) > 0; )
					{
						out.write(buf, 0, n);
						done += n;
						if(total > 0)
							publishProgress((int) (done * 100 / total));
					}
				}
				finally
				{
					if(out != null)
						out.close();
					in.close();
				}
				return f.getAbsolutePath();
			}
			catch (Exception e)
			{
				// The exception is returned, not thrown, so onPostExecute can tell failure from
				// success by the type of the result.
				return e;
			}
			finally
			{
				if(c != null)
					c.disconnect();
			}
		}

		@Override
		protected void onPostExecute(Object result)
		{
			if(result instanceof Exception)
				onPostExecute_onException((Exception) result);
			else
				onPostExecute_onSucess((String) result);
		}

		protected abstract void onPostExecute_onSucess(String savedFilePath);

		protected abstract void onPostExecute_onException(Exception e);
	}
}
