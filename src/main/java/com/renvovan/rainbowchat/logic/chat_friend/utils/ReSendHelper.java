package com.renvovan.rainbowchat.logic.chat_friend.utils;

import android.app.Activity;
import android.content.Context;

import com.Const;
import com.welmenix.schoolunite.R;
import com.selsatec.android.widget.WidgetUtils;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.sendfile.SendFileProcessor;
import com.renvovan.rainbowchat.logic.chat_root.sendimg.SendImageWrapper;
import com.renvovan.rainbowchat.logic.chat_root.sendshortvideo.SendShortVideoProcessor;
import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceProcessor;

/**
 * 消息重发工具类：用于需要重发的各种消息的二次发送封装.
 */
public class ReSendHelper
{
	/**
	 * 根据聊天消息实体数据进行消息的二次发送.
	 * 
	 * @param activity 本方法所在界面的Activity对象
	 * @param cme 要被重发送的消息实体
	 * @param to_user_id 消息接收者标识信息
	 */
	public static void reSend(Activity activity, Message cme, String to_user_id)
	{
		// Only outgoing messages can be resent. A null message or an incoming one shows a dialog
		// instead.
		if(cme != null && cme.isOutgoing()) 
		{
			// These type codes are the same as those listed for messageType in
			// MessageHelper.sendMessageAsync.
			switch(cme.getMsgType())
			{
				// 图片
				case 1:
					reSendImageMessage(activity, to_user_id, cme.getText());
					break;
				// 语音
				case 2:	
					reSendVoiceMessage(activity, to_user_id, cme.getText());
					break;	
				// 短视频
				case 6:	
					// The text object must be a FileMeta for type 6, or this cast throws. Its
					// duration goes into the originalFileSize parameter.
					FileMeta fileMeta = (FileMeta)cme.getTextObject();
					reSendShortVideoMessage(activity, to_user_id, fileMeta.getFilePath(), fileMeta.getFileMd5(), fileMeta.getDuration());
					break;
				// 名片
				case 7:	
					reSendContactMessage(activity, to_user_id, (ContactMeta)cme.getTextObject());
					break;
				// 位置
				case 8:	
					reSendLocationMessage(activity, to_user_id, (LocationMeta)cme.getTextObject());
					break;
				// 文本
				case 0:
					reSendTextMessage(activity, to_user_id, cme.getText());
					break;
				// 送礼
				case 3:	
					reSendGift$For$Send(activity, to_user_id, cme.getText());
					break;
				// 索礼
				case 4:	
					reSendGift$For$Get(activity, to_user_id, cme.getText());
					break;
				// Types that have no case, such as 5, are not resent and show only a dialog.
				default:
					WidgetUtils.showWithDialog(activity
							, activity.getResources().getString(R.string.general_prompt)
							, "暂时不支持重发类型为"+cme.getMsgType()+"的消息！");
					break;
			}
		}
		else
		{
			WidgetUtils.showWithDialog(activity
					, activity.getResources().getString(R.string.general_prompt)
					, "数据不完整，无法进行消息重发！");
		}
	}
	
	/**
	 * 发送正常文本消息.
	 * <p>
	 * 此方法在本工具类中归为“消息重发”分组，但实际上也是真正在使用此方法.
	 * 
	 * <p>使用该方法的逻辑：
	 * <ul>
	 * <li>使用：本类中的reSend()方法逻辑;</li>
	 * </ul>
	 * </p>
	 * 
	 * @param context
	 * @param to_user_id 接收者user_id
	 * @param message 消息内容
	 */
	private static void reSendTextMessage(Activity context, String to_user_id, String message)
	{
		// The resend goes through the normal send path. It gets a new fingerprint and, on success,
		// adds a new local entry rather than updating the old one.
		MessageHelper.sendPlainTextMessageAsync(context, to_user_id, message, null);
	}
	
	/**
	 * 重发“图片消息”。
	 * @param context
	 * @param uid
	 * @param fileName
	 */
	private static void reSendImageMessage(Context context, String uid, String fileName)
	{
		// 发送图片信息
		SendImageWrapper.doSendLogic(context, uid, Const.CHAT_TYPE_FREIDN$CHAT, fileName);
	}
	
