package com.selsatec.epc.common.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File name and content helpers.
 */
public class FileHelper
{
	/**
	 * @return the extension of fileName without the dot, or null when it has none
	 */
	public static String getFileExName(String fileName)
	{
		int i = fileName == null ? -1 : fileName.lastIndexOf('.');
		return i < 0 ? null : fileName.substring(i + 1);
	}

	/**
	 * @return fileName without its extension
	 */
	public static String getFileNameWithoutExt(String fileName)
	{
		int i = fileName.lastIndexOf('.');
		return i < 0 ? fileName : fileName.substring(0, i);
	}

	public static void deleteFile(String path)
	{
		if(path != null)
			new File(path).delete();
	}

	public static byte[] readFileWithBytes(File f) throws IOException
	{
		InputStream in = new FileInputStream(f);
		try
		{
			byte[] data = new byte[(int) f.length()];
			int n = 0, r;
			while(n < data.length && (r = in.read(data, n, data.length - n)) > 0)
				n += r;
			return data;
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * @return the MD5 of data as 32 lower-case hex digits
	 */
	public static String getFileMD5(byte[] data) throws Exception
	{
		return toHex(MessageDigest.getInstance("MD5").digest(data));
	}

	public static String toHex(byte[] b)
	{
		StringBuilder sb = new StringBuilder();
		for(byte x : b)
			sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}
}
