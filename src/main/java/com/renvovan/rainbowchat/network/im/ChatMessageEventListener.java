/*
 * Routes inbound IM packets and audio/video SDK events to storage, the friend roster, system
 * notifications or UI observers that screens register. onRecieveMessage picks a branch by the
 * integer typeu, then parses dataContent with the helper that matches that branch. A try/catch
 * around the whole dispatch logs any exception from a branch, so a failed packet ends there. Each
 * observer branch calls its java.util.Observer when one is set; otherwise it falls back to a
 * notification or a log line. onReceiveEvent forwards SDK events through vvEventHandler into the
 * same accept methods that typeu 19 uses, so both sources notify the same call-out observers.
 */
package com.renvovan.rainbowchat.network.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.epc.common.util.CommonUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.im.dto.MsgBodyRoot;
import com.renvovan.rainbowchat.logic.chat_friend.utils.ChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_friend.utils.MessageHelper;
import com.renvovan.rainbowchat.logic.chat_friend.utils.RealTimeVoiceMessageHelper;
import com.renvovan.rainbowchat.logic.chat_friend.vv.IVideoActivity;
import com.renvovan.rainbowchat.logic.chat_guest.utils.TChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_guest.utils.TMessageHelper;
import com.renvovan.rainbowchat.logic.chat_root.utils.NotificationPromptHelper;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;
import com.renvovan.rainbowchat.network.http.async.QueryOfflineChatMsgAsync;

import java.util.Observer;

import net.renvovan.mobileimsdk.android.event.ChatMessageEvent;
import net.renvovan.rainbowav.sdk.iface.IReceiveEventListener;

/**
 * Implements both callback interfaces, so accept signals from the IM channel and from the
 * audio/video SDK reach the same observer fields and private accept methods.
 */
public class ChatMessageEventListener implements ChatMessageEvent, IReceiveEventListener{
	private final static String TAG = "ChatMessageEventListener";
	
	/**
	 * Kept for the listener's whole lifetime and handed to every storage, notification, resource
	 * and async helper called below.
	 */
	private Context context = null;

	/** 聊天消息生成后用于通知界面的观察者 */
	private static Observer addMessagesObserver = null;
	
	/**
	 * Consulted first for typeu 17 and given the caller UID string; when it is null, a system
	 * notification is shown instead.
	 */
	private Observer viodeoChatRequestObserver = null;
	/**
	 * First choice for typeu 31, ahead of realTimeVoiceChatRequestForNotIntChatUIObserver; a
	 * notification appears only when both are null.
	 */
	private Observer realTimeVoiceChatRequestObserver = null;
	/** 没有实时语音请求观察者时，收到实时语音请求将使用本observer */
	private Observer realTimeVoiceChatRequestForNotIntChatUIObserver = null;
	
	/** 收到“视频聊天请求被接受/被拒绝”的协议后调用的Observer */
	private Observer videoCallOutObserver = null;
	/** 收到对方的视频请求被撤销后调用本observer */
	private Observer videoCallComeObserver = null;
    /** 收到“实时语音聊天请求被接受/被拒绝”的协议后调用的Observer */
    private Observer realTimeVoiceCallOutObserver = null;
    /** 收到对方的实时语音请求被撤销后调用本observer */
    private Observer realTimeVoiceCallComeObserver = null;

    /** 收到礼物信息时的通知observer1 */
    private Observer receivedGiftObserverForGiftToolsUI = null;
    /** 收到礼物信息时的通知observer2 */
    private Observer receivedGiftObserverForCommonUI = null;

	/**
	 * The listener keeps no other constructor state; every observer starts null until a screen
	 * sets it.
	 */
	public ChatMessageEventListener(Context context) {
		this.context = context;
	}
	
