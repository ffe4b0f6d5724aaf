/*
 * Holds the in-memory list of the user's groups as an ArrayListObservable and keeps it unique by
 * group id. Groups are added, replaced, updated and removed by id or index. The whole list can be
 * reloaded from the server, either blocking through refreshGroupsListSync or in the background
 * through RefreshGroupsAsyncTask. Both paths end in putGroups, which swaps the data in and
 * notifies observers once. Static helpers read the logged-in user from the application's IM client
 * manager to fetch groups, check ownership and choose the nickname shown in a group.
 */
package com.renvovan.rainbowchat.logic.chat_group.impl;

import android.content.Context;
import android.util.Log;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.network.http.async.RefreshGroupsAsyncTask;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.ArrayList;

/**
 * 群聊信息Provider.
 *
 * 通过本Provider实现群聊信息的本地缓存和增删改查.
 *
 */
public class GroupsProvider
{
	/**
	 * Log tag taken from the simple class name.
	 */
	private static final String TAG = GroupsProvider.class.getSimpleName();

	/**
	 * 群聊信息集合.
	 */
	private ArrayListObservable<GroupEntity> groupsListData = new ArrayListObservable<GroupEntity>();

	///////////////////////////////////////////////////////////////
	//	==================================================START HELPER
	public void updateGroup(GroupEntity newValue)
	{
		// A null value, or an id not in the list, is ignored. Updates only merge into an existing
		// entity and never add one.
		if(newValue != null)
		{
			GroupEntity oldValue = getGroupInfoByGid(newValue.getG_id());
			if(oldValue != null)
			{
				// The existing object is changed in place, so references already held by the UI
				// see the new values.
				oldValue.update(newValue);
			}
		}
	}

	/**
	 *
	 * @param index 插入位置
	 * @param gi
	 */
	public void putGroup(int index, GroupEntity gi) {
		// 一个群id仅允许对应一条群聊信息
		if(isInGroupList(gi.getG_id()))
		{
			// An existing group keeps its position: it is removed with notification and the new
			// object is added at the same index, and the index argument is ignored.
			int i = getIndex(gi.getG_id());
			groupsListData.remove(i, true);
			groupsListData.add(i, gi);
		}
		else
		{
			// A new id is inserted at the given index, so it must lie between 0 and the current
			// size.
			groupsListData.add(index, gi);
		}
	}

	public void putGroup(GroupEntity gi)
	{
		// New groups go to the top of the list.
		putGroup(0, gi);
	}

	/**
	 * 放入新的群聊信息集合数据.
	 *
	 * @param newDatas
	 */
	public void putGroups(ArrayList<GroupEntity> newDatas)
	{
		// The list is replaced without notifying observers one by one. A single add event for the
		// last element follows, so observers refresh once.
		groupsListData.putDataList(newDatas, false);

		// 不用刷新整个界面，而只刷新最新的一条数据就行了
		if(groupsListData.getDataList().size() > 0)
		{
			// An empty result sends no notification at all.
			GroupEntity lastData = groupsListData
					.get(groupsListData.getDataList().size()-1);
			// 构造刷新
			ArrayListObservable.UpdateDataToObserver u
					= new ArrayListObservable.UpdateDataToObserver<GroupEntity>(
					ArrayListObservable.UpdateTypeToObserver.add, lastData);
			groupsListData.notifyObservers(u);
		}
	}

	/**
	 * Remove element by index.
	 *
	 * @param index
	 * @return
	 */
	public boolean remove(int index)
	{
		// Removal notifies observers by default.
		return remove(index, true);
	}

	public boolean remove(int index, boolean notify)
	{
		// An invalid index returns false instead of throwing.
		if(checkIndexValid(index))
		{
			GroupEntity d = groupsListData.remove(index, notify);
			return d != null;
		}
		return false;
	}

	public boolean remove(String id)
	{
		return remove(id, true);
	}

	public boolean remove(String id, boolean notify) {
		// An unknown id maps to -1, which fails checkIndexValid, so the method returns false.
		return remove(getIndex(id), notify);
	}

