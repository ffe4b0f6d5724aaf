/*
 * Posts notification-bar entries for social and chat events: friend requests, server errors on
 * such requests, friend additions and rejections, joining a group, voice/video and real-time voice
 * call requests, and new friend or group messages. Each show method builds the Intent fired on tap
 * through IntentFactory, picks an icon, and fills the ticker, title and body text, mostly from
 * string resources via MessageFormat. It passes these to NotificationHelperEx.addNotificaction
 * under one fixed ID per event type. cancalAllNotification clears entries through the platform
 * NotificationManager by those same ID constants, so it can only remove IDs it lists. The class
 * keeps no state of its own.
 */
package com.renvovan.rainbowchat.logic.chat_root.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.welmenix.schoolunite.R;
import com.selsatec.epc.common.util.CommonUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.text.MessageFormat;

/**
 * 操作系统通知栏提示的工具类。
 *
 */
public class NotificationPromptHelper
{
	/**
	 * NotificationManager的参数ID，请确保每种类型的唯一性，其作用是系统通知过一次后
	 * 在下次相同类型的通知时还能通过这个来把notify显示出来。
	 */
	public final static int NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST  = 1;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A = 2;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_NEW$FRIEND$ADD$SUCESS = 3;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$BE$REJECT = 4;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_VOICE$VIDEO$CHAT$REQUEST = 5;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$SCENSE$CMD = 6;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$MESSAGE = 7;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_REAL$TIME$VOICE$CHAT$REQUEST = 9;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$TEMP$MESSAGE = 10;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$BBS$MESSAGE = 11;
	public final static int NOTIFICATION_UNIQE_IDENT_ID_MYSELF$BE$INVITED = 12;

