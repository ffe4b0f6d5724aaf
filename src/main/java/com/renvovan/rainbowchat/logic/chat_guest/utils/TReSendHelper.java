/*
 * Resends a stored outgoing temporary-chat message by switching on its message type. Text, vote,
 * contact and location messages go back through TMessageHelper with a null observer, so the resend
 * reports nothing back. Image, voice and short-video messages go to their send processors with
 * Const.CHAT_TYPE_GUEST$CHAT. A message that is null, incoming, or of a type with no case gets a
 * prompt dialog, and nothing is sent.
 */
package com.renvovan.rainbowchat.logic.chat_guest.utils;

import android.app.Activity;
import android.content.Context;

import com.Const;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.http.response.MyVotingBean;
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
 * 重发消息助手。
 * 
 */
public class TReSendHelper
{
    /**
     * 重发消息。
     * 
     * @param context
     * @param cme
     */
    public static void reSend(android.app.Activity context, Message cme, String toUid, String toName)
    {
    	// Only outgoing messages can be resent. A null message also stops here, before getMsgType
    	// is called on it.
    	if(cme == null || !cme.isOutgoing())
    	{
    		WidgetUtils.showWithDialog(context, context.getResources().getString(R.string.general_prompt), "数据不完整，无法进行消息重发！");
    		return;
    	}
    	
    	// The case values match the types TMessageHelper sends: 0 text, 1 image, 2 voice, 5 vote,
    	// 6 short video, 7 contact and 8 location.
    	switch (cme.getMsgType()) 
    	{
        case 0 :
            reSendTextMessage(context, toUid, toName, cme.getText());
            break;
        case 1 :
        	reSendImageMessage(context, toUid, cme.getText());
        	break;
        case 2 :
        	reSendVoiceMessage(context, toUid, cme.getText());
        	break;
        case 5 :
        {
        	// The stored object is cast to the class its type implies, so an object of another
        	// class would throw ClassCastException.
        	MyVotingBean meta = (MyVotingBean)cme.getTextObject();
        	reSendVoteMessage(context, toUid, toName, meta);
        	break;
        }
        case 6 :
        {
        	FileMeta meta = (FileMeta)cme.getTextObject();
        	// Short video resends the original file path, MD5 and duration from the stored
        	// FileMeta.
        	reSendShortVideoMessage(context, toUid, toName, meta.getFilePath(), meta.getFileMd5(), meta.getDuration());
        	break;
        }
        case 7 :
        {
        	ContactMeta meta = (ContactMeta)cme.getTextObject();
        	reSendContactMessage(context, toUid, toName, meta);
        	break;
        }
        case 8 :
        {
        	LocationMeta meta = (LocationMeta)cme.getTextObject();
        	reSendLocationMessage(context, toUid, toName, meta);
        	break;
        }
        // Any other type, for example 3 or 4, shows a dialog that includes the type number.
        default:
        	WidgetUtils.showWithDialog(context, context.getResources().getString(R.string.general_prompt), "暂时不支持重发类型为"+cme.getMsgType()+"的消息！");
        	break;
    	}
    }
    
    /**
     * 重发文本消息。
     * 
     * @param context
     * @param message 要重发的文本消息
     */
    private static void reSendTextMessage(Activity context, String toUid, String toName, String message)
    {
		// sendPlainTextMessageAsync generates a new fingerprint, so on success it builds a new
		// outgoing entity instead of reusing the one in cme.
		TMessageHelper.sendPlainTextMessageAsync(context, toUid, toName, message, null);
    }
    
    /**
     * 重发图片消息。
     * 
     * @param context
     * @param imageFileName 要重发的图片消息的本地文件名
     */
    private static void reSendImageMessage(Context context, String to, String imageFileName)
    {
		// The image's local file name is taken from the message text.
		SendImageWrapper.doSendLogic(context, to, Const.CHAT_TYPE_GUEST$CHAT, imageFileName);
    }
    
    /**
     * 重发语音消息。
     * 
     * @param context
     * @param voiceFileName 要重发的语音消息的本地文件名
     */
    private static void reSendVoiceMessage(Context context, String to, String voiceFileName)
    {
		// The voice file name is taken from the message text.
		SendVoiceProcessor.doSendLogic(context, to, Const.CHAT_TYPE_GUEST$CHAT, voiceFileName);
    }
    
    /**
     * 重发文件消息。
     * 
     * @param context
     * @param toUid
     * @param toName
     * @param filePath 要重发的文件路径
     * @param fileMD5
     * @param originalDuration
     */
    private static void reSendFileMessage(Context context, String toUid, String toName, String filePath, String fileMD5, long originalDuration)
    {
		// Passes the recipient name, file MD5 and duration to SendFileProcessor together with the
		// guest chat type.
		SendFileProcessor.doSendLogic(context, toUid, toName, Const.CHAT_TYPE_GUEST$CHAT, filePath, fileMD5, originalDuration);
    }
    
    private static void reSendShortVideoMessage(Context context, String toUid, String toName, String filePath, String fileMD5, long originalDuration)
    {
		// Same arguments as the file resend, sent through SendShortVideoProcessor.
		SendShortVideoProcessor.doSendLogic(context, toUid, toName, Const.CHAT_TYPE_GUEST$CHAT, filePath, fileMD5, originalDuration);
    }
    
    private static void reSendContactMessage(Activity context, String toUid, String toName, ContactMeta meta)
    {
		// With a null observer, only the outgoing entity that TMessageHelper adds after a
		// successful send shows the result.
		TMessageHelper.sendContactMessageAsync(context, toUid, toName, meta, null);
    }
    
    private static void reSendVoteMessage(Activity context, String toUid, String toName, MyVotingBean meta)
    {
		// Sent as type 5 by sendVoteMessageAsync, with a newly generated fingerprint.
		TMessageHelper.sendVoteMessageAsync(context, toUid, toName, meta, null);
    }
    
    private static void reSendLocationMessage(Activity context, String toUid, String toName, LocationMeta meta)
    {
		// Sent as type 8 with a new fingerprint; a failed send only shows an error toast.
		TMessageHelper.sendLocationMessageAsync(context, toUid, toName, meta, null);
    }
}
