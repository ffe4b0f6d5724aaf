/*
 * Keeps group chat messages in memory and in the local database on top of MessagesProvider. Before
 * a new message is stored, putMessage trims the oldest in-memory messages once the list has grown
 * past MAX_PAGE pages of LINE_PER_PAGE lines. The three database hooks each open
 * GroupChatHistoryTable, act under the logged-in user's uid and close it in a finally block. They
 * return early when no local user is known, and they log errors instead of throwing them.
 */
package com.renvovan.rainbowchat.logic.chat_group.impl;

import android.content.Context;
import android.util.Log;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.epc.common.util.ReflectHelper;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.impl.MessagesProvider;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.sqlite.GroupChatHistoryTable;

import java.util.ArrayList;

/**
 * group chatting message provider.
 *
 */
public class GroupsMessagesProvider extends MessagesProvider
{
	/**
	 * Log tag shared by every log call in this class.
	 */
	private static String TAG = "GroupsMessagesProvider";

	/** 群聊消息每页的行数（消息需要按页载入，每页的行数就由本常量定义） */
	private static final int LINE_PER_PAGE = 10;
	/** 群聊消息体保留的最大页数。超过这个页数时，本provider将自动清除掉老的消息体 */
	private static final int MAX_PAGE = 5;

	@Override
	public void putMessage(Context context, String dataChatKey, Message msg) {

		// The overflow check runs before the new message is added, so the count excludes that
		// message.
		boolean isOverflow = isOverflow(context, dataChatKey);

		Log.d(TAG, "【群聊】当前消息总数=" + getMessages(context, dataChatKey).getDataList().size()+", 允许的每页行数="+LINE_PER_PAGE
		+", 最大页数="+MAX_PAGE+", 是否溢出？"+isOverflow);

		// Trimming comes first so that super.putMessage adds to a list already cut back to 50
		// entries.
		if(isOverflow)
			trimForOverflow(context, dataChatKey);

		super.putMessage(context, dataChatKey, msg);
	}

