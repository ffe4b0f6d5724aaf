/*
 * Matches the fingerprints from QoS loss and acknowledgement events against the pending ("ghost")
 * message maps of the one-to-one and the group message providers, both reached through the
 * application's IM client manager. The loss handlers mark each matched message with send status 2,
 * call sendToFriendFaild, remove the packet from the caller's list and notify observers once at
 * the end. The acknowledgement handlers mark a matched message with status 1, notify observers,
 * call friendReceivedMessage and return whether the fingerprint matched. The shared mutable list
 * and the boolean result let a caller run the one-to-one pass first and then the group pass on
 * whatever is left.
 */
package com.renvovan.rainbowchat.network.im;

import android.content.Context;
import android.util.Log;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.renvovan.rainbowchat.logic.chat_friend.impl.MessagesProvider;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;

import java.util.ArrayList;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

/** ------------------------------------------------------------------------
 * 应用层QoS处理辅助类：处理"未实时送达"的丢包通知和消息应答包通知，
 * 分别对正式聊天和群聊的待决消息ghost列表进行匹配并更新消息发送状态。
 * ------------------------------------------------------------------------
 */
public class MessageQoSHelper
{
	private static final String TAG = "MessageQoSHelper";

	/**
	 * 在正式聊天的待决消息ghost列表中匹配"未实时送达"的消息指纹，匹配到的标记为发送失败。
	 *
	 * @param context
	 * @param lostMessages
	 */
	public static void processMessagesLost_forLoverChat(Context context, ArrayList<Protocal> lostMessages)
	{
		// Counts matched packets so observers are notified once after the loop rather than per
		// packet, and not at all when nothing matched.
		int lp_gc = 0;
		// Walks backwards so that remove(i) below shifts only elements already visited; with three
		// packets, removing index 2 leaves indices 1 and 0 still pointing at the same packets.
		for(int i = lostMessages.size() - 1; i >= 0; i--)
		{
			Protocal p = lostMessages.get(i);
			if(p == null)
			{
			    // ignore
			}
			// 聊天消息
			else if(p.getType() == 2)
			{
				Log.d(TAG, "【QoS】[正式聊天]====当前待决消息ghost列表中共有"
						+ ((ActivityStackManager.getInstance().getApplication().getIMClientManager()).getMessagesProvider().getAllFriendsMessagesGhostForNoReceived().size()
						+ "条未决的消息====="));

				// 列表中删除“未实时送达”的消息（发送也"凉凉"之意）
				Message msg = ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().getAllFriendsMessagesGhostForNoReceived().get(p.getFp());
				// A fingerprint absent from the pending map leaves the packet in the list, so a
				// later group pass can still match it.
				if(msg != null)
				{
					msg.setSendStatus(2); // 标识此消息设置为“未实时送达”

					Log.d(TAG, "【QoS】[正式聊天]指纹是" + p.getFp() + "的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
					lp_gc ++;

					// Removing the matched packet keeps the group handler, which the listener
					// calls next with this same list, from seeing it again.
					lostMessages.remove(i);
					ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().sendToFriendFaild(p.getFp());
				}
				else
				{
					Log.w(TAG, "【QoS】[正式聊天][正式聊天]指纹是" + p.getFp() + "的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");

					// 不在的话，就丢弃此丢包事件
					// ignore
				}
			}
			else
			{
				Log.w(TAG, "【QoS】[正式聊天]目前不能支持协议类型=" + p.getType() + "的丢包处理哦~！！");

				// TODO: 有其它业务场景需要处理丢包事件时，请在此加if分支哦...

				// ignore
			}
		}

		if(lp_gc > 0)
		{
			// 更新UI
			ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().notifyAllObserver();
		}
	}

	/**
	 * 在群聊的待决消息ghost列表中匹配"未实时送达"的消息指纹，匹配到的标记为发送失败。
	 *
	 * @param context
	 * @param lostMessages
	 */
	public static void processMessagesLost_forGroupChat(Context context, ArrayList<Protocal> lostMessages)
	{
		// Without a group provider the method returns at once, leaving the list untouched and
		// notifying nobody.
		MessagesProvider tmp = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsMessagesProvider();
		if(tmp == null)
			return;

		int lp_gc = 0;
		// Same backward walk as the one-to-one handler, for the same index-safe removal.
		for(int i = lostMessages.size() - 1; i >= 0; i--)
		{
			Protocal p = lostMessages.get(i);
			if(p == null)
			{
			    // ignore
			}
			// 聊天消息
			else if(p.getType() == 2)
			{
				Log.d(TAG, "【QoS】[BBS/群聊]====当前待决消息ghost列表中共有"
						+ ((tmp).getAllFriendsMessagesGhostForNoReceived().size()
						+ "条未决的消息====="));

				// 列表中删除“未实时送达”的消息（发送也"凉凉"之意）
				Message msg = tmp.getAllFriendsMessagesGhostForNoReceived().get(p.getFp());
				if(msg != null)
				{
					msg.setSendStatus(2); // 标识此消息设置为“未实时送达”

					Log.d(TAG, "【QoS】[BBS/群聊]指纹是" + p.getFp() + "的丢包在待决消息ghost列表里，本次成功匹配到丢包目标哦.");
					lp_gc ++;

					lostMessages.remove(i);
					tmp.sendToFriendFaild(p.getFp());
				}
				else
				{
					// 不在的话，就丢弃此丢包事件
					// ignore
					Log.w(TAG, "【QoS】[BBS/群聊]指纹是" + p.getFp() + "的丢包不在AllFriendsMessagesGhostForNoReceived的消息记录里.");
				}
			}
			else
			{
				Log.w(TAG, "【QoS】[BBS/群聊]目前不能支持协议类型=" + p.getType() + "的丢包处理哦~！！");

				// TODO: 有其它业务场景需要处理丢包事件时，请在此加if分支哦...

				// ignore
			}
		}

		// One notification covers every packet marked in the loop.
		if(lp_gc > 0)
			tmp.notifyAllObserver();
	}

	/**
	 * 标记正式聊天消息已送达。
	 *
	 * @param context
	 * @param theFingerPrint 被应答的消息指纹
	 * @return 是否在待决消息ghost列表中匹配到
	 */
	public static boolean processMessagesBeReceived_forLoverChat(Context context, String theFingerPrint)
	{
		boolean flag = false;

		// 在待决列表中查找此消息指纹
		final Message message = ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().getAllFriendsMessagesGhostForNoReceived().get(theFingerPrint);
		// Only a fingerprint still in the pending map counts as a match; the returned flag decides
		// whether the listener goes on to the group provider.
		if(message != null)
		{
			flag = true;
			message.setSendStatus(1); // 标识此消息设置为“已送达”
			ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().notifyAllObserver();

			Log.d(TAG, "【QoS】[正式聊天]指纹是" + theFingerPrint + "的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
		}
		else
		{
			Log.w(TAG, "【QoS】[正式聊天]指纹是" + theFingerPrint + "的应答包不在待决聊天消息ghost列表里.");
		}

		// 通知消息提供者此消息已被对方收到
		if(flag)
		{
			// Runs after the status change and observer notification, and only on a match.
			ActivityStackManager.getInstance().getApplication().getIMClientManager().getMessagesProvider().friendReceivedMessage(theFingerPrint);
		}

		return flag;
	}

	/**
	 * 标记群聊消息已送达。
	 *
	 * @param context
	 * @param theFingerPrint 被应答的消息指纹
	 * @return 是否在待决消息ghost列表中匹配到
	 */
	public static boolean processMessagesBeReceived_forGroupChat(Context context, String theFingerPrint)
	{
		MessagesProvider tmp = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsMessagesProvider();
		// A missing group provider reports no match, so the listener ends up logging the
		// acknowledgement as ignored.
		if(tmp == null)
			return false;

		boolean flag = false;

		// 在待决列表中查找此消息指纹
		final Message message = tmp.getAllFriendsMessagesGhostForNoReceived().get(theFingerPrint);
		if(message != null)
		{
			flag = true;
			message.setSendStatus(1); // 标识此消息设置为“已送达”
			tmp.notifyAllObserver();

			Log.d(TAG, "【QoS】[BBS/群聊]指纹是" + theFingerPrint + "的应答包在待决聊天消息ghost列表里，本次成功匹配到应答包目标哦.");
		}
		else
		{
			Log.w(TAG, "【QoS】[BBS/群聊]指纹是" + theFingerPrint + "的应答包不在待决聊天消息ghost列表里.");
		}

		// 通知消息提供者此消息已被对方收到
		if(flag)
		{
			tmp.friendReceivedMessage(theFingerPrint);
		}

		return flag;
	}
}
