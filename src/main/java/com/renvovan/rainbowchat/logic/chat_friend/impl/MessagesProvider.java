/*
 * Keeps each friend's chat messages in an observable in-memory list keyed by friend uid, filling a
 * list from the local SQLite chat history the first time it is requested and writing each message
 * passed to putMessage through to that table. putMessage fetches the list through getMessages,
 * decides whether the message shows a time header against the current last message, appends it,
 * records it for acknowledgement tracking when it has a protocol fingerprint, and then saves it.
 * The ghost map holds sent messages still awaiting an ack; friendReceivedMessage and
 * sendToFriendFaild drop entries when an ack arrives or the send times out. Each database helper
 * opens and closes the ChatHistoryTable instance, logs and swallows exceptions, and does nothing
 * when no local user is logged in.
 */
package com.renvovan.rainbowchat.logic.chat_friend.impl;

import android.content.Context;
import android.util.Log;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.ArrayListObservable;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.sqlite.ChatHistoryTable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 好友聊天消息的内存缓存与本地SQLite存储管理。
 * 
 */
public class MessagesProvider{
	private static final String TAG = MessagesProvider.class.getSimpleName();

	// 各好友的聊天消息列表（key为好友uid）
	private HashMap<String, ArrayListObservable<Message>> allFriendsMessages = new HashMap<String, ArrayListObservable<Message>>(); 
	
	/** start QoS机制相关数据对象 */
	private HashMap<String, Message> allFriendsMessagesGhostForNoReceived = new HashMap<String, Message>();
	/** end QoS机制相关数据对象 */

	/** start QoS相关方法 */
	public void friendReceivedMessage(String fingerPrintOfProtocal)
	{
		if(fingerPrintOfProtocal != null)
		{
			// remove returns the previous value, so the log fires only when the fingerprint was
			// actually pending; unknown or repeated acks are ignored silently.
			if(allFriendsMessagesGhostForNoReceived.remove(fingerPrintOfProtocal) != null)
				Log.w(TAG, "【QoS------------R1】fingerPrint="+fingerPrintOfProtocal
						+ "已收到应答，已从ghost中删除！" + allFriendsMessagesGhostForNoReceived.size());
		}
	}

	/**
	 * Returns the live map, so a caller that modifies it changes this provider's pending-ack state
	 * directly.
	 */
	public HashMap<String, Message> getAllFriendsMessagesGhostForNoReceived() {
		return allFriendsMessagesGhostForNoReceived;
	}

