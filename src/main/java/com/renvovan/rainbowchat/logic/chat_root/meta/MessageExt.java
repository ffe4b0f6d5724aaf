/*
 * Builds chat Message objects for messages the logged-in user sends and for messages received, and
 * turns stored content into short preview strings. Outgoing factories stamp the SDK's current
 * login user id, the fixed display name "我", the current time and the caller's fingerprint.
 * Incoming factories take the sender from the caller and use the current time when the given
 * timestamp is not positive. Structured payloads (file, short video, contact, vote, location)
 * travel as Gson JSON in the message content. prepareChatMessageData_incoming sends a raw received
 * string to the matching incoming factory, parsing JSON first where needed, and
 * parseMessageContentPreview reads that same content to build a label.
 */
package com.renvovan.rainbowchat.logic.chat_root.meta;

import android.content.Context;

import java.io.File;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.MyVotingBean;
import com.selsatec.epc.common.util.CommonUtils;
import com.google.gson.Gson;
import com.renvovan.rainbowchat.im.dto.MsgType;
import com.renvovan.rainbowchat.logic.chat_root.sendshortvideo.ReceivedShortVideoHelper;
import com.renvovan.rainbowchat.utils.ToolKits;

import net.renvovan.mobileimsdk.android.ClientCoreSDK;

/**
 * Holds only static methods and no fields, but every outgoing factory reads the SDK's current
 * login user id at call time, so the sender is whoever is logged in when the method runs.
 */
public class MessageExt
{

	/**
	 * "我"发出的纯文本消息实体对象工厂方法。<br>
	 * 
	 * @param message 消息内容字符串
	 * @param __messageId 消息指纹（消息唯一标识符）
	 * @return 新创建的消息实体对象
	 */
	public static Message createChatMsgEntity_OUTGO_TEXT(String message, String __messageId)
	{
		Message chatMsg = new Message(
				ClientCoreSDK.getInstance().getCurrentLoginUserId()
				, "我"
				, ToolKits.getTimeStamp()
				,message,MsgType.TYPE_TEXT);
		// The fingerprint is the only per-message identifier set here, so two messages built with
		// the same id cannot be told apart by it.
		chatMsg.setFingerPrintOfProtocal(__messageId);
		return chatMsg;
	}

	/**
	 * "我"发出的图片消息实体对象工厂方法。<br>
	 * 
	 * @param fileName 图片文件名（含后缀名）
	 * @param __messageId 消息指纹（消息唯一标识符）
	 * @return 新创建的消息实体对象
	 */
	public static Message createChatMsgEntity_OUTGO_IMAGE(String fileName, String __messageId)
	{
		Message chatMsg = new Message(
				ClientCoreSDK.getInstance().getCurrentLoginUserId()
				, "我"
				, ToolKits.getTimeStamp()
				,fileName,MsgType.TYPE_IMAGE , 1);
		chatMsg.setFingerPrintOfProtocal(__messageId);
		return chatMsg;
	}
	/**
	 * Same as the image factory except for the voice type; the content is the file name as given.
	 */
	public static Message createChatMsgEntity_OUTGO_VOICE(String fileName, String __messageId)
	{
		Message chatMsg = new Message(
				ClientCoreSDK.getInstance().getCurrentLoginUserId()
				, "我"
				, ToolKits.getTimeStamp()
				,fileName,MsgType.TYPE_VOICE , 1);
		chatMsg.setFingerPrintOfProtocal(__messageId);
		return chatMsg;
	}

	/**
	 * "我"发出的礼物消息实体对象工厂方法。<br>
	 * 
	 * @param fileName 礼物标识字符串
	 * @param __messageId 消息指纹（消息唯一标识符）
	 * @return 新创建的消息实体对象
	 */
	public static Message createChatMsgEntity_OUTGO_GIFT$FOR$SEND(String fileName, String __messageId)
	{
		Message chatMsg = new Message(
				ClientCoreSDK.getInstance().getCurrentLoginUserId()
				, "我"
				, ToolKits.getTimeStamp()
				,fileName,MsgType.TYPE_GIFT$SEND);
		chatMsg.setFingerPrintOfProtocal(__messageId);
		return chatMsg;
	}

