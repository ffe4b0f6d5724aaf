/*
 * Downloads one file at a time on a background thread, appending the HTTP response body to the
 * local file so a later start resumes after the bytes already saved. The worker field names the
 * current download thread. startTask replaces it, and pauseTask and cancelTask null it. The
 * running thread checks it before each write, under the same lock as those methods, so once they
 * return no more bytes reach the file. Observer callbacks are posted to the main thread, and
 * progress is dropped if its thread is no longer current by then.
 */
package com.renvovan.rainbowchat.network.http.bigfile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welmenix.sursoft.http.other.AppConfig;
import com.renvovan.rainbowchat.logic.chat_root.sendfile.ReceivedFileHelper;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 大文件下载管理器：同一时间只下载一个文件（当前文件），支持暂停、取消和断点续传。
 * <p>
 * 下载请求：<code>GET BigFileDownloader?user_uid=&amp;file_md5=&amp;skip_length=</code>
 * （见ReceivedFileHelper.getBigFileDownloadURL），应答体为文件从skip_length起的剩余字节。
 */
public class BigFileDownloadManager
{
	private static final String TAG = "BigFileDownloadManager";

	public enum FileStatus
	{
		FILE_COMPLETE, FILE_NOT_COMPLETE, FILE_DOWNLOADING, FILE_DOWNLOAD_PAUSE
	}

	/**
	 * 下载事件的观察者（在主线程中回调）。
	 */
	public static abstract class BigFileDownloadObserver
	{
		protected void onPreExecute(String fileMd5InManager) {}
		protected void onProgressUpdate(String fileMd5InManager, Integer... progress) {}
		protected void onPostExecute_onSucess(String fileMd5InManager, String fileSavedPath) {}
		protected void onPostExecute_onException(String fileMd5InManager, Exception e) {}
		protected void onCancel(String fileMd5InManager) {}
		protected void onPause(String fileMd5InManager) {}
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private Context context = null;
	private BigFileDownloadObserver downloadObserver = null;

	private String fileMd5 = null;
	private String fileName = null;
	/**
	 * Volatile because the download thread writes it while callers read it through isDownloading,
	 * isPause and getFileStatus.
	 */
	private volatile FileStatus fileStatus = FileStatus.FILE_NOT_COMPLETE;
	/** 当前下载线程；暂停或取消时置null，旧线程发现后即退出 */
	private volatile Thread worker = null;

	public BigFileDownloadManager(Context context)
	{
		this.context = context;
	}

	/**
	 * 开始（或继续）下载一个文件到fileDir/fileName，从本地已有的currentLength处续传。
	 */
	public void startTask(final String fileMd5, final long currentLength, final String fileDir, final String fileName, final long fileLength)
	{
		this.fileMd5 = fileMd5;
		this.fileName = fileName;
		this.fileStatus = FileStatus.FILE_DOWNLOADING;
		final String url = AppConfig.host(ReceivedFileHelper.getBigFileDownloadURL(context, fileMd5, currentLength));
		if(downloadObserver != null)
			downloadObserver.onPreExecute(fileMd5);
		// The thread hands itself to download as self. A later startTask, pause or cancel changes
		// worker, so the old thread stops at its next check and reports nothing more.
		worker = new Thread(() -> download(Thread.currentThread(), url, new File(fileDir, fileName), currentLength, fileLength));
		worker.start();
	}

