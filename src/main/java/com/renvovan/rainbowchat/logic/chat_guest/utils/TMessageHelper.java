/*
 * Sends temporary-chat messages to the server and parses received ones from JSON. Each public send
 * method turns its content into a string (plain text, a file name, or Gson JSON of a meta object),
 * picks a numeric message type and calls sendMessageAsync. That method checks the content and the
 * friends roster, then runs sendChatMessage on an AsyncTask worker thread. sendChatMessage builds
 * a MsgBody4Guest from the local user's info and sends its JSON through SendDataHelper with QoS on
 * and a fingerprint. A return code of 0 runs the success observer on the UI thread and then
 * updates the local alarm record. Any other code shows an error toast.
 */
package com.renvovan.rainbowchat.logic.chat_guest.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.response.MyVotingBean;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.im.dto.MsgBody4Guest;
import com.renvovan.rainbowchat.logic.alarm.AlarmsProvider;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.network.im.SendDataHelper;

import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

public class TMessageHelper
{
	private static final String TAG = TMessageHelper.class.getSimpleName();
	
	/**
	 * 解析来自服务器的临时聊天json消息翻译成java对象。
	 * 
	 * @param GChatMessageAsJson 来自服务器的临时聊天json消息
	 * @return 解析后的java对象
	 */
	public static MsgBody4Guest parseTempChatMsg_SERVER$TO$B_Message(String GChatMessageAsJson)
	{
		System.out.println("!!!!!!收到服务端发过来的临时聊天信息："+GChatMessageAsJson);
		// Malformed JSON makes Gson throw JsonSyntaxException here; no error is caught in this
		// method.
		return new Gson().fromJson(GChatMessageAsJson, MsgBody4Guest.class);
	}
	