	/**
	 * Sender lookups use userid only for chat messages (typeu 3). Presence and call branches look
	 * friends up by a UID parsed from dataContent instead.
	 */
	@Override
	public void onRecieveMessage(String fingerPrintOfProtocal,
			String userid, String dataContent, int typeu)
	{
		try
		{
			Log.d(TAG, "[typeu="+typeu+"] IM通道收到来自对象"+userid+"的数据"+"dataContent="+dataContent+"，fingerPrintOfProtocal="+fingerPrintOfProtocal);
			
			if(typeu == 3) // 一对一聊天消息
			{
				// A message from a user missing from the friends list is logged and dropped. The
				// friend must already be in the provider, as the typeu 10 branch puts it there,
				// before their messages are stored.
				RosterElementEntity rosterEntity = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUserId(userid);
				if (rosterEntity != null)
				{
					// A body that fails to parse (null) is still stored as a chat message; only a
					// parsed body whose ty is 3 skips storage here.
					MsgBodyRoot root = MsgBodyRoot.parseFromSender(dataContent);
					// 消息体类型为3的不在此处加入聊天记录
					if (root == null || root.getTy() != 3)
					{
						// Stored with time 0L and both prompt flags true, and reported to the
						// shared static addMessagesObserver.
						ChatDataHelper.addChatMessageData_incoming(this.context, rosterEntity, dataContent, 0L, true, true, addMessagesObserver);
					}
				}
				else
				{
					// 此人不在好友列表
					Log.w(TAG, "来自userid="+userid+"的一对一聊天消息虽收到，但此此人不在好友列表中，本条消息处将被忽略！");
				}
			}
			// 1=上线  2=下线 
            else if (typeu == 1)
            {
                //更新 设置在线状态
                String fUID = MessageHelper.pareseRecieveOnlineNotivication(dataContent);
                // The roster entry is matched by the UID taken from the payload. An unknown UID
                // just skips the online flag.
                RosterElementEntity entity = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(fUID);

                if (entity != null) {
                    entity.online();
                }
                // The offline-message query runs outside the null check, so it starts for the
                // parsed UID even when no roster entry matched.
                QueryOfflineChatMsgAsync chatMsgAsync = new QueryOfflineChatMsgAsync(context);
                String[] params =  {fUID};
                chatMsgAsync.execute(params);
            }
            else if (typeu == 2)
            {
                //更新 设置离线状态
                String fUID = MessageHelper.pareseRecieveOfflineNotivication(dataContent);
                // Unlike the online branch, going offline only flips the roster flag and starts no
                // query.
                RosterElementEntity entity = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(fUID);
                if (entity != null) {
                    entity.offline();
                }
            }
            else if(typeu == 43) // 临时聊天（服务器发过来的）
			{
            	Log.d(TAG, TMessageHelper.parseTempChatMsg_SERVER$TO$B_Message(dataContent).toString());
				MsgBody4Guest me = TMessageHelper.parseTempChatMsg_SERVER$TO$B_Message(dataContent);
				
				// Stored with time 0L and both prompt flags true, through the helper for this
				// message kind; no observer is passed here.
				TChatDataHelper.addChatMessageData_incoming(this.context, me, 0L, true, true);
			}
			else if (typeu == 45)
			{
				// Types 45 to 51 are all delegated. 45, 46 and 51 pass only the content, while 47
				// to 50 also pass the sender userid.
				ChatMessageEventProcessor.processMT45_OF_GROUP$CHAT$MSG_SERVER$TO$B(context, dataContent);
			}
			else if (typeu == 46)
			{
				ChatMessageEventProcessor.processMT46_OF_GROUP$SYSCMD_MYSELF$BE$INVITE_FROM$SERVER(context, dataContent);
			}
			else if (typeu == 47)
			{
				ChatMessageEventProcessor.processMT47_OF_GROUP$SYSCMD_COMMON$INFO_FROM$SERVER(context, userid, dataContent);
			}
			else if (typeu == 48)
			{
				ChatMessageEventProcessor.processMT48_OF_GROUP$SYSCMD_DISMISSED_FROM$SERVER(context, userid, dataContent);
			}
			else if (typeu == 49)
			{
				ChatMessageEventProcessor.processMT49_OF_GROUP$SYSCMD_YOU$BE$KICKOUT_FROM$SERVER(context, userid, dataContent);
			}
			else if (typeu == 50)
			{
				ChatMessageEventProcessor.processMT50_OF_GROUP$SYSCMD_SOMEONEB$REMOVED_FROM$SERVER(context, userid, dataContent);
			}
			else if (typeu == 51)
			{
				ChatMessageEventProcessor.processMT51_OF_GROUP$SYSCMD_GROUP$NAME$CHANGED_FROM$SERVER(context, dataContent);
			}   
			// 服务端返回的加好友请求错误信息
			else if (typeu == 6)
			{
				Log.e(TAG, MessageHelper.parseAddFriendRequestResponse_for$error_server$to$a(dataContent));
				
				// 显示一条系统通知来提示a刚刚的加好友命令没有成功
				NotificationPromptHelper.showAddFriendRequest_RESPONSE$FOR$ERROR_SERVER$TO$ANotivication(context
						, MessageHelper.parseAddFriendRequestResponse_for$error_server$to$a(dataContent));
			}
			// 收到了他人的加好友请求
			else if (typeu == 7)
			{
				// If parsing yields null, the nickname call below throws and the outer catch logs
				// it, so neither a notification nor an alarm is added.
				RosterElementEntity re = MessageHelper.parseAddFriendRequestInfo_server$to$b(dataContent);
				
				Log.d(TAG, "收到了来自"+re.getNickname()+"("+re.getUser_uid()+")的加好友请求！！！");
				
				// 显示系统通知
				NotificationPromptHelper.showAddFriendRequestNotivication(context, re);
				
				// The merged alarm is added after the notification, keyed on the requester's UID
				// and nickname.
				this.addFriendReqMergeAlarm(re);
			}
			// 收到服务端通知提示：新朋友添加成功的提示
			else if (typeu == 10)
			{
                // Putting this entry into the friends provider below is what lets later typeu 3
                // messages from the same user be stored rather than ignored.
                RosterElementEntity re = MessageHelper.parseProcessAdd$Friend$Req_friend$Info$Server$To$ClientMessage(dataContent);

                // 新朋友的用户id
                String new_friend_uid = re.getUser_uid();
                // 新朋友的昵称
                String new_friend_nickName = re.getNickname();
                
                Log.d(TAG,"新好友"+re.getNickname()+"("+re.getUser_uid()+")已成功添加在好友列表中，可以聊天了！");
                // 持有引用
                ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().putFriend(re);
                // 添加声音提示
                PromtHelper.newFriendAddSucessPromt(this.context);
                // 显示一条系统通知来提示现在双方可以聊天了
                NotificationPromptHelper.showNewFriendAddSucessNotivication(context, new_friend_nickName, new_friend_uid);
                
             // 给新好友插入一条聊天的“首条”系统提示消息
                ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().addChatMsgAlarmForAddSuccess(context, new_friend_uid, new_friend_nickName, re.getUserAvatarFileName());
			}
			// 收到服务端通知提示：对不起，您的加好友请求被拒绝了！
			else if (typeu == 12)
			{
				// A rejection plays a reminder sound, shows a notification, then records a
				// be-rejected alarm via addFrieldBeRejectMergeAlarm.
				RosterElementEntity re = MessageHelper.parseProcessAdd$Friend$Req_SERVER$TO$A_REJECT_RESULTMessage(dataContent);
				
				String new_friend_uid = re.getUser_uid();
                // 对方的昵称
                String new_friend_nickName = re.getNickname();
                
                Log.d(TAG,new_friend_nickName+"("+new_friend_uid+")"+"拒绝了你的加好友请求哦！");
                // 添加声音提示
    			PromtHelper.tixintPromt(context);
    			// 显示一条系统通知
    			NotificationPromptHelper.showAddFriendBeRejectNotivication(context, re);
    			this.addFrieldBeRejectMergeAlarm(re);
			}
			// 收到了对方的视频聊天请求要求
			else if (typeu == 17)
			{
				// 解析对方的UID
				String fromUID = MessageHelper.pareseVideoAndVoiceRequest$Requestting_from$a(dataContent);
				
				// A null UID means the payload could not be read; only a warning is logged and no
				// UI or notification follows.
				if(fromUID != null)
				{
					if(this.viodeoChatRequestObserver != null)
					{
						// 通知UI层显示视频请求对话框
						this.viodeoChatRequestObserver.update(null, fromUID);
					}
					else
					{
						// With no observer set, the display name falls back to "null(uid)" for an
						// unknown sender; for example, UID 42 missing from the roster shows as
						// null(42).
						RosterElementEntity re = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(fromUID);
						String fromUser = re != null?re.getNickname():"null("+fromUID+")";

						// 如果没有设定的观察者，系统通知来提示用户
						NotificationPromptHelper.showVoiceAndVideoRequestNotivication(context, fromUID, fromUser);
					}
				}
				else
				{
					// 这里的情况是不应该发生的
					Log.w(TAG, "收到了好友的视频聊天请求，但传过来的UID="+fromUID+",这中间肯定出错了！");
				}
			}
			// 收到对方的视频请求被撤销
			else if (typeu == 18)
			{
				// 解析对方的UID
				String fromUID = MessageHelper.pareseVideoAndVoiceRequest$Abort_from$a(dataContent);
				
				// The cancel signal goes only to videoCallComeObserver with the caller UID; if
				// none is set it is just logged.
				if(this.videoCallComeObserver != null)
					this.videoCallComeObserver.update(null, fromUID);
				else
				Log.d(TAG,"收到了来自"+fromUID+"的取消视频聊天请求，但videoCallOutObserver==null，无法通知上层界面!");
			}
			// 收到了对方“已销毁视频聊天”的通知
			else if (typeu == 14)
			{
				// 解析对方的UID
				String fromUID = MessageHelper.pareseVideoAndVoice$EndChatting_from$a(dataContent);
				
				// 通知视频聊天界面并让它执行销毁操作
				IVideoActivity vaCurr = ActivityStackManager.getInstance().getApplication().getIMClientManager().getCurrentVideoChattingActivity();
				// The same steps close the screen for typeu 14 and typeu 35: showHint with the
				// partner-exit text, then finish. With no current activity, only a log line is
				// written.
				if(vaCurr != null)
				{
					// 通知页面显示结束原因为：对方已结束聊天
					vaCurr.showHint(context.getString(R.string.partnet_exit_talk), true);
					// 并通知自已也执行销毁操作
					vaCurr.finish();
				}
					
				else
					Log.d(TAG, "收到了来自"+fromUID+"的视频聊天：结束本次音视频聊天指令.");
			}
			// 收到了对方“同意视频聊天”通知
			else if (typeu == 19)
			{
				// 解析对方的UID
				String fromUID = MessageHelper.pareseVideoAndVoiceRequest$Accept_to$a(dataContent);
				
				// 进入视频聊天界面
				processVideoChatRequest_forAccept(fromUID);
			}
			// 收到了对方“对方不同意视频聊天”通知
			else if (typeu == 20)
			{
				System.out.println("NTMD:收到拒绝了！！！！！！！！！！！！！！");
				// 解析对方的UID
				String fromUID = MessageHelper.pareseVideoAndVoiceRequest$Reject_to$a(dataContent);
				
				// The observer gets Integer 0 for a rejection, while the accept path sends 1, so
				// one observer can tell both outcomes apart.
				if(this.videoCallOutObserver != null)
					this.videoCallOutObserver.update(null, 0);
				else
					Log.d(TAG,"收到了来自"+fromUID+"的同意视频聊天请求，但videoCallOutObserver==null，无法进入视频聊天!");
			}
			// 收到了对方的实时语音聊天请求要求
			else if (typeu == 31)
			{
				// 解析对方的UID
				String fromUID = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Requestting_from$a(dataContent);
				
				// The request is tried on realTimeVoiceChatRequestObserver, then
				// realTimeVoiceChatRequestForNotIntChatUIObserver, then a system notification.
				// Only the first non-null target is used.
				if(fromUID != null)
				{
					if(this.realTimeVoiceChatRequestObserver != null)
					{
						// 通知UI层显示请求对话框
						this.realTimeVoiceChatRequestObserver.update(null, fromUID);
					}
					else if(this.realTimeVoiceChatRequestForNotIntChatUIObserver != null)
					{
						// 通知UI层显示请求对话框
						this.realTimeVoiceChatRequestForNotIntChatUIObserver.update(null, fromUID);
					}
					else
					{
						RosterElementEntity re = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(fromUID);
						String fromUser = re != null?re.getNickname():"null("+fromUID+")";
	
						// 如果没有设定的观察者，系统通知来提示用户
						NotificationPromptHelper.showRealTimeVoiceRequestNotivication(context, fromUID, fromUser);
					}
				}
				else
				{
					// 这里的情况是不应该发生的
					Log.w(TAG, "收到了好友的实时语音聊天请求，但传过来的UID="+fromUID+",这中间肯定出错了！");
				}
			}
			// 收到对方的实时语音请求被撤销
			else if (typeu == 32)
			{
				// 解析对方的UID
				String fromUID = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Abort_from$a(dataContent);
	
				// Mirrors typeu 18 for voice: only realTimeVoiceCallComeObserver receives the
				// caller UID, and with none set the signal is just logged.
				if(this.realTimeVoiceCallComeObserver != null)
					this.realTimeVoiceCallComeObserver.update(null, fromUID);
				else
					Log.d(TAG,"收到了来自"+fromUID+"的取消实时语音聊天请求，但realTimeVoiceCallComeObserver==null，无法通知上层界面!");
			}
			// 收到了对方“已销毁实时语音聊天”的通知
			else if (typeu == 35)
			{
				// 解析对方的UID
				String fromUID = RealTimeVoiceMessageHelper.pareseRealTimeVoice$EndChatting_from$a(dataContent);
				
				// 通知视频聊天界面并让它执行销毁操作
				IVideoActivity vaCurr = ActivityStackManager.getInstance().getApplication().getIMClientManager().getCurrentVideoChattingActivity();
				// Uses the same current-activity lookup as typeu 14, so this voice end signal acts
				// on whatever getCurrentVideoChattingActivity returns.
				if(vaCurr != null)
				{
					// 通知页面显示结束原因为：对方已结束聊天
					vaCurr.showHint(context.getString(R.string.partnet_exit_talk), true);
					// 并通知自已也执行销毁操作
					vaCurr.finish();
				}
					
				else
					Log.d(TAG, "收到了来自"+fromUID+"的实时语音聊天：结束本次实时语音聊天指令.");
			}
			// 收到了对方“对方不同意实时语音聊天”通知
			else if (typeu == 34)
			{
				// 解析对方的UID
				String fromUID = RealTimeVoiceMessageHelper.pareseRealTimeVoiceRequest$Reject_to$a(dataContent);
				
				// A voice rejection sends Integer 0 to realTimeVoiceCallOutObserver;
				// processRealTimeVoiceInteractProtocal_forAccept sends 1 to the same observer.
				if(this.realTimeVoiceCallOutObserver != null)
					this.realTimeVoiceCallOutObserver.update(null, 0);
				else
					Log.d(TAG,"收到了来自"+fromUID+"的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
			}
			else
			{
				// Any typeu without a branch ends here and the packet is dropped after the error
				// log.
				Log.e(TAG, "【非法】来自"+userid+"的未定义typeu="+typeu+"数据包，无法继续处理，请核实协议定义！！！");
			}
			
			
    }
    catch (Exception e)
    {
        // Parse and lookup failures in any branch land here. The packet is logged and not
        // processed further.
        Log.w(TAG, e);
    }
    
	}

	// 添加一条加好友请求的提醒
	private void addFriendReqMergeAlarm(RosterElementEntity re)
	{
		// The ex10 field is read as a long and passed as the alarm time, together with count 1 and
		// both flags true.
		long now = CommonUtils.getLongValue(re.getEx10());


		ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().addAddFriendReqMergeAlarm(re.getUser_uid(), re.getNickname(), now, 1, true, true);
	}
	
	private void addFrieldBeRejectMergeAlarm(RosterElementEntity re)
	{
		ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().addAddFriendBeRejectAlarm(re.getUser_uid(), re.getNickname());
	}
	
	/**
	 * Server error responses are only logged; no observer or notification is triggered.
	 */
	@Override
	public void onErrorResponse(int errorCode, String errorMsg) {
		Log.e(TAG, "收到了服务端返回的错误信息：errorCode=" + errorCode + ", errorMsg=" + errorMsg);
	}
	
	
	/**
	 * 将收到的聊天消息加入聊天记录，并通知聊天消息观察者.
	 */
	public static void addChatMessageData_incoming(Context context, RosterElementEntity ree, String messageContent, long time, boolean playPromtAudio, boolean showNotification, int msgType)
	{
		// Static entry point that stores a message with an explicit msgType through the same
		// static addMessagesObserver, so callers need no listener instance.
		ChatDataHelper.addChatMessageData_incoming(context, ree, messageContent, time, playPromtAudio, showNotification, msgType, addMessagesObserver);
	}




	
	
	/** 用于处理“实时语音聊天”请求被接受的处理过程 */
	private void processRealTimeVoiceInteractProtocal_forAccept(String fromUID)
	{
		// A null UID stops here, so the observer never receives 1 without a known peer.
		if (fromUID == null) return;
		
		// 有观察者则通知观察者，否则只记录日志
		if(this.realTimeVoiceCallOutObserver != null)
			this.realTimeVoiceCallOutObserver.update(null, 1);
		else
			Log.d(TAG,"收到了来自"+fromUID+"的同意实时语音聊天请求，但realTimeVoiceCallOutObserver==null，无法进入实时语音聊天!");
	}
	/** 用于处理“视频聊天请求”请求被接受后 */
	private void processVideoChatRequest_forAccept(String fromUID)
	{
		// Shared by typeu 19 and by vvEventHandler case 1. Both paths send Integer 1 to
		// videoCallOutObserver or only log when it is unset.
		if (fromUID == null) return;
		
		if(this.videoCallOutObserver != null)
			this.videoCallOutObserver.update(null, 1);
		else
			Log.d(TAG,"收到了来自"+fromUID+"的同意视频聊天请求，但videoCallOutObserver==null，无法进入视频聊天!");
	}








	public Observer getViodeoChatRequestObserver() {
		return viodeoChatRequestObserver;
	}

	public void setViodeoChatRequestObserver(Observer viodeoChatRequestObserver) {
		this.viodeoChatRequestObserver = viodeoChatRequestObserver;
	}


    public Observer getRealTimeVoiceChatRequestForNotIntChatUIObserver() {
        return realTimeVoiceChatRequestForNotIntChatUIObserver;
    }

    public void setRealTimeVoiceChatRequestForNotIntChatUIObserver(
            Observer realTimeVoiceChatRequestForNotIntChatUIObserver) {
        this.realTimeVoiceChatRequestForNotIntChatUIObserver = realTimeVoiceChatRequestForNotIntChatUIObserver;
    }

    public Observer getRealTimeVoiceChatRequestObserver() {
		return realTimeVoiceChatRequestObserver;
	}

	public void setRealTimeVoiceChatRequestObserver(
			Observer realTimeVoiceChatRequestObserver) {
		this.realTimeVoiceChatRequestObserver = realTimeVoiceChatRequestObserver;
	}

	public Observer getAddMessagesObserver() {
		return addMessagesObserver;
	}

	/**
	 * 设置聊天消息生成后的观察者对象，本observer将在聊天消息生成时被调用来更新聊天界面的显示.
	 */
	public void setAddMessagesObserver(Observer addMessagesObserver) {
		// Writes the static field, so the observer is shared by every instance and by the static
		// addChatMessageData_incoming.
		ChatMessageEventListener.addMessagesObserver = addMessagesObserver;
	}
	
	/** 设置收到“视频聊天请求被接受/被拒绝”的协议后调用的Observer */
	public void setVideoCallOutObserver(Observer videoCallOutObserver){
		this.videoCallOutObserver = videoCallOutObserver;
	}
	public Observer getVideoCallOutObserver() {
		return videoCallOutObserver;
	}
	/** 设置收到对方的视频请求被撤销后调用的observer */
	public void setVideoCallComeObserver(Observer videoCallComeObserver){
		this.videoCallComeObserver = videoCallComeObserver;
	}
	public Observer getVideoCallComeObserver() {
		return videoCallComeObserver;
	}
	/** 设置收到“实时语音聊天请求被接受/被拒绝”的协议后调用的Observer */
	public void setRealTimeVoiceCallOutObserver(Observer realTimeVoiceCallOutObserver){
		this.realTimeVoiceCallOutObserver = realTimeVoiceCallOutObserver;
	}
	public Observer getRealTimeVoiceCallOutObserver() {
		return realTimeVoiceCallOutObserver;
	}
	/** 设置收到对方的实时语音请求被撤销后调用的observer */
	public void setRealTimeVoiceCallComeObserver(Observer realTimeVoiceCallComeObserver){
		this.realTimeVoiceCallComeObserver = realTimeVoiceCallComeObserver;
	}
	public Observer getRealTimeVoiceCallComeObserver() {
		return realTimeVoiceCallComeObserver;
	}



	public Observer getReceivedGiftObserverForGiftToolsUI() {
		return receivedGiftObserverForGiftToolsUI;
	}
	public void setReceivedGiftObserverForGiftToolsUI(Observer receivedGiftObserver) {
		this.receivedGiftObserverForGiftToolsUI = receivedGiftObserver;
	}

	public Observer getReceivedGiftObserverForCommonUI() {
		return receivedGiftObserverForCommonUI;
	}

	public void setReceivedGiftObserverForCommonUI(Observer receivedGiftObserverForCommonUI) {
		this.receivedGiftObserverForCommonUI = receivedGiftObserverForCommonUI;
	}

	/**
	 * new Handler() binds to the looper of the thread that builds this listener, so handleMessage
	 * runs there rather than on the SDK callback thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler vvEventHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// 处理由onReceiveEvent方法转发过来的事件
			final long fromAccount = msg.getData().getLong("fromAccount", 0);
			
			// Only what values 1 (video accept) and 2 (voice accept) are handled; any other event
			// type falls through the switch and is ignored.
			switch (msg.what) 
    		{
    			case 1:
				{
					System.out.println("NTMD:2同意了！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！！");
					Log.d(TAG, "《VV》《VEDEO》收到来自"+fromAccount+"的实时视频聊天\"同意\"指令。。。");
					// fromAccount defaults to 0 when the bundle lacks the key, and 0 is treated as
					// invalid. For example, an event with dwUserId 0 only logs an error.
					if (fromAccount != 0)
						// 处理视频聊天请求被接受
						processVideoChatRequest_forAccept(String.valueOf(fromAccount));
					else
						Log.e(TAG, "《VV》《VEDEO》收到来自"+fromAccount+"的实时视频聊天\"同意\"指令，可是fromAccount=0！");
				}
				break;
				case 2:
				{
					Log.d(TAG, "《VV》《VOICE》收到来自"+fromAccount+"的实时语音聊天\"同意\"指令。。。");
					if (fromAccount != 0)
						// 处理实时语音聊天请求被接受
						processRealTimeVoiceInteractProtocal_forAccept(String.valueOf(fromAccount));
					else
						Log.e(TAG, "《VV》《VOICE》收到来自"+fromAccount+"的实时语音聊天\"同意\"指令，可是fromAccount=0！");
				}
				break;
    		}
		}
	};
	
	/**
	 * 实时语音和视频事件回调，事件转发到Handler所在线程进行处理。
	 * 
	 * @param eventType 事件类型
	 * @param dwUserId 触发此事件的用户Id
	 * @param lpUserStr 事件附带的数据
	 */
	@Override
	public void onReceiveEvent(int eventType, long dwUserId, byte[] lpUserStr) {
		
		// Message.what carries the SDK event type unchanged, so event types 1 and 2 select the
		// switch cases in vvEventHandler.
		Message msg = new Message();
		msg.what = eventType;
		Bundle b = new Bundle();
		b.putLong("fromAccount", dwUserId);
		b. putByteArray("detail", lpUserStr);
		msg.setData(b);
		// sendMessage only queues the message; onReceiveEvent returns before handleMessage runs on
		// the handler's thread.
		this.vvEventHandler.sendMessage(msg);
	}
}
