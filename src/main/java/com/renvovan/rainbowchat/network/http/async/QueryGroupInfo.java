/*
 * Fetches one group's details for the current user in the background and, on the UI thread, syncs
 * the local group cache with the answer. If the server says the user is still a member, the cached
 * group is updated and the group info screen opens. If not, the group is removed from the cache.
 * Every outcome except membership, including a null or unparseable reply, ends in the same
 * not-found dialog.
 */
package com.renvovan.rainbowchat.network.http.async;

import android.app.Activity;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupsProvider;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;

/**
 * 查询群信息HTTP请求的异步处理类。
 *
 */
public class QueryGroupInfo extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
{
	private final static String TAG = "QueryGroupInfo";

	private String gid = null;
	private String myUserId = null;
	
	public QueryGroupInfo(Activity context)
	{
		super(context, context.getString(R.string.general_loading));
	}
	
	@Override
	protected DataFromServer doInBackground(Object... parems)
	{
		// Expects gid and then the user id, both as strings; they are kept only for the log lines
		// written after the reply.
		this.gid = (String)parems[0];
		this.myUserId = (String)parems[1];
		
		return HttpRestHelper.submitGetGroupInfoToServer(gid, myUserId);
	}
	
	@Override
	protected void onPostExecuteImpl(Object jsonOfResult)
	{
		// Stays true unless membership is confirmed, so the removal branch and every failure path
		// fall through to the dialog below.
		boolean errorToast = true;
		if(jsonOfResult != null)
		{
			// 开始解析服务器返回的json
			GroupEntity vo = HttpRestHelper.parseGetGroupInfoFromServer((String)jsonOfResult);
			if(vo != null)
			{
				if(vo.myselfIsInGroup())
				{
					Log.i(TAG, "【查询群信息】gid="+this.gid+", myUserId="+this.myUserId+" " +
							"【结果：YES-我在此群内】(尝试更新群列表缓存中的信息为最新）");

					errorToast = false;

					// 尝试更新此群在（本地缓存的）群信息列表中的信息
					ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider().updateGroup(vo);

					// 跳转到群信息界面
					((Activity)context).startActivityForResult(IntentFactory.createGroupInfoIntent((Activity)context, vo), 1006);
					((Activity)context).overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
				}
				else
				{
					Log.i(TAG, "【查询群信息】gid="+this.gid+", myUserId="+this.myUserId+" " +
							"【结果：NO-我已不在此群内！】(尝试清除群列表缓存中的记录）");

					GroupsProvider groupsProvider = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider();
					groupsProvider.remove(vo.getG_id());
				}
			}
		}

		if(errorToast)
		{
			// 查询不到群信息
			new AlertDialog.Builder(context)
					.setTitle(R.string.general_tip)
					.setMessage("没有查到该群信息，该群已解散或您已不在群内！")
					.setNegativeButton(R.string.general_ok, null)
					.show();
		}
	}
}