	/**
	 * "我"发出的礼物消息实体对象工厂方法。<br>
	 * 
	 * @param fileName 礼物标识字符串
	 * @param __messageId 消息指纹（消息唯一标识符）
	 * @return 新创建的消息实体对象
	 */
	public static Message createChatMsgEntity_OUTGO_GIFT$FOR$GET(String fileName, String __messageId)
	{
		// Differs from the SEND variant only in the message type, which decides the preview label
		// and how the message is read back.
		Message chatMsg = new Message(
				ClientCoreSDK.getInstance().getCurrentLoginUserId()
				, "我"
				, ToolKits.getTimeStamp()
				,fileName,MsgType.TYPE_GIFT$GET);
		chatMsg.setFingerPrintOfProtocal(__messageId);
		return chatMsg;
	}

	/**
	 * "我"发出的"大文件"消息实体对象工厂方法。<br>
	 * 
	 * @param fm "大文件"的FileMeta对象实例（<b>既是大文件消息体</b>）
	 * @param __messageId 消息指纹（消息唯一标识符）
	 * @return 新创建的消息实体对象
	 */
	public static Message createChatMsgEntity_OUTGO_FILE(FileMeta fm, String __messageId)
	{
		// The whole FileMeta becomes the JSON content string, so any field added to FileMeta is
		// sent with it.
		Message chatMsg = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()
				, "我", ToolKits.getTimeStamp(), new Gson().toJson(fm), MsgType.TYPE_FILE);
		chatMsg.setFingerPrintOfProtocal(__messageId);
		return chatMsg;
	}
	/**
	 * The caller's file path is serialized unchanged, whereas the incoming short-video factory
	 * overwrites the path with a local one.
	 */
	public static Message createChatMsgEntity_OUTGO_SHORTVIDEO(FileMeta fileMeta, String __messageId)
	{
		Message chatMsg = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()
				, "我", ToolKits.getTimeStamp(), new Gson().toJson(fileMeta), MsgType.TYPE_SHORTVIDEO, 1);
		chatMsg.setFingerPrintOfProtocal(__messageId);
		return chatMsg;
	}

	/**
	 * "我"发出的”名片“消息实体对象工厂方法。<br>
	 *
	 * @param ccontactMeta "名片"的ContactMeta对象实例（<b>既是名片消息体</b>）
	 * @param __messageId 消息指纹（消息唯一标识符）
	 * @return 新创建的消息实体对象
	 */
	public static Message createChatMsgEntity_OUTGO_CONTACT(ContactMeta ccontactMeta, String __messageId)
	{
		Message chatMsg = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()
				, "我", ToolKits.getTimeStamp(), new Gson().toJson(ccontactMeta), MsgType.TYPE_CONTACT);
		chatMsg.setFingerPrintOfProtocal(__messageId);
		return chatMsg;
	}
	/**
	 * "我"发出的”投票“消息实体对象工厂方法。<br>
	 *
	 * @param voteMeta "投票"的MyVotingBean对象实例（<b>既是投票消息体</b>）
	 * @param __messageId 消息指纹（消息唯一标识符）
	 * @return 新创建的消息实体对象
	 */
	public static Message createChatMsgEntity_OUTGO_VOTE(MyVotingBean voteMeta, String __messageId)
	{
		// The vote is serialized but typed as TYPE_FILE, which is why the TYPE_FILE branches of
		// the preview and the incoming dispatch parse content as MyVotingBean JSON.
		Message chatMsg = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()
				, "我", ToolKits.getTimeStamp(), new Gson().toJson(voteMeta), MsgType.TYPE_FILE);
		chatMsg.setFingerPrintOfProtocal(__messageId);
		return chatMsg;
	}


	/**
	 * "我"发出的”地理位置“消息实体对象工厂方法。<br>
	 *
	 * @param locationMeta "地理位置"的LocationMeta对象实例（<b>既是分享位置消息体</b>）
	 * @param __messageId 消息指纹（消息唯一标识符）
	 * @return 新创建的消息实体对象
	 */
	public static Message createChatMsgEntity_OUTGO_LOCATION(LocationMeta locationMeta, String __messageId)
	{
		// The LocationMeta JSON is later read back by parseMessageContentPreview to show the
		// location title.
		Message chatMsg = new Message(ClientCoreSDK.getInstance().getCurrentLoginUserId()
				, "我", ToolKits.getTimeStamp(), new Gson().toJson(locationMeta), MsgType.TYPE_LOCATION);
		chatMsg.setFingerPrintOfProtocal(__messageId);
		return chatMsg;
	}
















	/**
	 * "收到"的纯文本消息实体对象工厂方法。
	 *
	 * @param timestamp 消息时间戳，不大于0时使用当前时间
	 */
	public static Message createChatMsgEntity_INCOME_TEXT(String senderId, String senderDisplayName, String message, long timestamp)
	{
		// The timestamp rule shared by every incoming factory: 0 or -1 is replaced by
		// ToolKits.getTimeStamp(), while a positive value such as 5 is kept as is.
		return new Message(senderId, senderDisplayName
				,timestamp<=0?ToolKits.getTimeStamp():timestamp
				,message,MsgType.TYPE_TEXT);
	}

	/**
	 * "收到"的图片消息实体对象工厂方法。
	 *
	 * @param timestamp 消息时间戳，不大于0时使用当前时间
	 */
	public static Message createChatMsgEntity_INCOME_IMAGE(String senderId, String senderDisplayName, String fileName, long timestamp)
	{
		return new Message(senderId, senderDisplayName
				,timestamp<=0?ToolKits.getTimeStamp():timestamp,fileName
						, MsgType.TYPE_IMAGE);
	}
	public static Message createChatMsgEntity_INCOME_VOICE(String senderId, String senderDisplayName, String fileName, long timestamp)
	{
		return new Message(senderId, senderDisplayName
				,timestamp<=0?ToolKits.getTimeStamp():timestamp,fileName,MsgType.TYPE_VOICE);
	}

	/**
	 * "收到"的礼物消息实体对象工厂方法。
	 *
	 * @param timestamp 消息时间戳，不大于0时使用当前时间
	 */
	public static Message createChatMsgEntity_INCOME_GIFT$FOR$SEND(String senderId, String senderDisplayName, String fileName, long timestamp)
	{
		return new Message(senderId, senderDisplayName
				,timestamp<=0?ToolKits.getTimeStamp():timestamp,fileName,MsgType.TYPE_GIFT$SEND);
	}

	/**
	 * "收到"的礼物消息实体对象工厂方法。
	 *
	 * @param timestamp 消息时间戳，不大于0时使用当前时间
	 */
	public static Message createChatMsgEntity_INCOME_GIFT$FOR$GET(String senderId, String senderDisplayName, String fileName, long timestamp)
	{
		return new Message(senderId, senderDisplayName
				,timestamp<=0?ToolKits.getTimeStamp():timestamp,fileName,MsgType.TYPE_GIFT$GET);
	}

	/**
	 * "收到"的"投票"消息实体对象工厂方法。
	 *
	 * @param vote 由收到的消息内容解析成的MyVotingBean对象实例
	 * @param timestamp 消息时间戳，不大于0时使用当前时间
	 */
	public static Message createChatMsgEntity_INCOME_FILE(String senderId, String senderDisplayName, MyVotingBean vote, long timestamp)
	{
		// Gson serializes a null vote as the string "null", so a vote that failed to parse still
		// produces a message.
		return new Message(senderId, senderDisplayName
				,timestamp<=0?ToolKits.getTimeStamp():timestamp, new Gson().toJson(vote),MsgType.TYPE_FILE);
	}
	/**
	 * The tip goes into the sender-id position and the display name is the empty string.
	 */
	public static Message createSystemMsgEntity_TEXT(String tip, String message, long timestamp)
	{
		return new Message(tip, ""
				,timestamp<=0?ToolKits.getTimeStamp():timestamp
				,message, MsgType.TYPE_SYSTEAM$INFO);
	}
	public static Message createChatMsgEntity_INCOME_SHORTVIDEO(String senderId, String senderDisplayName, FileMeta fileMeta, long timestamp)
	{
		// The saved directory already ends with a slash, so only the base name is appended; for
		// "videos\clip.mp4" the path becomes that directory plus "clip.mp4", and any directory
		// part from the sender is dropped. fileMeta must be non-null because its name is read
		// here.
		String localShortVideo = ReceivedShortVideoHelper.getReceivedShortVideoSavedDirHasSlash()+baseFileName(fileMeta.getFileName());
		// This changes the caller's FileMeta before it is serialized, so the stored JSON carries
		// the local path, not the sender's.
		fileMeta.setFilePath(localShortVideo);
		return new Message(senderId, senderDisplayName
				,timestamp<=0?ToolKits.getTimeStamp():timestamp, new Gson().toJson(fileMeta),MsgType.TYPE_SHORTVIDEO);
	}
	/**
	 * Returns the last path segment of a name, null for null, and "" when that segment is "." or
	 * "..".
	 */
	private static String baseFileName(String fileName)
	{
		if(fileName == null)
			return null;
		// Backslashes are turned into slashes first so File.getName splits Windows-style names
		// too; "a\b\c.mp4" gives "c.mp4".
		String name = new File(fileName.replace('\\', '/')).getName();
		// An empty result means the caller's path becomes just the received-video directory.
		if(".".equals(name) || "..".equals(name))
			return "";
		return name;
	}

	/**
	 * "收到"的”名片“消息实体对象工厂方法。
	 *
	 * @param contactMeta 由收到的消息内容解析成的ContactMeta对象实例
	 * @param timestamp 消息时间戳，不大于0时使用当前时间
	 */
	public static Message createChatMsgEntity_INCOME_CONTACT(String senderId, String senderDisplayName, ContactMeta contactMeta, long timestamp)
	{
		return new Message(senderId, senderDisplayName
				,timestamp<=0?ToolKits.getTimeStamp():timestamp, new Gson().toJson(contactMeta),MsgType.TYPE_CONTACT);
	}

	/**
	 * "收到"的”地理位置“消息实体对象工厂方法。
	 *
	 * @param lm 由收到的消息内容解析成的LocationMeta对象实例
	 * @param timestamp 消息时间戳，不大于0时使用当前时间
	 */
	public static Message createChatMsgEntity_INCOME_LOCATION(String senderId, String senderDisplayName, LocationMeta lm, long timestamp)
	{
		return new Message(senderId, senderDisplayName
				,timestamp<=0?ToolKits.getTimeStamp():timestamp, new Gson().toJson(lm),MsgType.TYPE_LOCATION);
	}




	/**
	 * 生成消息的“预览文字”。
	 *
	 * @param context 上下文对象
	 * @param rawContent 消息的原始内容
	 * @param msgType 消息的类型
	 * @return “预览文字”内容字符串
	 */
	public static String parseMessageContentPreview(Context context, String rawContent, int msgType)
	{
		// A null content yields an empty preview before any branch tries to parse it.
		if(rawContent == null)
			return "";
		switch (msgType)
		{
            case MsgType.TYPE_IMAGE:
                // Media types show only a bracketed label from string resources; the content
                // itself is not read.
                return "["+ context.getString(R.string.general_image_desc) + "]";

 			case MsgType.TYPE_VOICE:
  				return "["+ context.getString(R.string.general_voice_desc) + "]";

            case MsgType.TYPE_GIFT$SEND:
                return "["+ context.getString(R.string.general_gift_send_desc) + "]";

            case MsgType.TYPE_GIFT$GET:
                return "["+ context.getString(R.string.general_gift_get_desc) + "]";

            case MsgType.TYPE_FILE:
				// If the JSON does not parse, vote is null and the preview is only the bracketed
				// label. Otherwise the title follows after one space, for example "[label] Title".
				MyVotingBean vote = MyVotingBean.fromJSON(rawContent);
                String voteTitle = (vote == null?"":" "+vote.getTitle());
                return "["+ context.getString(R.string.general_bigfile_desc) + "]"+voteTitle;

			case MsgType.TYPE_SHORTVIDEO:
				return "["+ context.getString(R.string.general_shortvideo_desc) + "]";

			case MsgType.TYPE_CONTACT:
				return "["+ context.getString(R.string.general_contact_desc) + "]";

			case MsgType.TYPE_LOCATION:
				LocationMeta lm = LocationMeta.fromJSON(rawContent);
				// Unlike the vote branch, the location title is appended with no space; a title
				// that is null or empty by CommonUtils.isStringEmpty leaves just "[label]".
				String locationTitle = lm == null || CommonUtils.isStringEmpty(lm.getLocationTitle(), true) ? "":lm.getLocationTitle();
				return "["+ context.getString(R.string.general_location_desc) + "]"+ locationTitle;

            default:
                // Text, system info and any unknown type show the raw content itself.
                return rawContent == null?"":rawContent;
        }
	}

	/**
	 * 按消息类型将收到的原始消息内容加工成聊天消息对象。
	 *
	 * @param from_user_id 发送者id
	 * @param from_nickname 发送者昵称
	 * @param msg 消息原始内容
	 * @param context 上下文对象
	 * @param serverMessageTimestamp 消息时间戳，不大于0时使用当前时间
	 * @param messageType 消息类型
	 * @return 新创建的消息实体对象
	 */
	public static Message prepareChatMessageData_incoming(String from_user_id, String from_nickname, String msg, Context context, long serverMessageTimestamp, int messageType)
	{
		Message cme = null;

		// Each branch builds the message through the matching incoming factory; structured types
		// parse the JSON content first and pass the parsed object on.
		switch (messageType)
        {
            case MsgType.TYPE_IMAGE:
            {
                cme = createChatMsgEntity_INCOME_IMAGE(from_user_id, from_nickname, msg, serverMessageTimestamp);
                break;
            }
            case MsgType.TYPE_VOICE:
            {
                cme = createChatMsgEntity_INCOME_VOICE(from_user_id, from_nickname, msg, serverMessageTimestamp);
                break;
            }
            case MsgType.TYPE_GIFT$SEND:
            {
                cme = createChatMsgEntity_INCOME_GIFT$FOR$SEND(from_user_id, from_nickname, msg, serverMessageTimestamp);
                break;
            }
            case MsgType.TYPE_GIFT$GET:
            {
                cme = createChatMsgEntity_INCOME_GIFT$FOR$GET(from_user_id, from_nickname, msg, serverMessageTimestamp);
                break;
            }
            case MsgType.TYPE_FILE:
            {
				// A vote that fails to parse is passed on as null rather than stopping the
				// message.
				MyVotingBean vote = MyVotingBean.fromJSON(msg);
                cme = MessageExt.createChatMsgEntity_INCOME_FILE(from_user_id, from_nickname,vote , serverMessageTimestamp);
                break;
            }
			case MsgType.TYPE_SHORTVIDEO:
			{
				// The parsed FileMeta then has its file path rewritten to the local received-video
				// directory.
				FileMeta fileMeta = FileMeta.fromJSON(msg);
				cme = createChatMsgEntity_INCOME_SHORTVIDEO(from_user_id, from_nickname, fileMeta, serverMessageTimestamp);
				break;
			}
			case MsgType.TYPE_CONTACT:
			{
				ContactMeta contactMeta = ContactMeta.fromJSON(msg);
				cme = createChatMsgEntity_INCOME_CONTACT(from_user_id, from_nickname, contactMeta, serverMessageTimestamp);
				break;
			}

			case MsgType.TYPE_LOCATION:
			{
				LocationMeta lm = LocationMeta.fromJSON(msg);
				cme = createChatMsgEntity_INCOME_LOCATION(from_user_id, from_nickname, lm, serverMessageTimestamp);
				break;
			}

			case MsgType.TYPE_SYSTEAM$INFO:
			{
				// The sender id becomes the system message's tip and the nickname is not used.
				cme = createSystemMsgEntity_TEXT(from_user_id, msg, serverMessageTimestamp);
				break;
			}

            default:
                // Any type without its own case, text included, is stored as a plain text message.
                cme = createChatMsgEntity_INCOME_TEXT(from_user_id, from_nickname, msg, serverMessageTimestamp);
        }

		return cme;
	}
}
