/*
 * Loads the group list from the server in the background and hands the parsed list to a subclass
 * through postData on the UI thread. Subclasses decide where the groups are shown; a null or
 * unsuccessful result only logs an error, and postData is not called.
 */
package com.renvovan.rainbowchat.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupsProvider;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;

import java.util.ArrayList;

/**
 * 定义一个刷新群列表的异步Task实现。
 *
 */
public abstract class RefreshGroupsAsyncTask extends AsyncTask<String, Integer, DataFromServer>
{
	/**
	 * Log lines carry RefreshRosterAsyncTask's simple name, so filter on that tag to find this
	 * task's output.
	 */
	private static final String TAG = RefreshRosterAsyncTask.class.getSimpleName();
	
	private Context context = null;
	
	public RefreshGroupsAsyncTask(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected DataFromServer doInBackground(String... parems)
	{
		return GroupsProvider.getGroupsListFromServer(context);
	}
	
	@Override
	protected void onPostExecute(DataFromServer dfs)
	{
		if(dfs != null && dfs.isSuccess())
		{
			// 开始解析服务器返回的json
			ArrayList<GroupEntity> list = HttpRestHelper.parseGetGroupsListFromServer((String)dfs.getReturnValue());

			// 对获得到的群列表进行二次处理并再展示到界面中（至于是展示到哪，由子类具体实现）
			this.postData(list);

			Log.d(TAG, "群组列表读取成功，共有群组数："+list.size());
		}
		else
		{
			Log.e(TAG, "群组列表从服务端获取失败.");
		}
	}
	
	/**
	 * 将群列表数据进行二次处理并再展示到子classes的具体页面中.
	 * 
	 * @param data 群列表数据
	 */
	protected abstract void postData(ArrayList<GroupEntity> data);
}