	/**
	 * 发送一个文本消息。
	 * 
	 * @param activity
	 * @param tempChatUIDForInit  消息发往的好友id
	 * @param tempChatFriendName 消息发往的好友昵称
	 * @param message 要发送的文本消息内容
	 * @param observer 发送成功的回调处理
	 */
	public static void sendPlainTextMessageAsync(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final String message, final Observer observer)
	{
		// One fingerprint is used both for the QoS network send and for the local outgoing entity,
		// which ties the stored message to the one sent.
		final String fingerPring = Protocal.genFingerPrint();
		sendMessageAsync(activity, 0, tempChatUIDForInit, tempChatFriendName, message, fingerPring, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// Runs only after the server send returned 0, so a failed send adds no outgoing
				// entry along this path.
				TChatDataHelper.addChatMessageData_outgoing(activity, tempChatUIDForInit, MessageExt.createChatMsgEntity_OUTGO_TEXT(message, fingerPring));

				if(observer != null)
					observer.update(null, null);
			}
		});
	}
	
	/**
	 * 发送一个图片消息。
	 * 
	 * @param activity
	 * @param tempChatUIDForInit  消息发往的好友id
	 * @param tempChatFriendName 消息发往的好友昵称
	 * @param imageFileName 要发送的图片文件路径
	 * @param fingerPring 消息的指纹
	 * @param observer 发送成功的回调处理
	 */
	public static void sendImageMessageAsync(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final String imageFileName, final String fingerPring, final Observer observer)
	{
		// Type 1 with the image file name as the content. Unlike the text path, the fingerprint
		// comes from the caller and the observer only forwards the callback.
		sendMessageAsync(activity, 1, tempChatUIDForInit, tempChatFriendName, imageFileName, fingerPring, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				if(observer != null)
					observer.update(null, null);
			}
		});
	}

	/**
	 * 发送一个语音消息。
	 * 
	 * @param activity
	 * @param tempChatUIDForInit  消息发往的好友id
	 * @param tempChatFriendName 消息发往的好友昵称
	 * @param voiceFileName 语音消息文件名
	 * @param fingerPring 消息的指纹
	 * @param observer 发送成功的回调处理
	 */
	public static void sendVoiceMessageAsync(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final String voiceFileName, final String fingerPring, final Observer observer)
	{
		// Type 2 with the voice file name as the content. The observer only forwards the callback.
		sendMessageAsync(activity, 2, tempChatUIDForInit, tempChatFriendName, voiceFileName, fingerPring, new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				if(observer != null)
					observer.update(null, null);
			}
		});
	}
	
	/**
	 * 发送一个文件消息。
	 * 
	 * @param activity
	 * @param tempChatUIDForInit  消息发往的好友id
	 * @param tempChatFriendName 消息发往的好友昵称
	 * @param content 要发送的文件信息
	 * @param fingerPring 消息的指纹
	 * @param observer 发送成功的回调处理
	 */
	public static void sendFileMessageAsync(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final FileMeta content, final String fingerPring, final Observer observer)
	{
		Observer o = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 此处只通知外部回调
				if(observer != null)
					observer.update(null, null);
			}
		};

		// The FileMeta is sent as Gson JSON with type 5.
		sendMessageAsync(activity, 5, tempChatUIDForInit, tempChatFriendName, new Gson().toJson(content), fingerPring, o);
	}
	
	public static void sendShortVideoMessageAsync(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final FileMeta content, final String fingerPring, final Observer observer)
	{
		Observer o = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				// 此处只通知外部回调
				if(observer != null)
					observer.update(null, null);
			}
		};

		// Same flow as the file sender, but with type 6.
		sendMessageAsync(activity, 6, tempChatUIDForInit, tempChatFriendName, new Gson().toJson(content), fingerPring, o);
	}
	
	public static void sendContactMessageAsync(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final ContactMeta content, final Observer observer)
	{
		final String fingerPring = Protocal.genFingerPrint();
		Observer o = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				TChatDataHelper.addChatMessageData_outgoing(activity, tempChatUIDForInit, MessageExt.createChatMsgEntity_OUTGO_CONTACT(content, fingerPring));
				
				if(observer != null)
					observer.update(null, null);
			}
		};

		// Type 7, the value TReSendHelper reads back as a contact card.
		sendMessageAsync(activity, 7, tempChatUIDForInit, tempChatFriendName, new Gson().toJson(content), fingerPring, o);
	}

	public static void sendVoteMessageAsync(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final MyVotingBean content, final Observer observer)
	{
		final String fingerPring = Protocal.genFingerPrint();
		Observer o = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				TChatDataHelper.addChatMessageData_outgoing(activity, tempChatUIDForInit, MessageExt.createChatMsgEntity_OUTGO_VOTE(content, fingerPring));
				
				if(observer != null)
					observer.update(null, null);
			}
		};
		
		// Sent with type 5, the same value the file sender uses. TReSendHelper treats a stored
		// type-5 message as a vote.
		sendMessageAsync(activity, 5, tempChatUIDForInit, tempChatFriendName, new Gson().toJson(content), fingerPring, o);
	}
	
	public static void sendLocationMessageAsync(final Activity activity, final String tempChatUIDForInit, final String tempChatFriendName, final LocationMeta content, final Observer observer)
	{
		final String fingerPring = Protocal.genFingerPrint();
		Observer o = new Observer()
		{
			@Override
			public void update(Observable o, Object arg)
			{
				TChatDataHelper.addChatMessageData_outgoing(activity, tempChatUIDForInit, MessageExt.createChatMsgEntity_OUTGO_LOCATION(content, fingerPring));
				
				if(observer != null)
					observer.update(null, null);
			}
		};
		
		// Type 8, the value TReSendHelper reads back as a location.
		sendMessageAsync(activity, 8, tempChatUIDForInit, tempChatFriendName, new Gson().toJson(content), fingerPring, o);
	}
	
	private static void sendMessageAsync(final Activity activity, final int messageType
			, final String tempChatFriendUID, final String tempChatFriendName
			, final String message, final String fingerPring, Observer sucessObs)
	{
		// Null or empty content returns at once, with no toast and no callback, so the caller's
		// observer never runs.
		if(message != null && message.length() > 0)
		{
			// 对方已是好友时不再走临时聊天
			if(ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(tempChatFriendUID))
			{
				// A recipient already in the friends roster gets no message. A toast names them,
				// falling back to "He/She" when the name is null, and nothing is sent.
				ToastUtils.show(MessageFormat.format(activity.getString(R.string.temp_chat_has_already_be_friend), tempChatFriendName==null?"He/She":tempChatFriendName));
				return;
			}

			// doInBackground runs on a worker thread for the network send. onPostExecute runs on
			// the UI thread, which is where the observer and toast are handled.
			new AsyncTask<Object, Integer, Integer>()
			{
				// This field shadows the method parameter. It is filled from params[0], which
				// holds the same observer passed to execute below.
				private Observer sucessObs = null;
				
				@Override
				protected Integer doInBackground(Object... params)
				{
					if(params != null)
					{
						sucessObs = (Observer)params[0];
					}
					
					// sendChatMessage returns a primitive int, so the boxed code reaching
					// onPostExecute is never null.
					return sendChatMessage(activity, messageType, tempChatFriendUID, message, fingerPring);
				}

				@Override
				protected void onPostExecute(Integer code)
				{
					if (code == 0)
					{
						// The caller's observer runs before the local alarm record is updated.
						if(sucessObs != null)
							sucessObs.update(null, null);

    					// 将消息、最近聊天记录等数据更新
    					AlarmsProvider.addATempChatMsgAlarmForLocal(activity, messageType, tempChatFriendUID, tempChatFriendName, null, message);
					} 
					else 
					{
						// On failure the observer is not called, so the text, contact, vote and
						// location senders store no outgoing entity.
						Log.e(TAG, "网络发送数据失败，错误码：code="+code);
						 WidgetUtils.showToast(activity, activity.getString(R.string.chat_message_send_error),
								 WidgetUtils.ToastType.ERROR);
					}
				};
			}.execute(sucessObs);
		}
	}
	
	/**
	 * Public entry point that always requests QoS, passing true to the overload below.
	 */
	public static int sendChatMessage(Context context, int msgType
			, String friendUid, String msg, String fingerPrint)
	{
		return sendTempChatMsg_A$TO$SERVER_Message(context, msgType, friendUid, msg, true, fingerPrint);
	}
	
	/**
	 * 发送一条临时聊天消息（直接通过网络层发给服务器）。
	 * 
	 * @param context
	 * @param msgType
	 * @param friendUid  消息发往的好友id
	 * @param msg  要发送的消息
	 * @param QoS 是否需要QoS支持
	 * @param fingerPrint QoS模式下本消息的指纹ID
	 * @return
	 */
	private static int sendTempChatMsg_A$TO$SERVER_Message(Context context, int msgType
			, String friendUid, String msg, boolean QoS, String fingerPrint)
	{
		// Builds the message body from local user info, then hands it to the overload that
		// serializes and sends it.
		return sendTempChatMsg_A$TO$SERVER_Message(context, constructTempChatMsgDTOForSend(context, msgType, friendUid, msg), QoS, fingerPrint);
	}
	
	/**
	 * 发送一条临时聊天消息（直接通过网络层发给服务器）。
	 * 
	 * @param context
	 * @param tcmd 要发送出去的消息对象
	 * @param QoS 是否需要QoS支持
	 * @param fingerPrint QoS模式下本消息的指纹ID
	 * @return
	 */
	private static int sendTempChatMsg_A$TO$SERVER_Message(Context context, MsgBody4Guest tcmd, boolean QoS, String fingerPrint)
	{
		// 通知给服务器
    	int code = SendDataHelper.sendMessageImpl(context
    			, "0"
    			, new Gson().toJson(tcmd)
    			, QoS
    			, fingerPrint, 42);
    	
    	// The code from SendDataHelper is returned unchanged; sendMessageAsync treats 0 as
    	// success.
    	return code;
	}
	

	/**
	 * 构建用于临时聊天消息的业务数据对象。
	 *
	 * @param context
	 * @param msgType 消息类型值
	 * @param friendUid  消息发往的好友id
	 * @param msg  要发送的消息
	 * @return 构建好的临时聊天消息对象
	 */
	private static MsgBody4Guest constructTempChatMsgDTOForSend(Context context, int msgType
			, String friendUid, String msg)
	{
		// The sender's nickname and UID are read from local user info each time a message is sent.
		String hiUserNickName = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getNickname();
		
		return MsgBody4Guest.constructGuestChatMsgBody(msgType
				, ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid()
				, hiUserNickName
				, friendUid
				, msg);
	}

	/**
	 * Builds the same kind of body as constructTempChatMsgDTOForSend, but takes the sender UID and
	 * nickname from the caller instead of local user info.
	 */
	public static MsgBody4Guest constructTempChatMsgDTO(int msgType, String srcUserUid, String srcNickName
			, String friendUid, String msg)
	{
		return MsgBody4Guest.constructGuestChatMsgBody(msgType, srcUserUid, srcNickName, friendUid, msg);
	}
}
