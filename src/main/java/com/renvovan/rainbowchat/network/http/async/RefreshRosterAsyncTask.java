/*
 * Loads the friend roster from the server in the background, parses it on the UI thread and passes
 * it to a subclass through postData. A successful response reaches postData even when the parsed
 * list is null or empty, so implementations must accept both. A null or unsuccessful result only
 * logs an error.
 */
package com.renvovan.rainbowchat.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;

import java.util.ArrayList;

/**
 * 定义一个刷新好友列表数据异步Task实现。
 *
 */
public abstract class RefreshRosterAsyncTask extends AsyncTask<String, Integer, DataFromServer>
{
	private static final String TAG = "RefreshRosterAsyncTask";
	
	private Context context = null;
	
	public RefreshRosterAsyncTask(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected DataFromServer doInBackground(String... parems)
	{
		return FriendsListProvider.getRosterDatasFromServer(this.context);
	}
	
	@Override
	protected void onPostExecute(DataFromServer dfs)
	{
		if(dfs != null && dfs.isSuccess())
		{
			// 开始解析服务器返回的json
			ArrayList<RosterElementEntity> list = HttpRestHelper.parseGetRosterFromServer((String)dfs.getReturnValue());

			if(list != null && list.size() > 0) {
				for(RosterElementEntity re : list) {
					re.setLiveStatus(re.getLiveStatus());               // 设置在线状态
				}
			}
			// 调用子类的具体实现
			postData(list);                             // 逻辑后续处理
			
			// Reports 0 friends when parsing returned null, the same null that postData just
			// received.
			Log.d(TAG, "好友列表读取成功，共有好友数："+(list != null ? list.size() : 0));
		}
		else
		{
			Log.e(TAG, "好友列表从服务端获取失败.");
		}
	}
	
	protected abstract void postData(ArrayList<RosterElementEntity> rosterList);
}
