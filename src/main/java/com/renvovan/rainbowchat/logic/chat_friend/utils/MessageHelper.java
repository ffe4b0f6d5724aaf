/*
 * Builds and sends friend chat messages and friend or call command packets, and unwraps packets
 * received from the server. The send*Async methods each pick a content type from 0 to 8, a
 * fingerprint and a success observer, then funnel into sendMessageAsync. That method checks the
 * recipient is in the friends list, builds a MsgBody4Friend on an AsyncTask background thread and
 * sends its JSON through sendChatMessage to SendDataHelper.sendMessageImpl. On result 0 the UI
 * thread runs the observer, which for text, gift, contact and location adds the outgoing entry via
 * ChatDataHelper, then records a local alarm. Command methods send JSON or a bare uid with their
 * own type codes. The parse methods either Gson-decode a RosterElementEntity or return the input
 * unchanged.
 */
package com.renvovan.rainbowchat.logic.chat_friend.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4AddFriendRequest;
import com.renvovan.rainbowchat.im.dto.CMDBody4ProcessFriendRequest;
import com.renvovan.rainbowchat.im.dto.MsgBody4Friend;
import com.renvovan.rainbowchat.logic.alarm.AlarmsProvider;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.network.im.SendDataHelper;

import java.util.Observable;
import java.util.Observer;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

/**
 * 据IM协议细节进行相应处理的工具类.
 */
public class MessageHelper
{
	private final static String TAG = MessageHelper.class.getSimpleName();

	/**
	 * 从服务端的穿过来的JSON字符串数据中解析出“加好友被服务端以拒绝结果返回”消息的业务对象.
	 */
	public static RosterElementEntity parseProcessAdd$Friend$Req_SERVER$TO$A_REJECT_RESULTMessage(String dataContent)
	{
		// The raw payload is printed to standard output before decoding. Gson returns null for a
		// null string and throws JsonSyntaxException on malformed JSON, and neither case is
		// handled here.
		System.out.println("!!!!!!收到服务端发过来的好加友被拒信息："+dataContent);
		return new Gson().fromJson(dataContent, RosterElementEntity.class);
	}

	/**
	 * 从服务端传过来的JSON字符串数据中解析出“新朋信息被服务端返回”消息的业务对象.
	 */
	public static RosterElementEntity parseProcessAdd$Friend$Req_friend$Info$Server$To$ClientMessage(String dataContent)
	{
		// Same decoding as the reject-result parser above; only the logged text differs.
		System.out.println("!!!!!!收到服务端发过来的新好友信息："+dataContent);
		return new Gson().fromJson(dataContent, RosterElementEntity.class);
	}


	/**
	 * 从服务端传过来的JSON字符串数据中解析出“好友加请求被服务端转发”消息的业务对象.
	 */
	public static RosterElementEntity parseAddFriendRequestInfo_server$to$b(String dataContent)
	{
		// Same decoding again, here for a friend request that the server forwarded.
		System.out.println("!!!!!!收到服务端转发的加好友请求："+dataContent);
		return new Gson().fromJson(dataContent, RosterElementEntity.class);
	}

	/**
	 * 解析服务端发来的好友上线通知.
	 */
	public static String pareseRecieveOnlineNotivication(String dataContent)
	{
		// No parsing happens here: the payload is logged as the user in the notice and returned as
		// it is; the offline variant below behaves the same way.
		System.out.println("!!!!!!!!!!!!》》收到用户"+dataContent+"的上线通知！");
		return dataContent;
	}

	/**
	 * 解析服务端发来的好友下线通知.
	 */
	public static String pareseRecieveOfflineNotivication(String dataContent)
	{
		System.out.println("!!!!!!!!!!!!《《收到用户"+dataContent+"的下线通知！");
		return dataContent;
	}

