package com.renvovan.rainbowchat.network.http.bigfile;

import android.os.Handler;
import android.os.Looper;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.http.HttpFileUploadHelper;

import java.io.RandomAccessFile;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A resumable chunked upload of one file.
 * <p>
 * Each chunk of {@link #CHUNK_SIZE} bytes is one {@link HttpFileUploadHelper#upload} request to the url with
 * the fields <code>user_uid</code>, <code>file_md5</code>, <code>file_name</code>, <code>chunk</code> (1-based
 * number of this chunk) and <code>chunks</code> (count), and the chunk's bytes as the part <code>file</code>.
 * Chunks are sent in order from the start chunk; the server keeps them by number and has the whole file (by
 * md5) once the last one is stored.
 */
public class BigFileUploadTask implements Runnable
{
	public static final int CHUNK_SIZE = 512 * 1024;

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private String id;
	private String url;
	private String fileName;
	private String filePath;
	private String fileMd5;
	private int chunck = 1;
	private BigFileUploadTaskListener listener;

	public String getId()
	{
		return id;
	}

	@Override
	public void run()
	{
		RosterElementEntity localUser = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
		int chuncks = 1;
		int c = Math.max(1, chunck);
		try(RandomAccessFile f = new RandomAccessFile(filePath, "r"))
		{
			chuncks = (int)Math.max(1, (f.length() + CHUNK_SIZE - 1) / CHUNK_SIZE);
			for(; c <= chuncks; c++)
			{
				byte[] b = new byte[(int)Math.min(CHUNK_SIZE, f.length() - (long)(c - 1) * CHUNK_SIZE)];
				f.seek((long)(c - 1) * CHUNK_SIZE);
				f.readFully(b);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_uid", localUser != null ? localUser.getUser_uid() : "");
				params.put("file_md5", fileMd5);
				params.put("file_name", fileName);
				params.put("chunk", String.valueOf(c));
				params.put("chunks", String.valueOf(chuncks));
				if(!HttpFileUploadHelper.upload(url, params, fileName, RequestBody.create(MediaType.parse("application/octet-stream"), b)))
				{
					fireError(-1, c, chuncks);
					return;
				}
				final int next = c + 1, all = chuncks, percent = c * 100 / chuncks;
				if(c < chuncks)
					MAIN.post(() -> listener.onUploading(fileName, fileMd5, filePath, percent, next, all));
			}
			final int all = chuncks;
			MAIN.post(() -> listener.onUploadSuccess(fileName, fileMd5, filePath, all + 1, all));
		}
		catch (Exception e)
		{
			fireError(-1, c, chuncks);
		}
	}

	private void fireError(final int errorCode, final int c, final int all)
	{
		MAIN.post(() -> listener.onError(fileName, fileMd5, filePath, errorCode, c, all));
	}

	public static class Builder
	{
		private final BigFileUploadTask task = new BigFileUploadTask();

		/** 任务的唯一标识（一般为文件的MD5） */
		public Builder setId(String id) { task.id = id; return this; }
		public Builder setUrl(String url) { task.url = url; return this; }
		public Builder setFileName(String fileName) { task.fileName = fileName; return this; }
		public Builder setFilePath(String filePath) { task.filePath = filePath; return this; }
		public Builder setFileMd5(String fileMd5) { task.fileMd5 = fileMd5; return this; }
		/** 从第几块开始上传（从1开始） */
		public Builder setChunck(int chunck) { task.chunck = chunck; return this; }
		public Builder setListener(BigFileUploadTaskListener listener) { task.listener = listener; return this; }

		public BigFileUploadTask build()
		{
			return task;
		}
	}
}
