/*
 * Turns friend chat messages into stored chat data and on-screen prompts. For incoming messages,
 * the JSON overload parses the body and forwards content and type to the main overload. That
 * overload wraps the content as a Message under the sender's uid and stores it in the messages
 * provider. It then optionally plays a prompt sound, decides whether a notification and unread
 * flag apply by comparing the sender with the chat currently in front, records an alarm, and
 * finally pings the observer. The outgoing path only stores an already built Message. All shared
 * state is reached through the IM client manager held by the ActivityStackManager singleton.
 */
package com.renvovan.rainbowchat.logic.chat_friend.utils;

import android.content.Context;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.logic.chat_root.utils.NotificationPromptHelper;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;

import java.util.Observer;

/**
 * 聊天中收到信息的业务处理工具类.
 */
public class ChatDataHelper
{
	private final static String TAG = ChatDataHelper.class.getSimpleName();

	/**
	 * 将普通文本聊天消息内容加入到数据集和界面上（通常在收到消息后来调用本方法）。
	 * 内容中包括"消息内容"和"发送时间戳"。.
	 * 
	 * @param context
	 * @param ree
	 * @param msgBodyJsonStr
	 * @param timestamp 发送时间戳
	 * @param playPromtAudio 否设置了收到消息时播放提示音
	 * @param showNotification 是否需要显示推送消息到通知栏，否时表示「不显示」
	 * @param recivedMessagesObserver 被观察的消息收发通知中心接口实现class
	 */
	public static void addChatMessageData_incoming(Context context, RosterElementEntity ree, String msgBodyJsonStr
			, long timestamp, boolean playPromtAudio, boolean showNotification, Observer recivedMessagesObserver)
    {
		// The parsed root supplies both the content and the message type, so this overload handles
		// text and non-text bodies through the same eight-argument method below.
		MsgBodyRoot root = MsgBodyRoot.parseFromSender(msgBodyJsonStr);

		ChatDataHelper.addChatMessageData_incoming(context, ree, root.getM(), timestamp, playPromtAudio, showNotification, root.getTy(), recivedMessagesObserver);
	}

	/**
	 * 将聊天消息内容加入到数据集和界面上（通常在收到消息后来调用本方法）。
	 * 内容中包括"消息内容"和"发送时间戳"。.
	 * 
	 * @param context
	 * @param ree
	 * @param msg 聊天消息内容
	 * @param timestamp 发送时间戳
	 * @param playPromtAudio 否设置了收到消息时播放提示音
	 * @param showNotification 是否需要显示推送消息到通知栏，否时表示「不显示」
	 * @param msgType 消息类型
	 * @param recivedMessagesObserver 被观察的消息收发通知中心接口实现class
	 */
	public static void addChatMessageData_incoming(Context context, RosterElementEntity ree, String msg
			, long timestamp, boolean playPromtAudio, boolean showNotification, int msgType, Observer recivedMessagesObserver)
    {
		// 如果能够取到该消息发送者的信息才加入聊天信息集合（兼容一下非正常通信数据包：比如由其它程序产生的数据包）
		if(ree != null)
		{
			// 将接收到的消息包装成Message对象
			Message message = MessageExt.prepareChatMessageData_incoming(ree.getUser_uid(), ree.getNickname(), msg, context, timestamp, msgType);
			// 将消息放入该消息发送者的消息数据集中
			ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().putMessage(context, ree.getUser_uid() , message);
		}

		// 如果需要则播放消息提示音
		if(playPromtAudio)
		{
			// This check does not depend on the sender lookup, so the prompt sound plays even when
			// ree is null and nothing was stored.
			PromtHelper.messagePromt(context);
		}

		if(ree != null)
		{
			// 1 表示需要提示：当前界面不是与该消息发送者的对话界面
			int isShouldInsertToNotification = 0;
			// The preview text is computed once and reused for both the system notification and
			// the alarm entry.
			String text = MessageExt.parseMessageContentPreview(context, msg, msgType);
			// A notification is wanted when no chat is in front, or the front chat belongs to
			// someone else; the null test comes first so equals is never called on null. Example:
			// front uid "100" and sender "200" gives flag 1, while front uid "200" leaves it at 0.
			if(ActivityStackManager.getInstance().getApplication().getIMClientManager().getCurrentFrontChattingUserUID() == null 
				|| !ActivityStackManager.getInstance().getApplication().getIMClientManager().getCurrentFrontChattingUserUID().equals(ree.getUser_uid()))
			{
				// The flag is passed to addChatMessageAlarm; when the sender's chat is already
				// open, the alarm is still added, but with 0.
				isShouldInsertToNotification = 1;

				// 显示「新消息到达推送提示」：点此对话，将进入对话界面
				if(showNotification)
				{
					// 单聊
					NotificationPromptHelper.showRecievedFriendMessageNotivication(context, ree.getUser_uid(), ree.getNickname(), text);
				}
			}

			// 在界面上显示alarm
			ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().addChatMessageAlarm(context, ree.getUser_uid(), ree.getNickname(), ree.getUserAvatarFileName(), text, isShouldInsertToNotification);
		}

		// 发一个通知出去，这样如果哪个Activity正在观察就可以收到信息到达事件了
		if(recivedMessagesObserver != null)
		{
			// The observer runs after the message has been stored, so anything it refreshes from
			// the messages provider already sees the new entry.
			recivedMessagesObserver.update(null, null);// Observable o和Object arg参数直接传null就可以
		}
	}

	/**
	 * 将聊天消息内容加入到数据集和界面上（通常在刚发送完消息后立即调用这里本方法）。
	 * 
	 * @param context 上下文
	 * @param friendUid 好友uid
	 * @param message
	 */
	public static Message addChatMessageData_outgoing(Context context, String friendUid, Message message)
    {
		// Unlike the incoming path, this plays no sound, adds no alarm and pings no observer;
		// MessageHelper.sendMessageAsync records the local alarm itself after a successful send.
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().putMessage(context, friendUid, message);

		// The same instance that was stored is returned, so callers can keep working with the
		// stored entry.
		return message;
	}
}
