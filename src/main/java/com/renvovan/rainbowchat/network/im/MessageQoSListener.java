/*
 * Receives the IM SDK's QoS callbacks and hands them to MessageQoSHelper, trying one-to-one chat
 * first and group chat second. For losses, the same list goes through both helpers; packets
 * matched by the first pass are removed, so the group pass sees only the rest. For
 * acknowledgements, the group helper runs only when the one-to-one helper returns false.
 */
package com.renvovan.rainbowchat.network.im;

import android.content.Context;
import android.util.Log;

import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;

import java.util.ArrayList;

import net.renvovan.mobileimsdk.android.event.MessageQoSEvent;
import net.renvovan.mobileimsdk.server.protocal.Protocal;

/**
 * 消息质量保证（QoS）事件接口实现类。
 */
public class MessageQoSListener implements MessageQoSEvent
{
	private static final String TAG = "MessageQoSListener";
	private Context context = null;

	
	public MessageQoSListener(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void messagesLost(ArrayList<Protocal> lostMessages)
	{
		// After logging, the user is prompted on every loss notification, whether or not any
		// packet turns out to match a pending message.
		Log.d(TAG, "【QoS丢包通知】收到系统的未实时送达消息通知，当前共有"+lostMessages.size()+"个"
				+"包QoS保证机制结束，判定为【无法实时送达】！");

		// 提醒用户
		PromtHelper.tixintPromt(context);
		
		if(lostMessages != null)
		{
			// 先尝试匹配正式聊天消息（匹配到的会从列表中移除）
			if(lostMessages.size() > 0)
			{
				MessageQoSHelper.processMessagesLost_forLoverChat(context, lostMessages);
			}

			// 剩余的再尝试匹配群聊消息
			if(lostMessages.size() > 0)
			{
				// The size check skips the group pass when the first pass consumed every packet;
				// two lost packets both found in the one-to-one map leave an empty list.
				MessageQoSHelper.processMessagesLost_forGroupChat(context, lostMessages);
			}
		}
		
	}

	@Override
	public void messagesBeReceived(String theFingerPrint)
	{
		if(theFingerPrint != null)
		{
			// 尝试匹配正式聊天消息
			boolean hasMatchForLoverChat = MessageQoSHelper.processMessagesBeReceived_forLoverChat(context, theFingerPrint);
			boolean hasMatch = hasMatchForLoverChat;
			// A one-to-one match ends the search, so a fingerprint is never marked in both
			// providers.
			if(!hasMatch)
			{
				// 继续尝试匹配群聊消息
				boolean hasMatchForGroupChat = MessageQoSHelper.processMessagesBeReceived_forGroupChat(context, theFingerPrint);
				hasMatch = hasMatchForGroupChat;
			}
			
			// 都没有匹配到则忽略此应答包
			if(!hasMatch)
			Log.d(TAG, "【QoS】指纹是" + theFingerPrint + "的应答包没有找到匹配目标，意味着目前应用层不用理会此类应答包，忽略之...");
		}
	}
}