	/**
	 * 重发“语音消息”。
	 * <p>
	 * 此方法在本工具类中归为“消息重发”分组，但实际上也是真正在使用此方法.
	 * 
	 * <p>使用该方法的逻辑见：
	 * <ul>
	 * <li>使用：本类中的reSend()方法逻辑;</li>
	 * </ul>
	 * </p>
	 * 
	 * @param context
	 * @param to_user_id
	 * @param fileName
	 */
	private static void reSendVoiceMessage(Context context, String to_user_id, String fileName)
	{
		SendVoiceProcessor.doSendLogic(context, to_user_id, Const.CHAT_TYPE_FREIDN$CHAT, fileName);
	}
	
	/**
	 * 重发“送礼消息”。
	 * <p>
	 * 此方法在本工具类中归为“消息重发”分组，但实际上也是真正在使用此方法.
	 * 
	 * <p>使用该方法的逻辑见：
	 * <ul>
	 * <li>使用：本类中的reSend()方法逻辑;</li>
	 * </ul>
	 * </p>
	 * 
	 * @param context
	 * @param to_user_id
	 * @param message
	 */
	private static void reSendGift$For$Send(Activity context, String to_user_id, String message)
	{
		// Gift resends use the stored text as content and get a new fingerprint, just like text.
		MessageHelper.sendGift$For$SendMessageAsync(context, to_user_id, message, null);
	}
	
	/**
	 * 重发“索礼消息”。
	 * <p>
	 * 此方法在本工具类中归为“消息重发”分组，但实际上也是真正在使用此方法.
	 * 
	 * <p>使用该方法的逻辑见：
	 * <ul>
	 * <li>使用：本类中的reSend()方法逻辑;</li>
	 * </ul>
	 * </p>
	 * 
	 * @param context
	 * @param to_user_id
	 * @param message
	 */
	private static void reSendGift$For$Get(Activity context, String to_user_id, String message)
	{
		MessageHelper.sendGift$For$GetMessageAsync(context, to_user_id, message, null);
	}
	
	/**
	 * 重发“文件消息”。
	 * @param context
	 * @param uid
	 * @param fileNameWithServer
	 * @param originalFileMD5
	 * @param originalFileSize
	 */
	private static void reSendFileMessage(Context context, String uid, String fileNameWithServer, String originalFileMD5, long originalFileSize)
	{
        // 发送文件信息
		SendFileProcessor.doSendLogic(context, uid, null, Const.CHAT_TYPE_FREIDN$CHAT, fileNameWithServer, originalFileMD5, originalFileSize);
	}
	
	/**
	 * 重发“短视频消息”。
	 * 
	 * @param context
	 * @param uid
	 * @param fileNameWithServer
	 * @param originalFileMD5
	 * @param originalFileSize
	 */
	private static void reSendShortVideoMessage(Context context, String uid, String fileNameWithServer, String originalFileMD5, long originalFileSize)
	{
        // 发送短视频信息
		SendShortVideoProcessor.doSendLogic(context, uid, null, Const.CHAT_TYPE_FREIDN$CHAT, fileNameWithServer, originalFileMD5, originalFileSize);
	}
	
	/**
	 * 重发“名片消息”。
	 * 
	 * <p>
	 * 此方法在本工具类中归为“消息重发”分组，但实际上也是真正在使用此方法.
	 * 
	 * <p>使用该方法的逻辑见：
	 * <ul>
	 * <li>使用：本类中的reSend()方法逻辑;</li>
	 * </ul>
	 * </p>
	 * 
	 * @param context
	 * @param to_uid
	 * @param meta
	 */
	private static void reSendContactMessage(Activity context, String to_uid, ContactMeta meta)
	{
		// Contact and location resends pass the stored metadata object, which is serialized to
		// JSON again before it is sent.
		MessageHelper.sendContactMessageAsync(context, to_uid, meta, null);
	}
	
	/**
	 * 重发“位置消息”。
	 * 
	 * <p>
	 * 此方法在本工具类中归为“消息重发”分组，但实际上也是真正在使用此方法.
	 * 
	 * <p>使用该方法的逻辑见：
	 * <ul>
	 * <li>使用：本类中的reSend()方法逻辑;</li>
	 * </ul>
	 * </p>
	 * 
	 * @param context
	 * @param to_uid
	 * @param meta
	 */
	private static void reSendLocationMessage(Activity context, String to_uid, LocationMeta meta)
	{
		MessageHelper.sendLocationMessageAsync(context, to_uid, meta, null);
	}

}
