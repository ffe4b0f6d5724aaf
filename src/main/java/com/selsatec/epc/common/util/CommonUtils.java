package com.selsatec.epc.common.util;

import java.text.DecimalFormat;

/**
 * Small value helpers: lenient number parsing, empty checks, human file sizes.
 */
public class CommonUtils
{
	public static int getIntValue(String s)
	{
		return getIntValue(s, 0);
	}

	/**
	 * @return the number in s (trimmed), or defaultValue when s is null or not a number
	 */
	public static int getIntValue(String s, int defaultValue)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	/**
	 * @return the number in s (trimmed), or 0 when s is null or not a number
	 */
	public static long getLongValue(String s)
	{
		try
		{
			return Long.parseLong(s.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static boolean isStringEmpty(String s)
	{
		return isStringEmpty(s, false);
	}

	/**
	 * @param trim true to count a blank string as empty
	 */
	public static boolean isStringEmpty(String s, boolean trim)
	{
		return s == null || (trim ? s.trim() : s).length() == 0;
	}

	/**
	 * A byte count as B, KB, MB or GB with the given number of decimals, e.g. 26214400 and 0
	 * give "25MB".
	 */
	public static String getConvenientFileSize(double size, int decimals)
	{
		String[] units = {"B", "KB", "MB", "GB"};
		int i = 0;
		while(size >= 1024 && i < units.length - 1)
		{
			size /= 1024;
			i++;
		}
		StringBuilder pattern = new StringBuilder("0");
		if(decimals > 0)
			pattern.append('.');
		for(int k = 0; k < decimals; k++)
			pattern.append('0');
		return new DecimalFormat(pattern.toString()).format(size) + units[i];
	}

	/**
	 * @return s cut to at most maxLength characters, with "..." after a cut
	 */
	public static String truncString(String s, int maxLength)
	{
		if(s == null || s.length() <= maxLength)
			return s;
		return s.substring(0, maxLength) + "...";
	}
}