	//	==================================================END HELPER
	///////////////////////////////////////////////////////////////

	/**
	 * 检查给定的group id是否是群聊信息集合中的一个元素.
	 *
	 * @param id group id
	 * @return
	 */
	public boolean isInGroupList(String id)
	{
		// A linear scan by g_id; a group with a null g_id would throw here.
		if(groupsListData != null)
		{
			for(GroupEntity g : groupsListData.getDataList())
				if(g.getG_id().equals(id))
					return true;
		}
		return false;
	}

	/**
	 * 根据给定的group id从集合中获得群聊信息bean对象.
	 *
	 * @param id
	 * @return GroupEntity
	 */
	public GroupEntity getGroupInfoByGid(String id)
	{
		if(groupsListData != null)
		{
			// Returns the stored object itself, so callers that change it change the list.
			for(GroupEntity g : groupsListData.getDataList())
				if(g.getG_id().equals(id))
					return g;
		}
		return null;
	}

	public int getIndex(String id) {
		// Stays -1 when no group has the id.
		int r = -1;
		if(groupsListData != null)
		{
			for(int i = 0 ; i < groupsListData.getDataList().size(); i ++)
			{
				if(groupsListData.get(i).getG_id().equals(id))
					return i;
			}
		}
		return r;
	}

	public int getIndex(GroupEntity ee) {
		return getIndex(ee.getG_id());
	}

	public boolean checkIndexValid(int index) {
		// Valid indices run from 0 to size - 1; on an empty list every index is invalid.
		return (index >= 0 && index <= groupsListData.getDataList().size() - 1);
	}

	public int size() {
		return groupsListData.getDataList().size();
	}

	/**
	 * 从服务器同步获得聊天集合数据并刷新到本地集合对象中.
	 *
	 * @param context
	 * @return true表示获取成功
	 */
	public boolean refreshGroupsListSync(final Context context)
	{
		// 以同步方式从服务端获取群聊信息
		DataFromServer dfs = getGroupsListFromServer(context);

		// Success needs a non-null response that reports success. The return value is parsed as a
		// JSON string only in that case.
		boolean ok = (dfs != null && dfs.isSuccess());
		if(ok)
				putGroups(HttpRestHelper.parseGetGroupsListFromServer((String)dfs.getReturnValue()));

		return ok;
	}

	/**
	 * Refresh local group list data as asynchronous way(not block ui thread!).
	 *
	 * @param context
	 */
	public void refreshGroupsListAsync(final Context context)
	{
		// The task runs off the UI thread and hands the parsed groups to postData, which stores
		// them through putGroups.
		new RefreshGroupsAsyncTask(context)
		{
			@Override
			protected void postData(ArrayList<GroupEntity> groups)
			{
				GroupsProvider.this.putGroups(groups);
			}
		}.execute();
	}

	/**
	 * 获得群聊信息集合对象.此集合中包含一切需要在ui上显示的数据。
	 *
	 * @param context
	 * @return (本地)全部聊群聊信息集合对象.
	 */
	public ArrayListObservable<GroupEntity> getGroupsListData(Context context, boolean refresh)
	{
		// With refresh set, this blocks on the network before returning, so it must not be called
		// on the UI thread. Without it, the cached list is returned as is.
		if(refresh)
			refreshGroupsListSync(context);
		return groupsListData;
	}

	/**
	 * 获得一个默认的群聊信息bean（用于封装一个“世界频道”item数据）.
	 *
	 * @return
	 */
	public static GroupEntity getDefaultWordChatEntity()
	{
		GroupEntity r = new GroupEntity();
		// "-1" is the fixed gid that marks the world channel.
		r.setG_id("-1");		// 约定“-1”这个gid为统一的世界频道标识
		r.setG_name("世界频道");
		return r;
	}

