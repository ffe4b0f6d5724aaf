/*
 * Downloads chat messages that arrived while the local user was offline and files each one into
 * the matching local store. doInBackground sends the user's uid plus an optional string argument
 * to the server. onPostExecute parses the reply into OfflineMsgDTO entries and routes them one by
 * one: group messages go to group chat data, messages from users in the friend list go to normal
 * chat, and all others go to temporary chat. Each stored message keeps its server timestamp from
 * history_time2.
 */
package com.renvovan.rainbowchat.network.http.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.renvovan.rainbowchat.http.logic.dto.OfflineMsgDTO;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
import com.renvovan.rainbowchat.logic.chat_group.utils.GChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_guest.utils.TChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_guest.utils.TMessageHelper;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.network.im.ChatMessageEventListener;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.ArrayList;

public class QueryOfflineChatMsgAsync extends AsyncTask<String, Integer, DataFromServer>
{
	private final static String TAG = "QueryOfflineChatMsgAsync";

	private Context context = null;
	
	public QueryOfflineChatMsgAsync(Context context)
	{
		this.context = context;
	}
	
	@Override
	protected DataFromServer doInBackground(String... parems)
	{
		// The optional first argument is passed to the server as it is; when the task is started
		// with no arguments, null is sent.
		String subFriendUidARR = null;
		if(parems != null && parems.length > 0)
			subFriendUidARR = parems[0];
		
		// Without local user info the uid is unknown, so an alert is raised and a default failed
		// result comes back instead of a request.
		if(ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo() == null) {
			ToolKits.fetalErrorAlert(context);
			return DataFromServer.createDefaultFailed();
		}

		return HttpRestHelper.submitGetOfflineChatMessagesToServer(ActivityStackManager.getInstance().getApplication()
				.getIMClientManager().getLocalUserInfo().getUser_uid(), subFriendUidARR);
	}
	
	@Override
	protected void onPostExecute(DataFromServer dfs)
	{		
		// A null result is dropped silently; only a non-null, unsuccessful result is logged.
		if(dfs != null)
		{
			// 如果DataFromServer对象的http请求执行成功时
			if(dfs != null && dfs.isSuccess())
			{
				// 开始解析服务器返回的json
				ArrayList<OfflineMsgDTO> list = HttpRestHelper.parseGetOfflineChatMessagesFromServer((String)dfs.getReturnValue());
				if(list != null && list.size() > 0)
				{
					Log.d(TAG, "离线消息读取成功，共有消息条数："+list.size());
					for(OfflineMsgDTO dto:list)
					{
						Log.i(TAG,"正在处理离线消息数据DTO->"+dto);
						// A missing or non-numeric chat type becomes -1, which takes the
						// one-to-one path below; only the value 2 selects group chat.
						int chatType = CommonUtils.getIntValue(dto.getChat_type(), -1);
						// 群聊离线消息
						if(chatType == 2)
						{
							MsgBody4Group msgBody = MsgBody4Group.constructGroupChatMsgBody(dto.getMsg_type(), dto.getUser_uid(), dto.getNickName(), dto.getGroup_id(), dto.getMsg_content());
							GChatDataHelper.addChatMessageData_incoming(context, dto.getGroup_id(), dto.getGroup_name(), msgBody, CommonUtils.getLongValue(dto.getHistory_time2()), false, false);
						}
						else
						{
							// 判断发离线消息的人，此时好友列表中是否存在
							FriendsListProvider friendsListProvider = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider();

							// 个人离线聊天消息
							// 好友存在
							if(friendsListProvider != null && friendsListProvider.isUserInRoster(dto.getUser_uid()))
							{
								ChatMessageEventListener.addChatMessageData_incoming(context, friendsListProvider.getFriendInfoByUid(dto.getUser_uid()),
										dto.getMsg_content(), CommonUtils.getLongValue(dto.getHistory_time2()), false, false, dto.getMsg_type());
							}
							// 临时会话
							else
							{
								MsgBody4Guest msg = TMessageHelper.constructTempChatMsgDTO(dto.getMsg_type(), dto.getUser_uid(), dto.getNickName(), dto.getFriend_user_uid(), dto.getMsg_content());
								TChatDataHelper.addChatMessageData_incoming(context, msg, CommonUtils.getLongValue(dto.getHistory_time2()), false, false);
							}
						}
					}
				}
			}
			else
			{
				Log.e(TAG, "离线消息从服务端获取失败.");
			}
		}
	}
}
