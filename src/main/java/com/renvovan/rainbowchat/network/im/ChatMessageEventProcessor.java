/*
 * Turns server-pushed group chat messages and group system commands, each a JSON string, into
 * stored local chat records. The MT45 and MT47 to MT50 handlers parse their payloads into
 * MsgBody4Group and resolve the target group in one of two ways. A world-chat id maps to the
 * default world-chat entity; any other id is looked up in GroupsProvider's cached list. A message
 * is stored only when a group is found; otherwise it is logged and dropped. Some handlers also
 * change the shared group cache: MT46 adds the group, MT48 and MT49 remove it after storing their
 * notice, and MT51 renames the looked-up entity. All methods are static and keep no state of their
 * own.
 */
package com.renvovan.rainbowchat.network.im;

import android.content.Context;
import android.util.Log;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.epc.common.util.CommonUtils;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.renvovan.rainbowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupsProvider;
import com.renvovan.rainbowchat.logic.chat_group.utils.GChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_group.utils.GMessageHelper;
import com.renvovan.rainbowchat.logic.chat_root.utils.NotificationPromptHelper;
import com.renvovan.rainbowchat.utils.BroadcastToolKits;

/**
 * MT={xxx}级的SERVER层事件处理器。
 * <p>
 * 此类封装的是接收到消息时的应用层通用和核心处理过程。包括消息识别、消息入库等，
 * 而接收到消息后，还需各chatting界面自己的进行ui级的刷新。
 */
public class ChatMessageEventProcessor
{
	/** 
	 * 可供开发者观察的logcat日志信息标签 */
	private final static String TAG =  ChatMessageEventProcessor.class.getSimpleName();

	/**
	 * MT45[服务器->接收方]收到一条群聊消息事件的处理方法（接收一个人发给一个群的一条消息）。
	 * 
	 * @param context 上下文对象
	 * @param _jsonMessageFromServer MT45[服务器->接收方]来自服务器的消息内容（一个人发给一个群的一条消息）
	 */
	public static void processMT45_OF_GROUP$CHAT$MSG_SERVER$TO$B(Context context, String _jsonMessageFromServer)
	{
		// The payload is parsed here only for the debug log. The next statement parses it again to
		// get the object that is actually used.
		Log.d(TAG, GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(_jsonMessageFromServer).toString());

		// 解析收到的群聊消息
		MsgBody4Group dto_group = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(_jsonMessageFromServer);

		// The body's target field holds the group id. If isWorldChat accepts it, the default
		// entity is used, so no entry in the cached group list is needed.
		String gid_incoming = dto_group.getT();


		GroupEntity groupInfo = null;
		// 如果是世界频道的群
		if(GroupEntity.isWorldChat(gid_incoming)){
			groupInfo = GroupsProvider.getDefaultWordChatEntity();
		}
		else
		{
			// 计算出当前收到的是哪个群的消息
			groupInfo = ActivityStackManager. getInstance(). getApplication().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid_incoming);//通过本条消息中的群id，查询此群的群数据信息
		}