	private void download(Thread self, String url, File file, long done, long fileLength)
	{
		// Captured now so the callbacks name this download's file even if a later startTask
		// changes fileMd5.
		final String md5 = fileMd5;
		try(Response r = HttpRestHelper.CLIENT.newCall(new Request.Builder().url(url).build()).execute())
		{
			if(!r.isSuccessful())
				throw new IOException("HTTP " + r.code());
			file.getParentFile().mkdirs();
			// Append mode puts the new bytes after those already on disk, which must be the first
			// currentLength bytes of the file.
			try(InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file, true))
			{
				byte[] buf = new byte[8192];
				int n, lastPercent = -1;
				while(worker == self && (n = in.read(buf)) > 0)
				{
					synchronized(this)
					{
						// Checked again under the lock, since a pause or cancel may have run
						// between the loop test and here.
						if(worker != self)
							break;
						out.write(buf, 0, n);
					}
					done += n;
					// Whole percent of the file now on disk: fileLength 1000 and done 250 give 25.
					// A fileLength of zero or less always gives 0.
					final int percent = fileLength > 0 ? (int)(done * 100 / fileLength) : 0;
					// Posting only when the whole percent changes gives one main-thread event per
					// percent step, not one per 8 KB buffer.
					if(percent != lastPercent)
					{
						lastPercent = percent;
						post(self, o -> o.onProgressUpdate(md5, percent));
					}
				}
			}
			if(worker == self)
			{
				// The stream has ended, and the status records whether all fileLength bytes
				// arrived. The success callback fires in both cases, so observers should read
				// getFileStatus.
				fileStatus = done >= fileLength ? FileStatus.FILE_COMPLETE : FileStatus.FILE_NOT_COMPLETE;
				worker = null;
				// Owner is null because worker was just cleared and this event must still be
				// delivered.
				post(null, o -> o.onPostExecute_onSucess(md5, file.getAbsolutePath()));
			}
		}
		catch (final Exception e)
		{
			// Failures that reach a replaced thread after a pause, cancel or restart are ignored.
			if(worker == self)
			{
				fileStatus = FileStatus.FILE_NOT_COMPLETE;
				worker = null;
				post(null, o -> o.onPostExecute_onException(md5, e));
			}
		}
	}

	private interface Event
	{
		void fire(BigFileDownloadObserver o);
	}

	/** 在主线程通知观察者；owner非null时，仅当它仍是当前下载线程才通知 */
	private void post(final Thread owner, final Event e)
	{
		// The owner test runs on the main thread at delivery, so a pause between posting and
		// delivery still drops a pending progress event.
		main.post(() -> {
			if((owner == null || worker == owner) && downloadObserver != null)
				e.fire(downloadObserver);
		});
	}

	public void pauseTask()
	{
		if(worker != null)
		{
			// Taking the lock waits for any write in progress, so no byte is written after this.
			synchronized(this) { worker = null; }
			fileStatus = FileStatus.FILE_DOWNLOAD_PAUSE;
			post(null, o -> o.onPause(fileMd5));
		}
	}

	/**
	 * 取消当前下载。
	 *
	 * @param notifyObserver 是否通知观察者
	 */
	public void cancelTask(boolean notifyObserver)
	{
		// Unlike pause, this runs even when nothing is downloading. Bytes already written stay in
		// the file.
		synchronized(this) { worker = null; }
		fileStatus = FileStatus.FILE_NOT_COMPLETE;
		final String md5 = fileMd5;
		if(notifyObserver)
			post(null, o -> o.onCancel(md5));
	}

	/** 停止下载并忘记当前文件（登出时调用） */
	public void clear()
	{
		// Cancels without a callback, then forgets the file so isCurrentFile matches nothing.
		cancelTask(false);
		fileMd5 = null;
		fileName = null;
	}

	public boolean isCurrentFile(String md5)
	{
		return md5 != null && md5.equals(fileMd5);
	}

	public boolean isDownloading()
	{
		return fileStatus == FileStatus.FILE_DOWNLOADING;
	}

	public boolean isPause()
	{
		return fileStatus == FileStatus.FILE_DOWNLOAD_PAUSE;
	}

	public FileStatus getFileStatus()
	{
		return fileStatus;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setDownloadObserver(BigFileDownloadObserver downloadObserver)
	{
		this.downloadObserver = downloadObserver;
	}

	public void printDebug()
	{
		Log.d(TAG, "fileMd5=" + fileMd5 + ", fileName=" + fileName + ", fileStatus=" + fileStatus + ", downloading=" + (worker != null));
	}
}