	/**
	 * 长耗时发送聊天消息方法封装，以方便在异步线程中进行发送操作.
	 * 
	 * @param context
	 * @param friendUID 消息接收者uid
	 * @param message 消息体本身
	 * @param sucessObsExtra 本次消息发送成功后，外部开发者通过此参数设定的发送成功业务逻辑
	 */
	public static void sendPlainTextMessageAsync(final Activity context, final String friendUID, final String message, final Observer sucessObsExtra)
	{
		// One fingerprint is shared by the sent packet and the local Message entity, so the
		// displayed entry and the packet on the wire carry the same fp.
		final String fp = Protocal.genFingerPrint();
		// Type 0 is text. The chat entry is created inside the success observer, so it appears
		// only after sendChatMessage returns 0; a failed send adds nothing here.
		sendMessageAsync(context, 0, friendUID, message, fp, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 将要发送的聊天信息内容显示到当前用户界面上
				ChatDataHelper.addChatMessageData_outgoing(context, friendUID , MessageExt.createChatMsgEntity_OUTGO_TEXT(message, fp));
				
				// The caller's extra observer runs after the entry has been stored, so it can rely
				// on the entry being present.
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		});
	}
	
	/**
	 * Image and voice take the fingerprint from the caller, and their observer only forwards to
	 * the extra observer; any local entry for these types is added outside this method.
	 */
	public static void sendImageMessageAsync(final Activity context, final String friendUID, final String messageContent, final String fp, final Observer sucessObsExtra)
	{
		// Type 1 is image.
		sendMessageAsync(context, 1, friendUID, messageContent, fp, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		});
	}
	
	public static void sendVoiceMessageAsync(final Activity context, final String friendUID, final String messageContent, final String fp, final Observer sucessObsExtra)
	{
		// Type 2 is voice.
		sendMessageAsync(context, 2, friendUID, messageContent, fp, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		});
	}
	
	public static void sendGift$For$SendMessageAsync(final Activity context, final String friendUID, final String messageContent, final Observer sucessObsExtra)
	{
		// Like text, gift messages get a fresh fingerprint here that is shared with the entry
		// built in the observer.
		final String fp = Protocal.genFingerPrint();
		// Type 3 is gift-for-send.
		sendMessageAsync(context, 3, friendUID, messageContent, fp, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 将要发送的聊天信息内容显示到当前用户界面上
				ChatDataHelper.addChatMessageData_outgoing(context, friendUID , MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$SEND(messageContent, fp));
				
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		});
	}
	
	public static void sendGift$For$GetMessageAsync(final Activity context, final String friendUID, final String messageContent, final Observer sucessObsExtra)
	{
		final String fp = Protocal.genFingerPrint();
		// Type 4 is gift-for-get; otherwise this is the same flow as type 3, with a different
		// entity builder.
		sendMessageAsync(context, 4, friendUID, messageContent, fp, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 将要发送的聊天信息内容显示到当前用户界面上
				ChatDataHelper.addChatMessageData_outgoing(context, friendUID , MessageExt.createChatMsgEntity_OUTGO_GIFT$FOR$GET(messageContent, fp));
				
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		});
	}
	
	/**
	 * 发送文件消息.
	 * 
	 * @param context 上下文
	 * @param friendUID 好友id
	 * @param content 要发送的文件信息元数据
	 * @param fp fingerPrint指纹
	 * @param sucessObsExtra 发送成功后额外的外部可配置的业务逻辑
	 */
	public static void sendFileMessageAsync(final Activity context, final String friendUID, final FileMeta content, final String fp, final Observer sucessObsExtra)
	{
		// As with image and voice, this observer adds no chat entry, and the fingerprint comes
		// from the caller.
		Observer o = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		};
		// Type 5 is file. The FileMeta travels as its Gson JSON string, which is non-empty, so the
		// empty check in sendMessageAsync lets it through.
		sendMessageAsync(context, 5, friendUID, new Gson().toJson(content), fp, o);
	}

	/**
	 * 发送短视频消息.
	 * 
	 * @param context 上下文
	 * @param friendUID 好友id
	 * @param content 要发送的文件信息元数据
	 * @param fp fingerPrint指纹
	 * @param sucessObsExtra 发送成功后额外的外部可配置的业务逻辑
	 */
	public static void sendShortVideoMessageAsync(final Activity context, final String friendUID, final FileMeta content, final String fp, final Observer sucessObsExtra)
	{
		Observer o = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		};
		// Type 6 is short video, sent the same way as the file message.
		sendMessageAsync(context, 6, friendUID, new Gson().toJson(content), fp, o);
	}
	
	/**
	 * 发送名片消息.
	 * 
	 * @param context 上下文
	 * @param friendUID 好友id
	 * @param content 要发送的名片信息元数据
	 * @param sucessObsExtra 发送成功后额外的外部可配置的业务逻辑
	 */
	public static void sendContactMessageAsync(final Activity context, final String friendUID, final ContactMeta content, final Observer sucessObsExtra)
	{
		// Contact cards send the ContactMeta as JSON on the wire, while the local entry is built
		// from the object itself; both use this fingerprint.
		final String fp = Protocal.genFingerPrint();
		Observer o = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 将要发送的聊天信息内容显示到当前用户界面上
				ChatDataHelper.addChatMessageData_outgoing(context, friendUID , MessageExt.createChatMsgEntity_OUTGO_CONTACT(content, fp));
				
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		};
		// Type 7 is contact card.
		sendMessageAsync(context, 7, friendUID, new Gson().toJson(content), fp, o);
	}
	
	/**
	 * 发送位置消息.
	 * 
	 * @param context 上下文
	 * @param friendUID 好友id
	 * @param content 要发送的位置信息元数据
	 * @param sucessObsExtra 发送成功后额外的外部可配置的业务逻辑
	 */
	public static void sendLocationMessageAsync(final Activity context, final String friendUID, final LocationMeta content, final Observer sucessObsExtra)
	{
		final String fp = Protocal.genFingerPrint();
		Observer o = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 将要发送的聊天信息内容显示到当前用户界面上
				ChatDataHelper.addChatMessageData_outgoing(context, friendUID , MessageExt.createChatMsgEntity_OUTGO_LOCATION(content, fp));
				
				if(sucessObsExtra != null)
					sucessObsExtra.update(null, null);
			}
		};
		// Type 8 is location, following the same pattern as type 7.
		sendMessageAsync(context, 8, friendUID, new Gson().toJson(content), fp, o);
	}
	
	/**
	 * 发送聊天消息的统一方法（在异步线程中发送）.
	 * 
	 * @param activity
	 * @param messageType 消息实体中消息内容数据的类型（0 文本、1 图片、2 语音、3 送礼、4 索礼、5 文件、6 短视频、7 名片、8 位置）
	 * @param to_user_id 消息接收者user_id
	 * @param message 消息内容字符串
	 * @param fp 消息指纹
	 * @param sucessObs 本次消息发送成功后要额外执行的业务逻辑
	 */
	private static void sendMessageAsync(final Activity activity, final int messageType,
			final String to_user_id, final String message, final String fp, Observer sucessObs)
	{
		// A null or empty message is dropped silently, with no toast and no observer call; for
		// example, "" sends nothing.
		if(message!=null && message.length()>0)
		{
			// 从好友列表里取出当前正在聊天的好友信息
			final RosterElementEntity currentChattingUser = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().getFriendInfoByUid(to_user_id);
			// 如果是聊天消息且当前聊天用户对象是null，则不允许消息发送
			if(currentChattingUser == null)
			{
				// A recipient missing from the friends list stops the send before any background
				// thread starts, and the success observer is never called.
				ToastUtils.show( "您已不是该用户的好友，消息无法发送");
				return;
			}
			
			// 注意：开发者必须防止本异步线程task被重复运行，这将导致消息被重复发送哦！
			new AsyncTask<Object,Integer,Integer>()
			{
				// The task receives the observer as params[0] through execute(sucessObs) and keeps
				// it in this field so that onPostExecute can reach it.
				private Observer sucessObs = null;
				
				// This runs off the UI thread; it builds the body with the local user as sender
				// and to_user_id as receiver, then sends it and returns the send code.
				@Override
				protected Integer doInBackground(Object... params)
				{
					// execute passes a one-element array, so params[0] exists but may itself be
					// null; the null check at 428 covers that.
					if(params != null)
						sucessObs = (Observer)params[0];

					// 正常聊天消息包体
					MsgBody4Friend contenxt = MsgBody4Friend.constructFriendChatMsgBody(ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid(), to_user_id, message, messageType);
				    // 发送正常聊天消息
					return sendChatMessage(activity, currentChattingUser.getUser_uid(), contenxt, fp);
				}
				
				@Override
				protected void onPostExecute(Integer code) 
				{
					// The Integer is unboxed for the comparison; per sendChatMessage's Javadoc, 0
					// means the packet was written to the output stream.
					if(code == 0)
					{
						// The observer runs first, adding the chat entry for most types, and only
						// then is the local alarm recorded with the raw message and type.
						if(sucessObs != null)
							sucessObs.update(null, null);

						// 为本地发出的消息添加首页提醒数据
						AlarmsProvider.addChatMsgAlarmForLocal(activity
								, currentChattingUser.getUser_uid()
								, currentChattingUser.getNickname()
								, currentChattingUser.getUserAvatarFileName() 
								, message, messageType);
					}
					else
					{
						// Any non-zero code is only logged and shown as an error toast; nothing is
						// retried here, and the success observer is not invoked.
						Log.e(TAG, "网络发送数据失败，错误码：code="+code+"");
						WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
					}
				};
			}.execute(sucessObs);
		}
	}

	/**
	 * 发送聊天消息的统一方法.
	 * <p>
	 * 此方法是将正常聊天消息实体（直接发给某个朋友的）封装成IM框架要求的协议后
	 * 再提交给发送队列中去的最终方法，它支持：文字、表情、图片、文件等一切基于文字为基础的
	 * 聊天消息发送（封装成MsgBody4Friend后，任何消息也都是文字而已）。
	 * 
	 * @param context
	 * @param to_user_id 消息接收者user_id
	 * @param content 消息内容，本参数不可为null
	 * @param fp 消息指纹
	 * @return 消息发送状态，0 表示成功写入输出流，否则是 错误代码
	 */
	public static int sendChatMessage(Context context, String to_user_id, MsgBody4Friend content, String fp)
	{
		// The whole MsgBody4Friend is serialized, so every content type travels as a single JSON
		// string.
		String dataContent = new Gson().toJson(content);
		// The caller's fingerprint and type code 3 are passed; the command senders below use codes
		// 5, 8, 9 and 14 to 20 instead.
		return SendDataHelper.sendMessageImpl(context, to_user_id , dataContent, true, fp, 3);
	}

	/**
	 * 发送加好友邀请消息的统一方法和失败时重发机制.
	 *
	 */
	public static int sendAddFriendRequestToServerMessage(Context context, CMDBody4AddFriendRequest arm)
	{
		// Per the Javadoc, this request goes to the server; it uses recipient "0" and the overload
		// without a fingerprint, as do the accept and reject senders.
		String dataContent = new Gson().toJson(arm);
		return SendDataHelper.sendMessageImpl(context, "0" , dataContent, true, 5);
	}

	/**
	 * This convenience overload fills the request with the local uid, the friend uid and the
	 * greeting, then delegates to the overload above.
	 */
	public static int sendAddFriendRequestToServerMessage(Context context, String friendUid, String saySomethingToHim)
	{
		CMDBody4AddFriendRequest request = new CMDBody4AddFriendRequest();
		request.setLocalUserUid(ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid());
		request.setFriendUserUid(friendUid);
		request.setDesc(saySomethingToHim);
		return sendAddFriendRequestToServerMessage( context, request);
	}

	/**
	 * No parsing happens here: the payload is returned unchanged.
	 */
	public static String parseAddFriendRequestResponse_for$error_server$to$a(String dataContent)
	{
		return dataContent;
	}
	/**
	 * 发送同意加好友请求的处理结果到服务端.
	 *
	 */
	public static int sendProcessAdd$Friend$Req_B$To$Server_AGREEMessage(Context context, CMDBody4ProcessFriendRequest pfrm)
	{
		String dataContent = new Gson().toJson(pfrm);
		// The accept result uses code 8, and the reject result below uses code 9; the JSON body
		// has the same shape in both.
		return SendDataHelper.sendMessageImpl(context, "0" , dataContent, true, 8);
	}

	/**
	 * 发送拒绝加好友请求的处理结果到服务端.
	 * 
	 */
	public static int sendProcessAdd$Friend$Req_B$To$Server_REJECTMessage(Context context, CMDBody4ProcessFriendRequest pfrm)
	{
		String dataContent = new Gson().toJson(pfrm);
		return SendDataHelper.sendMessageImpl(context, "0" , dataContent, true, 9);
	}

	/**
	 * 发送音视频聊天中断的指令.
	 *
	 */
	public static int sendVideoAndVoice$EndChatting_from$a(Context context, String to_user_id, String localUserUid)
	{
		// Call-control commands send the local user's uid as the entire payload, not JSON, with
		// one code per command from 14 to 20.
		return SendDataHelper.sendMessageImpl(context, to_user_id , localUserUid, true, 14);
	}

	/**
	 * Each call-control parse method returns the payload unchanged, so receivers get back the
	 * sender's uid that was sent.
	 */
	public static String pareseVideoAndVoice$EndChatting_from$a(String dataContent)
	{
		return dataContent;
	}

	/**
	 * 发送音视频聊天中切换成只有音频的指令.
	 *
	 */
	public static int sendVideoAndVoice$SwitchToVoiceOnly_from$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context, to_user_id , localUserUid, true, 15);
	}

	public static String pareseVideoAndVoice$SwitchToVoiceOnly_from$a(String dataContent)
	{
		return dataContent;
	}

	/**
	 * 发送音视频聊天中切换成音频和视频的指令.
	 *
	 */
	public static int sendVideoAndVoice$SwitchToVoiceAndVideo_from$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context, to_user_id , localUserUid, true, 16);
	}

	public static String pareseVideoAndVoice$SwitchToVoiceAndVideo_from$a(String dataContent)
	{
		return dataContent;
	}

	/**
	 * 发送音视频会话请求的指令.
	 *
	 */
	public static int sendVideoAndVoiceRequest$Requestting_from$a(Context context, String to_user_id, String localUserUid)
	{
		// Code 17 starts a call request; 18 aborts it, 19 accepts it and 20 rejects it in the
		// methods below.
		return SendDataHelper.sendMessageImpl(context, to_user_id , localUserUid, true, 17);
	}

	public static String pareseVideoAndVoiceRequest$Requestting_from$a(String dataContent)
	{
		return dataContent;
	}

	/**
	 * 发送取消音视频会话请求的指令.
	 *
	 */
	public static int sendVideoAndVoiceRequest$Abort_from$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context, to_user_id , localUserUid, true, 18);
	}

	public static String pareseVideoAndVoiceRequest$Abort_from$a(String dataContent)
	{
		return dataContent;
	}

	/**
	 * 发送同意音视频会话请求的指令.
	 *
	 */
	public static int sendVideoAndVoiceRequest$Accept_to$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context, to_user_id , localUserUid, true, 19);
	}

	public static String pareseVideoAndVoiceRequest$Accept_to$a(String dataContent)
	{
		return dataContent;
	}

	/**
	 * 发送拒绝音视频会话请求的指令.
	 *
	 */
	public static int sendVideoAndVoiceRequest$Reject_to$a(Context context, String to_user_id, String localUserUid)
	{
		return SendDataHelper.sendMessageImpl(context, to_user_id , localUserUid, true, 20);
	}

	public static String pareseVideoAndVoiceRequest$Reject_to$a(String dataContent)
	{
		return dataContent;
	}
}
