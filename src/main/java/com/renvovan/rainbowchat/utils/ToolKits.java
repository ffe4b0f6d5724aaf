package com.renvovan.rainbowchat.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.Toast;

import com.welmenix.schoolunite.R;
import com.selsatec.epc.common.file.FileHelper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Chat helpers: time stamps and dates, sizes, file hashes, checks.
 */
public class ToolKits
{
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	/** @return the current time in milliseconds */
	public static long getTimeStamp()
	{
		return System.currentTimeMillis();
	}

	/** @return the local time now as "yyyy-MM-dd HH:mm:ss", the form SQLite's datetime() reads */
	public static String getDate()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** @return a time as shown in lists: "HH:mm" today, else "yyyy-MM-dd HH:mm" */
	public static String getDateHuman(long time)
	{
		return new SimpleDateFormat(DateUtils.isToday(time) ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.US)
				.format(new Date(time));
	}

	public static int dip2px(Context context, float dp)
	{
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * @return the MD5 of the file as 32 lower-case hex digits
	 */
	public static String getFileMD5(String filePath) throws Exception
	{
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(filePath);
		try
		{
			byte[] buf = new byte[8192];
			for(int n; (n = in.read(buf)) > 0; )
				md.update(buf, 0, n);
		}
		finally
		{
			in.close();
		}
		return FileHelper.toHex(md.digest());
	}

	public static boolean isEmail(String s)
	{
		return s != null && EMAIL.matcher(s).matches();
	}

	/**
	 * Tells the user (on the UI thread, from any thread) that the local login is gone and the app
	 * has to be logged in again.
	 */
	public static void fetalErrorAlert(final Context context)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(context, R.string.chat_fw_fetal_error, Toast.LENGTH_LONG).show();
			}
		});
	}
}
