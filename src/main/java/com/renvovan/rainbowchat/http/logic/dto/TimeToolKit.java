/*
 * Turns a GMT time string from the server, in SERVER_PATTERN, into local time in any pattern. For
 * example, "2020-01-31 08:00:00" with pattern "HH:mm" on a UTC+8 device gives "16:00".
 */
package com.renvovan.rainbowchat.http.logic.dto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 服务端时间（GMT）与本地时区之间的转换工具。
 */
public class TimeToolKit
{
	/** 服务端时间串的格式（GMT） */
	public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 把服务端的GMT时间串转换为本机默认时区下、指定格式的时间串。
	 *
	 * @param timestampWithGMT 形如"2020-01-31 08:00:00"的GMT时间
	 * @param pattern 输出格式
	 * @return 转换后的时间串，无法解析时原样返回
	 */
	public static String convertTimstampToDefaultTimeZone(String timestampWithGMT, String pattern)
	{
		try
		{
			// The formatters are created per call, because SimpleDateFormat is not thread-safe and
			// so cannot be shared across threads.
			SimpleDateFormat in = new SimpleDateFormat(SERVER_PATTERN, Locale.US);
			in.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date d = in.parse(timestampWithGMT);
			return new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
		}
		catch (Exception e)
		{
			// A null or unparseable input, or an invalid output pattern, comes back unchanged
			// instead of throwing.
			return timestampWithGMT;
		}
	}
}
