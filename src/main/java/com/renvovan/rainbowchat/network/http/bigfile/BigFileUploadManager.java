/*
 * Runs upload tasks one at a time on a single background thread and keeps each queued or running
 * task by its id. isUploading holds from addUploadTask until that task's run returns or throws.
 * The status observer is only stored and returned here.
 */
package com.renvovan.rainbowchat.network.http.bigfile;

import android.content.Context;

import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 大文件上传管理器：上传任务逐个在后台执行。
 */
public class BigFileUploadManager
{
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/** 排队或执行中的任务（key为任务id） */
	private final Map<String, BigFileUploadTask> tasks = new ConcurrentHashMap<String, BigFileUploadTask>();
	/** 上传状态变化时（由各任务的监听器）通知的观察者 */
	private Observer fileStatusChangedObserver = null;

	public BigFileUploadManager(Context context)
	{
	}

	public void addUploadTask(final BigFileUploadTask task)
	{
		// Stored before queueing so isUploading is already true when this returns. A repeated id
		// replaces the map entry.
		tasks.put(task.getId(), task);
		executor.execute(() -> {
			try
			{
				task.run();
			}
			finally
			{
				tasks.remove(task.getId());
			}
		});
	}

	public boolean isUploading(String id)
	{
		return id != null && tasks.containsKey(id);
	}

	public Observer getFileStatusChangedObserver()
	{
		return fileStatusChangedObserver;
	}

	public void setFileStatusChangedObserver(Observer fileStatusChangedObserver)
	{
		this.fileStatusChangedObserver = fileStatusChangedObserver;
	}
}
