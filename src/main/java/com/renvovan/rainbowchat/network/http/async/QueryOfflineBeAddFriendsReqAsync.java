/*
 * Fetches the friend requests sent to the local user while offline and turns them into one merged
 * alarm. The static queryOfflineBeAddFriendsReq builds the request from the locally stored user's
 * uid, and doInBackground simply delegates to it. onPostExecute parses the reply and, if any
 * requests exist, records the first request's sender and time together with the total count.
 */
package com.renvovan.rainbowchat.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.ArrayList;

/**
 * 获取离线好友请求的HTTP异步处理类。
 *
 */
public class QueryOfflineBeAddFriendsReqAsync extends AsyncTask<String, Integer, DataFromServer>
{
	private Context context = null;
	
	public QueryOfflineBeAddFriendsReqAsync(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected DataFromServer doInBackground(String... parems)
	{
		return QueryOfflineBeAddFriendsReqAsync.queryOfflineBeAddFriendsReq(this.context);
	}
	
	@Override
	protected void onPostExecute(DataFromServer dfs)
	{
		if(dfs != null && dfs.isSuccess())
		{
			// 开始解析服务器返回的json
			ArrayList<RosterElementEntity> list = HttpRestHelper.parseGetOfflineAddFriendsReqFromServer((String)dfs.getReturnValue());
			// A null or empty list adds no alarm and logs nothing; only a null or unsuccessful
			// result is logged as an error.
			if(list != null && list.size() > 0)
			{
				Log.d(QueryOfflineBeAddFriendsReqAsync.class.getSimpleName(), "离线好友请求读取成功，共有请求数："
						+list.size());
				
				// 只需显示未处理的要加你为好友的请求这条事件即可，其它请求无须处理
				RosterElementEntity rosterElementEntity = list.get(0);
				// ex10 of the first entry is read as the request time; with 3 pending requests,
				// the alarm shows the first sender with a count of 3.
				long reqTime = CommonUtils.getLongValue(rosterElementEntity.getEx10());
				
				ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider()
						.addAddFriendReqMergeAlarm(rosterElementEntity.getUser_uid(), rosterElementEntity.getNickname()
								, reqTime, list.size(), true, false);
			}
		}
		else
		{
			Log.e(QueryOfflineBeAddFriendsReqAsync.class.getSimpleName(), "离线好友请求从服务端获取失败.");
		}
	}
	
	/**
	 * 查询我的离线好友请求。
	 * 
	 * @param context 上下文对象
	 */
	public static DataFromServer queryOfflineBeAddFriendsReq(Context context)
	{
		// Without local user info there is no uid to query, so an alert is raised and
		// DataFromServer.createDefaultFailed() is returned without sending any request.
		if(ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo() == null) {
			ToolKits.fetalErrorAlert(context);
			return DataFromServer.createDefaultFailed();
		}
		return HttpRestHelper.submitGetOfflineAddFriendsReqToServer(ActivityStackManager.getInstance().getApplication()
				.getIMClientManager().getLocalUserInfo().getUser_uid());
	}
}