	/**
	 * Tapping opens the friend-request handling screen built from srcUserInfo, which must be
	 * non-null because getNickname is called on it. The nickname goes in as the first
	 * MessageFormat argument, not as part of the pattern, so quote characters in a nickname print
	 * literally; only the resource pattern follows MessageFormat's quoting rules.
	 */
	public static void showAddFriendRequestNotivication(Context context, RosterElementEntity srcUserInfo)
	{
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST, context
				, IntentFactory.createFriendReqProcessIntent(context, srcUserInfo)
				, R.drawable.main_alarms_sns_addfriendrequest_message_icon
				, MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reauest_ticker_text), srcUserInfo.getNickname())
				, context.getResources().getString(R.string.notification_sns_add_friend_reauest_info_title)
				, MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reauest_info_text), srcUserInfo.getNickname())
				, true, true);
	}

	/**
	 * Only the ticker and title come from resources. errorMsg is shown verbatim as the body. The
	 * tap Intent is a blank new Intent rather than one from IntentFactory.
	 */
	public static void showAddFriendRequest_RESPONSE$FOR$ERROR_SERVER$TO$ANotivication(Context context, String errorMsg)
	{
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A, context
				, new Intent()
				, R.drawable.main_alarms_system_message_icon
				, context.getResources().getString(R.string.notification_sns_add_friend_response_from_server_error_ticker_text)
				, context.getResources().getString(R.string.notification_sns_add_friend_response_from_server_error_info_title)
				, errorMsg
				, true, true);
	}

	/**
	 * Tapping opens a chat with friendUID while the text shows newFriendNickName. The two are
	 * passed separately, so the caller has to supply values for the same user.
	 */
	public static void showNewFriendAddSucessNotivication(Context context, String newFriendNickName, String friendUID)
	{
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_NEW$FRIEND$ADD$SUCESS, context
				, IntentFactory.createChatIntent(context,friendUID)
				, R.drawable.main_alarms_sns_addfriendok_message_icon
				, MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_success_ticker_text), newFriendNickName)
				, context.getResources().getString(R.string.notification_sns_add_friend_success_info_title)
				, MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_success_info_text), newFriendNickName)
				, true, true);
	}

	/**
	 * Unlike the other methods, all three texts are built inline by concatenation instead of from
	 * R.string. groupName appears verbatim inside quotes, and a null value would print as "null".
	 */
	public static void showMyselfBeInvitedGroupNotivication(Context context, String groupName, String groupId)
	{
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_MYSELF$BE$INVITED, context
				, IntentFactory.createGroupChatIntent(context, groupId, groupName)
				, R.drawable.main_alarms_sns_addgroupok_cmd_icon
				, "您已加入群聊\""+groupName+"\""
				, "已加入群聊"
				, "您已加入群聊\""+groupName+"\"，点击进入..."
				, true, true);
	}

	/**
	 * Tapping opens the info screen built from userInfoFromServer, whose nickname fills the ticker
	 * and body; the title is a fixed resource string.
	 */
	public static void showAddFriendBeRejectNotivication(Context context, RosterElementEntity userInfoFromServer)
	{
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$BE$REJECT, context
				, IntentFactory.createFriendInfoIntent(context, userInfoFromServer)
				, R.drawable.main_alarms_sns_addfriendreject2r_message_icon
				, MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reject_ticker_text), userInfoFromServer.getNickname())
				, context.getResources().getString(R.string.notification_sns_add_friend_reject_info_title)
				, MessageFormat.format(context.getResources().getString(R.string.notification_sns_add_friend_reject_info_text), userInfoFromServer.getNickname())
				, true, true);
	}

	/**
	 * The extra true argument makes createChatIntent build a different tap Intent from the plain
	 * chat Intent used for friend messages; what it changes is decided inside IntentFactory.
	 */
	public static void showVoiceAndVideoRequestNotivication(Context context, String friendUID, String friendNickName)
	{
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_VOICE$VIDEO$CHAT$REQUEST, context
				, IntentFactory.createChatIntent(context, friendUID, true)
				, R.drawable.main_alarms_chat_opr_realtime_video_icon
				, MessageFormat.format(context.getResources().getString(R.string.notification_video_and_voice_chat_request_ticker_text), friendNickName)
				, context.getResources().getString(R.string.notification_video_and_voice_chat_request_info_title)
				, MessageFormat.format(context.getResources().getString(R.string.notification_video_and_voice_chat_request_info_text), friendNickName)
				, true, true);
	}

	/**
	 * The ticker pattern takes two arguments, nickname then message, and the title pattern takes
	 * the nickname only. The raw message becomes the body. The last flag is false here, while
	 * every other show method in this class passes true.
	 */
	public static void showRecievedFriendMessageNotivication(Context context, String friendUID, String friendNickName, String message)
	{
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$MESSAGE, context
				, IntentFactory.createChatIntent(context, friendUID)
				, R.drawable.main_alarms_chat_message_icon
				, MessageFormat.format(context.getResources().getString(R.string.notification_text_chatting_message_ticker_text), friendNickName, message)
				, MessageFormat.format(context.getResources().getString(R.string.notification_text_chatting_message_info_title), friendNickName)
				, message
				, true, false);
	}
	/**
	 * Both branches below post under the single RECIEVED$BBS$MESSAGE ID and open the group chat
	 * for toGid and toGname.
	 */
	public static void showAGroupChatMsgNotivication(Context context, boolean isWordChat
			, int send_msg_type, String sendedMsgContent, String fromNickName, String toGid, String toGname)
	{
		// Converts sendedMsgContent into preview text according to send_msg_type before it is
		// placed in the body.
		String messageFromatedContent = MessageExt.parseMessageContentPreview(context, sendedMsgContent
				, send_msg_type);

		// An empty sender nickname marks a guest message, which drops the speaker prefix in the
		// ordinary-group branch.
		boolean isGuestMsg = CommonUtils.isStringEmpty(fromNickName, true);

		// isWordChat chooses between resource texts and the ordinary-group texts, which are a
		// fixed ticker and the group name as title.
		String ticker_text = isWordChat?context.getResources().getString(R.string.notification_bbs_text_chatting_message_ticker_text) : "收到1条群聊消息!";
		String info_title = isWordChat?context.getResources().getString(R.string.notification_bbs_text_chatting_message_info_title):toGname;
		// In the ordinary branch, fromNickName "Li" with preview "hi" gives "Li 说:hi", and an
		// empty nickname gives just "hi". In the isWordChat branch, the nickname and preview are
		// the two MessageFormat arguments, and the nickname is passed even when empty.
		String info_text = isWordChat?MessageFormat.format(context.getResources().getString(R.string.notification_bbs_text_chatting_message_info_text), fromNickName, messageFromatedContent)
				:(isGuestMsg?"":(fromNickName+" 说:"))+messageFromatedContent;

		// Every group message reuses this one ID whatever toGid is.
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$BBS$MESSAGE, context
				, IntentFactory.createGroupChatIntent(context, toGid, toGname)
				, R.drawable.main_alarms_bbschat_message_icon
				, ticker_text
				, info_title
				, info_text
				, true, true);
	}

	/**
	 * The tap Intent carries the current time in milliseconds, captured when the notification is
	 * posted rather than when it is tapped.
	 */
	public static void showRealTimeVoiceRequestNotivication(Context context, String friendUID, String friendNickName)
	{
		NotificationHelperEx.addNotificaction(NOTIFICATION_UNIQE_IDENT_ID_REAL$TIME$VOICE$CHAT$REQUEST, context
				, IntentFactory.createChatIntent(context, friendUID, true, System.currentTimeMillis(), false)
				, R.drawable.main_alarms_chat_opr_realtime_voice_icon
				, MessageFormat.format(context.getResources().getString(R.string.notification_real_time_chat_request_ticker_text), friendNickName)
				, context.getResources().getString(R.string.notification_real_time_chat_request_info_title)
				, MessageFormat.format(context.getResources().getString(R.string.notification_real_time_chat_request_info_text), friendNickName)
				, true, true);
	}

	/**
	 * Cancels each ID constant of this class one by one rather than calling cancelAll, so the
	 * app's notifications under other IDs are left in place.
	 */
	public static void cancalAllNotification(Context context)
	{
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// getSystemService can return null; in that case the method returns without cancelling
		// anything.
		if(mNotificationManager != null)
		{
			mNotificationManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST);
			mNotificationManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$REQUEST_RESPONSE$FOR$ERROR_SERVER$TO$A);
			mNotificationManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_NEW$FRIEND$ADD$SUCESS);
			mNotificationManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_ADD$FRIEND$BE$REJECT);
			mNotificationManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_VOICE$VIDEO$CHAT$REQUEST);
			mNotificationManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$SCENSE$CMD);
			mNotificationManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$FRIEND$MESSAGE);
			mNotificationManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_REAL$TIME$VOICE$CHAT$REQUEST);
			mNotificationManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$TEMP$MESSAGE);
			mNotificationManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_RECIEVED$BBS$MESSAGE);
			mNotificationManager.cancel(NOTIFICATION_UNIQE_IDENT_ID_MYSELF$BE$INVITED);
		}
	}
}