	/**
	 * 阻塞方式从服务器同步获得群聊信息集合数据.<br>
	 *
	 * @param context
	 * @return {@link DataFromServer}对象, 如果本地用户未登录（获取不到本地用户登录信息）将返回默认的失败{@link DataFromServer}对象
	 */
	public static DataFromServer getGroupsListFromServer(Context context)
	{
		RosterElementEntity localInfo = ActivityStackManager.getInstance().getApplication()
				.getIMClientManager().getLocalUserInfo();
		// Without a logged-in user, an error alert is shown and a default failed response comes
		// back, so callers can treat it like a failed request.
		if(localInfo == null)
		{
			//本地用户未登录
			ToolKits.fetalErrorAlert(context);
			return DataFromServer.createDefaultFailed();
		}

		return HttpRestHelper.submitGetGroupsListFromServer(localInfo.getUser_uid());
	}

	public static boolean isGroupOwner(String ownerUid)
	{
		RosterElementEntity localInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
		// Compares the local user's uid with the given owner uid.
		return localInfo.getUser_uid().equals(ownerUid);
	}

	/**
	 * 在群聊中更改用户的群内昵称时，要专门处理一下昵称的显示：为了能及时响应群聊资料
	 * 数据的变化，该消息内容的昵称部分将被刷新！
	 *
	 *
	 * @param context
	 * @param gid
	 * @return
	 */
	public static String getMyNickNameInGroupEx(Context context, String gid)
	{
		try
		{
			// Looks the group up in the application's shared GroupsProvider. An unknown gid falls
			// through to the user's own nickname.
			GroupEntity ge = ActivityStackManager
							.getInstance()
							.getApplication()
					.getIMClientManager()
					.getGroupsProvider().getGroupInfoByGid(gid);
			if(ge != null)
			{
				// A group nickname that is set wins. Otherwise getMyNickNameInGroup falls back to
				// the login nickname.
				return getMyNickNameInGroup(context, ge.getNickname_ingroup());
			}
			else
			{
				return getMyNickNameInGroup(context, null);
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}

		return null;
	}

	/**
	 * 在群聊中更改用户的群内昵称时，要专门处理一下昵称的显示：为了能及时响应群聊资料
	 * 数据的变化，该消息内容的昵称部分将被刷新！
	 *
	 *
	 * @param context
	 * @param gid
	 * @return
	 */
	public static String getOwnerNickNameInGroupEx(Context context, String gid)
	{
		try
		{
			GroupEntity ge = ActivityStackManager
							.getInstance()
							.getApplication()
					.getIMClientManager()
					.getGroupsProvider().getGroupInfoByGid(gid);
			if(ge != null)
			{
				// Returns the owner name stored on the cached group, or null if the group is
				// unknown or the lookup throws.
				return ge.getG_owner_name();
			}
			else
			{
				return null;
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}

		return null;
	}

	/**
	 * 在群聊中更改用户的群内昵称时，要专门处理一下昵称的显示：为了能及时响应群聊资料
	 * 数据的变化，该消息内容的昵称部分将被刷新！
	 *
	 *
	 * @param context
	 * @param nickname_ingroup
	 * @return
	 */
	public static String getMyNickNameInGroup(Context context, String nickname_ingroup)
	{
		// 如果群成员昵称不为空，则显示群成员昵称，否则显示用户本昵称
		if(!CommonUtils.isStringEmpty(nickname_ingroup, true))
			return nickname_ingroup;

		// Reached only when the group nickname is null or blank, so the login nickname is used
		// instead.
		RosterElementEntity localInfo = ActivityStackManager
						.getInstance()
						.getApplication()
				.getIMClientManager().getLocalUserInfo();
		if(localInfo != null)
			//TODO: 这里没有增加本地用户登录过期的处理
			return localInfo.getNickname();
		// An empty string, not null, is returned when no user is logged in.
		return "";
	}

	public static String getMickNameInGroup(String nickname, String nickname_ingroup)
	{
		// 如果群成员昵称不为空，则显示群成员昵称，否则显示用户本昵称
		if(!CommonUtils.isStringEmpty(nickname_ingroup, true))
			return nickname_ingroup;
		// Same rule as getMyNickNameInGroup, but the fallback nickname is passed in instead of
		// read from the login.
		return nickname;
	}
}
