/*
 * Keeps the friend list in an observable list and lets callers find, add, replace and remove
 * entries by uid or index. The list is filled from the server either blocking, through
 * getRosterData with refresh set, or in the background through refreshRosterAsync. Both paths end
 * in putFriends. The server request needs the local user stored in the app's IMClientManager.
 */
package com.renvovan.rainbowchat.logic.chat_friend.impl;

import android.content.Context;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.network.http.async.RefreshRosterAsyncTask;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.ArrayList;

/**
 * 好友列表Provider.
 *
 * 通过本Provider实现好友列表的本地缓存和增删查.
 */
public class FriendsListProvider
{
	/** 好友列表数据 */
	private ArrayListObservable<RosterElementEntity> rosterData = new ArrayListObservable<RosterElementEntity>();

	/**
	 * 放入新的好友列表（整体替换），并以最后一条数据通知观察者.
	 */
	public void putFriends(ArrayList<RosterElementEntity> newDatas)
	{
		// A null list is ignored and leaves the current friends in place.
		if(newDatas == null)
			return;
		rosterData.putDataList(newDatas, false);
		// Observers get one add event carrying only the last entry, not one per friend. An empty
		// new list sends no event.
		if(rosterData.getDataList().size() > 0)
		{
			RosterElementEntity lastData = rosterData.get(rosterData.getDataList().size() - 1);
			rosterData.notifyObservers(new ArrayListObservable.UpdateDataToObserver<RosterElementEntity>(
					ArrayListObservable.UpdateTypeToObserver.add, lastData));
		}
	}

	/**
	 * 放入一个好友：已在列表中的（同uid）被替换，否则加到列表末尾.
	 */
	public void putFriend(RosterElementEntity re)
	{
		// re must not be null. Because a match is removed and then re-added, a replaced friend
		// moves to the end: [A, B, C] with a new B becomes [A, C, B'].
		int index = getIndex(re.getUser_uid());
		if(index >= 0)
			rosterData.remove(index, false);
		rosterData.add(re);
	}

	public boolean remove(int index)
	{
		// Indexes outside the list give false and leave the list untouched.
		if(index >= 0 && index < size())
			return rosterData.remove(index, true) != null;
		return false;
	}

	public int getIndex(String uid)
	{
		for(int i = 0; i < rosterData.getDataList().size(); i++)
		{
			// This is a linear scan that returns the first match. A null uid argument matches
			// nothing, but an entry whose uid is null throws.
			if(rosterData.get(i).getUser_uid().equals(uid))
				return i;
		}
		return -1;
	}

	public boolean isUserInRoster(String uid)
	{
		return getIndex(uid) >= 0;
	}

	public RosterElementEntity getFriendInfoByUid(String uid)
	{
		int index = getIndex(uid);
		return index >= 0 ? rosterData.get(index) : null;
	}

	public RosterElementEntity getFriendInfoByUserId(String userId)
	{
		return getFriendInfoByUid(userId);
	}

	public int size()
	{
		return rosterData.getDataList().size();
	}

	/**
	 * 获得好友列表数据.
	 *
	 * @param refresh true表示先以同步方式从服务器刷新（会阻塞，须在非UI线程调用）
	 */
	public ArrayListObservable<RosterElementEntity> getRosterData(Context context, boolean refresh)
	{
		if(refresh)
		{
			DataFromServer dfs = getRosterDatasFromServer(context);
			// If the refresh fails or returns nothing, the cached list is returned unchanged.
			if(dfs != null && dfs.isSuccess())
				putFriends(HttpRestHelper.parseGetRosterFromServer((String)dfs.getReturnValue()));
		}
		return rosterData;
	}

	/**
	 * 以异步方式从服务器刷新好友列表.
	 */
	public void refreshRosterAsync(Context context)
	{
		// When the task delivers a list, it goes through putFriends, so a null result is ignored
		// there.
		new RefreshRosterAsyncTask(context)
		{
			@Override
			protected void postData(ArrayList<RosterElementEntity> rosterList)
			{
				FriendsListProvider.this.putFriends(rosterList);
			}
		}.execute();
	}

	/**
	 * 阻塞方式从服务器获得本地用户的好友列表.
	 *
	 * @return 本地用户未登录时返回默认的失败{@link DataFromServer}对象
	 */
	public static DataFromServer getRosterDatasFromServer(Context context)
	{
		// The server request needs the logged-in user's uid, which comes from the app's
		// IMClientManager.
		RosterElementEntity localInfo = ActivityStackManager.getInstance().getApplication()
				.getIMClientManager().getLocalUserInfo();
		if(localInfo == null)
		{
			// With no logged-in user, the user is shown an error alert and a default failure
			// result comes back, so callers see isSuccess as false.
			ToolKits.fetalErrorAlert(context);
			return DataFromServer.createDefaultFailed();
		}
		return HttpRestHelper.submitGetRosterToServer(localInfo.getUser_uid());
	}
}