	/**
	 * Only chats that GroupEntity.isWorldChat rejects are written to disk, so world-channel
	 * messages live in memory only.
	 */
	@Override
	protected void saveToSqlite(Context context, String dataChatKey, Message msg)
	{
		// 群聊条件：不是公共聊天的消息内容需要被记录到数据库
		if (!GroupEntity.isWorldChat(dataChatKey))
		{
			// 自己的登录信息
			RosterElementEntity localInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
			// Without a logged-in uid there is no row owner, so nothing is saved.
			if(localInfo == null)
			{
				//	TODO: 本地用户尚未登陆？先不处理吧
				return;
			}

			// Declared outside the try so the finally block can close it even if open or insert
			// throws.
			GroupChatHistoryTable dataSource = null;
			try
			{
				dataSource = GroupChatHistoryTable.getInstance(context);
				dataSource.open();
				dataSource.insertHistory(localInfo.getUser_uid(), dataChatKey, msg);
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			finally
			{
				// A failure while closing is swallowed, so it cannot hide an earlier logged error
				// or reach the caller.
				if(dataSource != null)
				{
					try
					{
						dataSource.close();
					}
					catch (Exception sqle)
					{
					}
				}
			}
		}
	}

	/**
	 * Removes old rows for this chat, reads the rest and puts them ahead of any messages already
	 * in the given list, without notifying observers.
	 */
	@Override
	protected void loadChatMessageHistory(Context context, ArrayListObservable<Message> messages, String dataChatKey)
	{
		if(messages == null)
			return;

		// 自己的登录信息
		RosterElementEntity localInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
		if(localInfo == null)
		{
			//	TODO: 本地用户尚未登陆？先不处理吧
			return;
		}

		GroupChatHistoryTable dataSource = null;
		try
		{
			dataSource = GroupChatHistoryTable.getInstance(context);
			dataSource.open();

			// 先清理掉过期的历史记录，再读取本地DB中该群的聊天记录
			dataSource.deleteOldHistory(localInfo.getUser_uid(), dataChatKey);


			// 从本地DB中把历史记录载入并加入到界面
			ArrayList<Message> historyMessages = dataSource.findHistory(localInfo.getUser_uid(), dataChatKey);
			// A null or empty result leaves the list unchanged.
			if(historyMessages != null && historyMessages.size() > 0)
			{
				//先根据聊天记录中的时间戳来设置需不需要显示时间提示标识
				for(int i = historyMessages.size()-1; i >= 0 ; i--)
				{
					// The loop starts at the last index, so that message has no predecessor and
					// gets a null lastMsg; each other message is compared with the entry just
					// after it.
					Message m = historyMessages.get(i);
					// 上一条消息的标识（肯定是比当前消息早产生的一条！）
					Message lastMsg = null;
					// For a list [c, b, a], a is compared with null, b with a and c with b. The
					// add(0) loop then puts c, then b, then a at the front, giving [a, b, c,
					// existing…].
					if(i != historyMessages.size()-1) {
						lastMsg = historyMessages.get(i + 1);
					}
					// 设置当前消息的显示标识[是否需要显示时间戳的逻辑在此]
					setMessageShowTopTime(m, lastMsg);
				}

				// 对于真正要显示消息就加入到界面聊天数据集合中
				for(Message m : historyMessages)
					//false表示不通知界面刷新
					messages.add(0, m, false);
			}
		}
		catch (Exception e)
		{
			// Any database or parsing error is logged, and the list keeps whatever was added
			// before the error.
			Log.w(TAG, e);
		}
		finally
		{
			if(dataSource != null)
			{
				try
				{
					dataSource.close();
				}
				catch (Exception sqle)
				{
				}
			}
		}
	}

	/**
	 * Removes every stored row for this chat and the local uid.
	 */
	@Override
	protected void deleteChatMessageHistory(Context context, String dataChatKey) {

		// 自己的登录信息
		RosterElementEntity localInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
		// A null chat key also returns early, so the table never gets a null key.
		if(localInfo == null || dataChatKey == null)
		{
			//	本地用户尚未登陆？防止空指针
			return;
		}

		GroupChatHistoryTable dataSource = null;
		try
		{
			dataSource = GroupChatHistoryTable.getInstance(context);
			dataSource.open();
			dataSource.deleteHistory(localInfo.getUser_uid(), dataChatKey);
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if(dataSource != null)
			{
				try
				{
					dataSource.close();
				}
				catch (Exception sqle)
				{
				}
			}
		}
	}

	/**
	 * Compares whole pages using integer division. With 10 lines per page, 59 messages give 5
	 * pages, which is not more than 5, while 60 give 6 and overflow. So trimming starts at 60
	 * stored messages.
	 */
	private boolean isOverflow(Context context, String dataChatKey)
	{
		ArrayListObservable<Message> messages = getMessages(context, dataChatKey);
		return (messages.getDataList().size() / LINE_PER_PAGE)  > MAX_PAGE;
	}

	private void trimForOverflow(Context context, String dataChatKey)
	{
		// Cuts the list back to LINE_PER_PAGE * MAX_PAGE = 50 by removing the oldest entries at
		// the head.
		ArrayListObservable<Message> messages = getMessages(context, dataChatKey);

		Log.d(TAG, "【群聊】trim前的消息总数=" + getMessages(context, dataChatKey).getDataList().size()+"[1]");

		//要清理掉的行数（从集合头部开始移除）
		int rangeCount = messages.getDataList().size()-(LINE_PER_PAGE*MAX_PAGE);
		if(rangeCount > 0)
		{
			// ArrayList.removeRange is protected, so it is called through ReflectHelper on the
			// underlying data list rather than on the observable wrapper.
			ReflectHelper.invokeMethod(ArrayList.class, messages.getDataList(), "removeRange"
					, new Class[]{int.class, int.class}
					, new Object[]{0, rangeCount}
					, true);
		}

		Log.d(TAG, "【群聊】trim后的消息总数=" + getMessages(context, dataChatKey).getDataList().size()+"[2]");
	}
}
