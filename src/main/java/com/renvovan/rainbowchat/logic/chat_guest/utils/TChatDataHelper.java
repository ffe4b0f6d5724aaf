/*
 * Moves temporary-chat messages into the app's stored message data, reaching the messages and
 * alarms providers through the ActivityStackManager singleton. The incoming path builds a Message
 * from the received body, stores it under the sender's UID, can play a prompt sound, and then
 * updates the alarm record. The outgoing path stores an entity the caller has already built.
 */
package com.renvovan.rainbowchat.logic.chat_guest.utils;

import android.content.Context;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;
import com.renvovan.rainbowchat.utils.ToolKits;

public class TChatDataHelper
{
	private static final String TAG = TChatDataHelper.class.getSimpleName();
	
	/**
	 * 添加一条临时聊天对象发过来的聊天消息。
	 * 
	 * @param context
	 * @param tm 要处理的聊天消息
	 * @param time 消息时间，大于0时直接使用此时间，否则使用手机本地时间
	 * @param showAlarm 当前未使用
	 * @param playPromtAudio 是否需要播放提示音
	 */
	public static void addChatMessageData_incoming(Context context, MsgBody4Guest tm, long time, boolean showAlarm, boolean playPromtAudio)
	{
		// The entry is built from tm.getTy(), so the body's type value selects how the message is
		// prepared. A null result skips only the storing step below; the prompt sound and alarm
		// update still run.
		Message entityToRefresh = MessageExt.prepareChatMessageData_incoming(
				tm.getF(), tm.getNickName()
				, tm.getM(), context, time <= 0 ? ToolKits.getTimeStamp():time
				, tm.getTy());

		// 将该消息加入到界面ListView的数据集中
		if(entityToRefresh != null)
			ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().putMessage(context, tm.getF(), entityToRefresh);
		
		// 需要提示声音
		if(playPromtAudio)
			PromtHelper.messagePromt(context);
			
		// 将未读纪录、最新消息记录等数据更新
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().addATempChatMsgAlarm(context, tm.getTy()
				, tm.getF(), tm.getNickName(), tm.getUserAvatarFileName(), tm.getM(), time, 0);
	}
	
	/**
	 * Returns the same entity it was given, so a caller can build, store and keep using the
	 * message in one expression.
	 */
	public static Message addChatMessageData_outgoing(Context context, String friendUID, Message entity)
	{
		// 将该消息加入到界面ListView的数据集中
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().putMessage(context, friendUID, entity);
		return entity;
	}
}
