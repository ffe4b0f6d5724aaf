package com.renvovan.rainbowchat.logic.chat_root.meta;

import android.util.Log;

import com.google.gson.Gson;

/**
 * The content of a file or short-video message, sent as JSON.
 */
public class FileMeta
{
	private String fileName;
	private String fileMd5;
	private long fileLength;
	/** Where the file lies on the device that holds it. */
	private String filePath;
	/** Length of a video in milliseconds (0 for other files). */
	private long duration;

	public FileMeta(String fileName, String fileMd5, long fileLength, String filePath, long duration)
	{
		this.fileName = fileName;
		this.fileMd5 = fileMd5;
		this.fileLength = fileLength;
		this.filePath = filePath;
		this.duration = duration;
	}

	public String getFileName() { return fileName; }
	public String getFileMd5() { return fileMd5; }
	public long getFileLength() { return fileLength; }
	public String getFilePath() { return filePath; }
	public void setFilePath(String filePath) { this.filePath = filePath; }
	public long getDuration() { return duration; }

	/** @return the meta in the JSON, or null when it does not parse */
	public static FileMeta fromJSON(String json)
	{
		try
		{
			return new Gson().fromJson(json, FileMeta.class);
		}
		catch (Exception e)
		{
			Log.w("FileMeta", e);
			return null;
		}
	}
}