		// 含有最新群数据的对象不为null，表示目标群已被找到（说明目标群存在、且当前用户是其中成员）
		if(groupInfo  != null)
		{
			// 消息入库并显示消息
			GChatDataHelper. addChatMessageData_incoming(context, groupInfo.getG_id(), groupInfo.getG_name(), dto_group
					, 0, true, true);

		}
		else
		{
			// Nothing is retried or buffered; the message is only logged and discarded.
			Log.w(TAG, "来自userid="+dto_group.getF()+"的群聊消息虽收到，但目标群"+gid_incoming+"并不在我的群列表里，本条群消息将被忽略！！");
		}
	}
	
	/**
	 * MT46[服务器->接收方]收到自己被邀请加入到一个群时，服务器发过来的系统指令（通用指令通道）的处理方法。
	 * @param context 上下文对象
	 * @param _jsonMessageFromServer MT46[服务器->接收方]自己被邀请加入到一个群时，服务器发过来的系统指令内容信息通知（只要我被加入群聊，就会收到此服务器通知）
	 */
	public static void processMT46_OF_GROUP$SYSCMD_MYSELF$BE$INVITE_FROM$SERVER(Context context, String _jsonMessageFromServer)
	{
		// The group id and name come from the command itself, so no cache lookup is needed before
		// storing.
		CMDBody4MyselfBeInvitedGroupResponse xcmdBody = GMessageHelper.parseResponse4GroupSysCMD4MyselfBeInvited(_jsonMessageFromServer);
		Log.d(TAG, xcmdBody==null?null:xcmdBody.toString());
		
		// 解析出的cmd不为空时才处理
		if(xcmdBody != null)
		{
			// 把新加入的群放入群列表缓存
			GroupsProvider groupsProvider = ActivityStackManager. getInstance(). getApplication().getIMClientManager().getGroupsProvider();
			// The group is cached first so that later lookups by this gid, such as those in the
			// MT45 handler, can find it.
			groupsProvider.putGroup(xcmdBody);
			
			// 通知系统栏
			NotificationPromptHelper.showMyselfBeInvitedGroupNotivication(context, xcmdBody.getG_name(), xcmdBody.getG_id());

			// This nickname is wrapped in double quotes before the fixed invitation text. A null
			// nickname would appear as the word null through string concatenation.
			String TO = xcmdBody.getInitveBeNickName();
			String cnotContent = "\""+TO+"\"邀请您加入了群聊";
			// 消息入库并显示消息
			GChatDataHelper. addSystemInfoData(context, xcmdBody.getG_id(), xcmdBody.getG_name(), cnotContent
					, 0
					, true, true);
		}
		else
		{
			// A payload that parses to null produces no cache change, notification or stored
			// notice.
			Log.w(TAG, "加群成功后通知，但ge==null，本条通知将被忽略！！");
		}
	}
	
	/**
	 * MT47[服务器->接收方]群系统常规通知内容(通用指令通道)的处理方法。
	 * @param context 上下文
	 * @param fromUid 发送源用户的uid
	 * @param _jsonMessageFromServer MT47[服务器->接收方]群系统常规通知内容(通用指令通道)
	 */
	public static void processMT47_OF_GROUP$SYSCMD_COMMON$INFO_FROM$SERVER(Context context, String fromUid, String _jsonMessageFromServer)
	{
		// 收到的是MsgBody4Group消息Dto格式（同普通群聊天数据一样，只不过content内容不同）
		MsgBody4Group xcmdBody = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(_jsonMessageFromServer);
		// The body has the same format as an ordinary group chat message; only its content
		// differs.
		Log.d(TAG, xcmdBody==null?null:xcmdBody.toString());
		
		// Resolution works as in the MT45 handler: world-chat ids use the default entity, and
		// other ids must be in the cached list.
		String gid_incoming = xcmdBody.getT();
		
		GroupEntity groupInfo = null;
		// 如果是世界频道的群
		if(GroupEntity.isWorldChat(gid_incoming)){
			groupInfo = GroupsProvider.getDefaultWordChatEntity();
		}
		else
		{
			// 计算出当前收到的是哪个群的消息
			groupInfo = ActivityStackManager. getInstance(). getApplication().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid_incoming);//通过本条消息中的群id，查询此群的群数据信息
		}

		// 含有最新群数据的对象不为null，表示目标群已被找到（说明目标群存在、且当前用户是其中成员）
		if(groupInfo  != null)
		{
			// 消息入库并显示消息
			GChatDataHelper. addChatMessageData_incoming(context, groupInfo.getG_id(), groupInfo.getG_name(), xcmdBody
					, 0, true, true);
		}
		else
		{
			// fromUid is used only in this warning.
			Log.w(TAG, "来自userid="+fromUid+"的群聊系统MT47指令/通知虽收到，但目标群"+gid_incoming+"并不在我的群列表里，本条群消息将被忽略！！");
		}
	}
	
	/**
	 * MT48[服务器->接收方]群解散系统常规通知内容(通用指令通道)的处理方法。
	 * @param context 上下文
	 * @param fromUid 发送源用户的uid
	 * @param _jsonMessageFromServer MT48[服务器->接收方]群解散系统常规通知内容
	 */
	public static void processMT48_OF_GROUP$SYSCMD_DISMISSED_FROM$SERVER(Context context, String fromUid, String _jsonMessageFromServer)
	{
		// 收到的是MsgBody4Group消息Dto格式（同普通群聊天数据一样，只不过content内容不同）
		MsgBody4Group xcmdBody = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(_jsonMessageFromServer);
		Log.d(TAG, xcmdBody==null?null:xcmdBody.toString());
		
		// The notice is stored first, while groupInfo still supplies the id and name; the group is
		// removed from the cache afterwards.
		String gid_incoming = xcmdBody.getT();
		
		GroupEntity groupInfo = null;
		// 如果是世界频道的群
		if(GroupEntity.isWorldChat(gid_incoming)){
			groupInfo = GroupsProvider.getDefaultWordChatEntity();
		}
		else
		{
			// 计算出当前收到的是哪个群的消息
			groupInfo = ActivityStackManager. getInstance(). getApplication().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid_incoming);//通过本条消息中的群id，查询此群的群数据信息
		}
		// 含有最新群数据的对象不为null，表示目标群已被找到（说明目标群存在、且当前用户是其中成员）
		if(groupInfo  != null)
		{
			// 消息入库并显示消息
			GChatDataHelper. addChatMessageData_incoming(context, groupInfo.getG_id(), groupInfo.getG_name(), xcmdBody
					, 0, true, true);

			// 从本地群缓存中剔除
			ActivityStackManager. getInstance(). getApplication().getIMClientManager().getGroupsProvider().remove(groupInfo.getG_id());
		}
		else
		{
			// A repeated dismissal notice for the same gid also lands here, because the first one
			// already removed the group from the cache.
			Log.w(TAG, "来自userid="+fromUid+"的群聊系统MT48指令/通知虽收到，但目标群"+gid_incoming+"并不在我的群列表里，本条群消息将被忽略！！");
		}
	}
	
	/**
	 * MT49[服务器->接收方]当前用户被踢（移除时）群系统常规通知内容(通用指令通道)的处理方法。
	 * @param context 上下文
	 * @param fromUid 发送源用户的uid
	 * @param _jsonMessageFromServer MT49[服务器->接收方]当前用户被踢（移除时）群系统常规通知内容
	 */
	public static void processMT49_OF_GROUP$SYSCMD_YOU$BE$KICKOUT_FROM$SERVER(Context context, String fromUid, String _jsonMessageFromServer)
	{
		// 收到的是MsgBody4Group消息Dto格式（同普通群聊天数据一样，只不过content内容不同）
		MsgBody4Group xcmdBody = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(_jsonMessageFromServer);
		Log.d(TAG, xcmdBody==null?null:xcmdBody.toString());
		
		// Handled like MT48: the notice is stored, then the group leaves the cache. Later MT45
		// messages for this gid are therefore logged and ignored.
		String gid_incoming = xcmdBody.getT();
		
		GroupEntity groupInfo = null;
		// 如果是世界频道的群
		if(GroupEntity.isWorldChat(gid_incoming)){
			groupInfo = GroupsProvider.getDefaultWordChatEntity();
		}
		else
		{
			// 计算出当前收到的是哪个群的消息
			groupInfo = ActivityStackManager. getInstance(). getApplication().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid_incoming);//通过本条消息中的群id，查询此群的群数据信息
		}

		// 含有最新群数据的对象不为null，表示目标群已被找到（说明目标群存在、且当前用户是其中成员）
		if(groupInfo  != null)
		{
			// 消息入库并显示消息
			GChatDataHelper. addChatMessageData_incoming(context, groupInfo.getG_id(), groupInfo.getG_name(), xcmdBody
					, 0, true, true);

			// 从本地群缓存中剔除
			ActivityStackManager. getInstance(). getApplication().getIMClientManager().getGroupsProvider().remove(groupInfo.getG_id());
		}
		else
		{
			Log.w(TAG, "来自userid="+fromUid+"的群聊系统MT49指令/通知虽收到，但目标群"+gid_incoming+"并不在我的群列表里，本条群消息将被忽略！！");
		}
	}
	
	/**
	 * MT50[服务器->接收方]群内其他成员被移除时的群系统常规通知内容(通用指令通道)的处理方法。
	 * @param context 上下文
	 * @param fromUid 发送源用户的uid
	 * @param _jsonMessageFromServer MT50[服务器->接收方]群内其他成员被移除时的系统常规通知内容(通用指令通道)
	 */
	public static void processMT50_OF_GROUP$SYSCMD_SOMEONEB$REMOVED_FROM$SERVER(Context context, String fromUid, String _jsonMessageFromServer)
	{
		// 收到的是MsgBody4Group消息Dto格式（同普通群聊天数据一样，只不过content内容不同）
		MsgBody4Group xcmdBody = GMessageHelper.parseGroupChatMsg_SERVER$TO$B_Message(_jsonMessageFromServer);
		Log.d(TAG, xcmdBody==null?null:xcmdBody.toString());
		
		// A member left but the group remains, so the cache entry is kept. Only an avatar-cache
		// reset is broadcast for this gid, after the notice is stored.
		String gid_incoming = xcmdBody.getT();
		
		GroupEntity groupInfo = null;
		// 如果是世界频道的群
		if(GroupEntity.isWorldChat(gid_incoming)){
			groupInfo = GroupsProvider.getDefaultWordChatEntity();
		}
		else
		{
			// 计算出当前收到的是哪个群的消息
			groupInfo = ActivityStackManager. getInstance(). getApplication().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid_incoming);//通过本条消息中的群id，查询此群的群数据信息
		}

		// 含有最新群数据的对象不为null，表示目标群已被找到（说明目标群存在、且当前用户是其中成员）
		if(groupInfo  != null)
		{
			// 消息入库并显示消息
			GChatDataHelper. addChatMessageData_incoming(context, groupInfo.getG_id(), groupInfo.getG_name(), xcmdBody
					, 0, true, true);

			// 通知重置群头像缓存
			BroadcastToolKits.resetGroupAvatarCache_SEND(context,groupInfo.getG_id());
		}
		else
		{
			// No avatar reset is broadcast when the group is unknown.
			Log.w(TAG, "来自userid="+fromUid+"的群聊系统MT50指令/通知虽收到，但目标群"+gid_incoming+"并不在我的群列表里，本条群消息将被忽略！！");
		}
	}
	
	/**
	 * MT51[服务器->接收方]当前群的群名已经被修改的通知内容(通用指令通道)的处理方法。
	 * @param context 上下文
	 * @param _jsonMessageFromServer MT51[服务器->接收方]当前群的群名已经被修改的通知内容(通用指令通道)
	 */
	public static void processMT51_OF_GROUP$SYSCMD_GROUP$NAME$CHANGED_FROM$SERVER(Context context, String _jsonMessageFromServer)
	{
		// 解析收到的命令json
		CMDBody4GroupNameChangedNotification xcmdBody = GMessageHelper.parseResponse4GroupSysCMD4GroupNameChanged(_jsonMessageFromServer);
		// Only the cached list is consulted below, with no world-chat branch. A rename for the
		// world-chat id is handled only if that id is in the cache.
		Log.d(TAG, xcmdBody==null?null:xcmdBody.toString());
		
		// 获取群名被修改的群id
		String gid = xcmdBody.getGid();

			// 计算出当前收到的是哪个群的消息
			GroupEntity groupInfo = ActivityStackManager. getInstance(). getApplication().getIMClientManager().getGroupsProvider().getGroupInfoByGid(gid);//通过本条消息中的群id，查询此群的群数据信息
			// 含有最新群数据的对象不为null，表示目标群已被找到（说明目标群存在、且当前用户是其中成员）
			if(groupInfo  != null)
			{
				// When isStringEmpty reports the new name empty, the old name is kept and the
				// notice below is stored under it.
				if(!CommonUtils.isStringEmpty(xcmdBody.getNnewGroupName(), true))
				{
					// This changes the entity object returned by the lookup. It runs before
					// storing, so the notice is filed under the new name.
					groupInfo.setG_name(xcmdBody.getNnewGroupName());
				}

				// The notice text is taken as sent by the server, whereas MT46 builds its own
				// text.
				String cnotContent = xcmdBody.getNotificationContent();
	    		// 消息入库并显示消息
	    		GChatDataHelper. addSystemInfoData(context, groupInfo.getG_id(), groupInfo.getG_name(), cnotContent
								, 0
								, true, true);
			}
			else
			{
				// Neither the name nor any notice is stored for an unknown gid.
				Log.w(TAG, "来自gid="+gid+"的群名被改通知，但ge==null，本条通知将被忽略！！");
			}
	}
}