	/**
	 * Called when no ack arrived in time; the entry is dropped unconditionally, and the log is
	 * written even when the fingerprint was not pending.
	 */
	public void sendToFriendFaild(String fingerPrintOfProtocal)
	{
		if(fingerPrintOfProtocal != null)
		{				
			allFriendsMessagesGhostForNoReceived.remove(fingerPrintOfProtocal);
			Log.w(TAG, "【QoS------------R2】fingerPrint="+fingerPrintOfProtocal
					+ "未收到应答且超时了，已从ghost中删除！" + allFriendsMessagesGhostForNoReceived.size());
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////
	/** end QoS相关方法 */

	
	public static void setMessageShowTopTime(Message currentMessage, Message prevMessage)
	{
		// The flag is only ever set to true, never cleared, and a gap of exactly 120000 ms does
		// not qualify: messages at 0 and 120000 share a header, while 0 and 120001 do not. A
		// negative gap also leaves the flag unchanged.
		if(currentMessage != null)
		{
			//如果没有上一个消息时要显示时间
			if(prevMessage == null)
				currentMessage.setShowTopTime(true);
			else
			{
				//如果上一个消息的时间与当前消息的时间间隔超过2分钟，则要显示消息时间
				if(currentMessage.getDate() - prevMessage.getDate() > 120*1000)// 2*60*1000
					currentMessage.setShowTopTime(true);
			}
		}
	}
	
	public void putMessage(final Context context, String uid, Message message)
	{
		// The first call for a uid loads its history here, so older messages are already in the
		// list before the header check and the append.
		ArrayListObservable<Message> oal = getMessages(context, uid);
		if(oal != null)
		{
			// 对消息设置时间戳情况
			setMessageShowTopTime(message
					, oal.getDataList().size() > 0 ? oal.get(oal.getDataList().size()-1) : null);
			// 将消息放入内存中
			oal.add(message);
		}
		
		/** 将消息放入QoS列表中等待发送是否成功的确认：此为“通用发送模块” */
		if(message.getFingerPrintOfProtocal() != null)
		{
			// A fingerprint that is already pending is overwritten by this message.
			allFriendsMessagesGhostForNoReceived.put(message.getFingerPrintOfProtocal(), message);
			Log.w(TAG, "【QoS------------A0】fingerPrint="+message.getFingerPrintOfProtocal()
					+ "已发出，正在放入ghost列表中哦."+allFriendsMessagesGhostForNoReceived.size());
		}
		
		// 消息不但要保存进内存哈希表，还必须保存进入本地SQLite数据，这样才好实现消息读取记录
		saveToSqlite(context, uid, message);
	}
	
	/**
	 * History is read at most once per uid. Later calls return the same cached list instance,
	 * including any messages appended since.
	 */
	public ArrayListObservable<Message> getMessages(Context context, String uid)
	{
		if(allFriendsMessages.get(uid) == null)
		{
			ArrayListObservable<Message> oal = new ArrayListObservable<Message>();

			// 从数据库中读取出聊天历史记录
			loadChatMessageHistory(context, oal, uid);
			
			// The list is cached even when loading failed or found nothing, so a failed read is
			// not retried.
			allFriendsMessages.put(uid, oal);
		}
		
		return allFriendsMessages.get(uid);
	}
	
	/**
	 * The map entry is kept after clearing, so getMessages will not reload history for this uid;
	 * when deleteLocalDatas is false, the rows stay in SQLite but are not read back through this
	 * instance.
	 */
	public void removeMessages(Context context, String uid, boolean deleteLocalDatas)
	{
		ArrayListObservable<Message> oal = allFriendsMessages.get(uid);
		if(oal != null)
			oal.clear();
		
		if(deleteLocalDatas)
			deleteChatMessageHistory(context, uid);
	}
	
	public void notifyAllObserver()
	{		
		for(String uid : allFriendsMessages.keySet())
		{
			ArrayListObservable<Message> oal = allFriendsMessages.get(uid);
			if(oal != null)
			{
				// Notifies every cached list's observers with an update of type unknow and no
				// payload, without changing any contents.
				oal.notifyObservers(new ArrayListObservable.UpdateDataToObserver<Message>(ArrayListObservable.UpdateTypeToObserver.unknow, null));
			}
		}
	}
	
	protected void saveToSqlite(Context context, String to_uid, Message me)
	{
		// Rows are keyed by the logged-in user's uid together with the friend's uid, so without a
		// local user nothing is saved.
		RosterElementEntity localUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();	
		if(localUserInfo == null)
			return;
		
		ChatHistoryTable sqliteInstance = null; 
		try
		{
			sqliteInstance = ChatHistoryTable.getInstance(context);
			sqliteInstance.open();
			sqliteInstance.insertHistory(localUserInfo.getUser_uid()
					, to_uid, me);
		}
		catch(Exception e)
		{
			Log.w(TAG, e);
		}
		finally {
			// Closing in finally releases the table even when the insert throws; a failing close
			// is ignored.
			if(sqliteInstance != null){try{sqliteInstance.close();}catch(Exception e){}}
		}
	}
	
	/**
	 * Fills messageArray for this local-user and friend pair. If an exception occurs, the list
	 * keeps whatever was added before it.
	 */
	protected void loadChatMessageHistory(final Context context, final ArrayListObservable<Message> messageArray, final String uid)
	{
		if(messageArray == null)
			return;
		
		RosterElementEntity localUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();	
		if(localUserInfo == null)
			return;
		
		ChatHistoryTable sqliteInstance = null; 
		try
		{	
			sqliteInstance = ChatHistoryTable.getInstance(context);
			sqliteInstance.open();
			
			// 删除掉本条聊天记录中“超出存储期”的记录
			long deleteRows = sqliteInstance.deleteOldHistory(localUserInfo.getUser_uid(), uid);
			Log.i(TAG, "删除与uid:"+uid+"的超出存储期限的老聊天消息完成，影响的行数为："+deleteRows);
			
			// 从数据库中读取聊天记录
			ArrayList<Message> result = sqliteInstance.findHistory(localUserInfo.getUser_uid(), uid);
			if(result != null && result.size() > 0)
			{					
				// Each message is compared with result.get(i+1) as its predecessor, so findHistory
				// is expected to return the newest message first. For dates [300000, 100000, 0],
				// the 0 entry gets a header, 100000 does not (gap 100000), and 300000 does (gap
				// 200000).
				for(int i = result.size()-1 ; i >= 0; i--)
					setMessageShowTopTime(result.get(i)
							, i==(result.size()-1) ? null : result.get(i+1));
				
				// Inserting each element at index 0 reverses the newest-first result, so the list
				// ends up oldest first, ahead of anything already in it.
				for(Message m : result)
					messageArray.add(0, m, false);
				Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，读取的行数为："+result.size());
			}
			else
				Log.i(TAG, "与uid:"+uid+"本地历史记录读取完成，但没有数据记录.");
		}
		catch(Exception e)
		{
			Log.w(TAG, e);
		}
		finally {
			if(sqliteInstance != null){try{sqliteInstance.close();}catch(Exception e){}}
		}
	}
	
	protected void deleteChatMessageHistory(Context context, String to_uid)
	{
		RosterElementEntity localUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();	
		// A null friend uid returns here, before any table is opened.
		if(localUserInfo == null || to_uid == null)
			return;
		
		ChatHistoryTable sqliteInstance = null; 
		try
		{
			sqliteInstance = ChatHistoryTable.getInstance(context);			
			sqliteInstance.open();
			sqliteInstance.deleteHistory(localUserInfo.getUser_uid(), to_uid);
		}
		catch(Exception e)
		{
			Log.w(TAG, e);
		}
		finally {
			if(sqliteInstance != null){try{sqliteInstance.close();}catch(Exception e){}}
		}
	}
}
