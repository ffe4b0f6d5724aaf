/*
 * Re-sends a local user's group message by switching on its stored type and handing it back to the
 * matching send path. Text, contact-card and location messages go through GMessageHelper's async
 * senders with no extra observer, so only their built-in success handling runs. Image, voice and
 * short-video messages go to the chat_root processors, tagged with the group-chat type constant. A
 * null message, an incoming message or an unlisted type only shows a prompt dialog and sends
 * nothing.
 */
package com.renvovan.rainbowchat.logic.chat_group.utils;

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
 * 消息重发操作辅助类.
 */
public class GReSendHelper {

    /**
     * 重发消息。
     *
     * @param context 上下文
     * @param dataContentEntity 要重发的消息
     * @param memberUid 目标群id
     */
    public static void reSend(Activity context, Message dataContentEntity, String memberUid) {
        // The null check comes first so isOutgoing is never called on null. Only messages the
        // local user sent can be resent.
        if (dataContentEntity == null || !dataContentEntity.isOutgoing()) {
            WidgetUtils.showWithDialog(context, context.getResources().getString(R.string.general_prompt),
                    "数据不完整，无法进行消息重发！");
            return;
        }

        // The type codes match those GMessageHelper sends: 0 text, 1 image, 2 voice, 6 short
        // video, 7 card, 8 location. Type 5, which file and vote messages both use there, lands in
        // default here.
        switch (dataContentEntity.getMsgType()) {
            case 0: // 文本
                reSendTextMessage(context, memberUid, dataContentEntity.getText());
                break;
            case 1: // 图片
                // For image and voice messages the stored text is passed as the file name to
                // re-run the processor.
                reSendImageMessage(context, memberUid, dataContentEntity.getText());
                break;
            case 2: // 语音
                reSendVoiceMessage(context, memberUid, dataContentEntity.getText());
                break;
            case 6: // 短视频
                // For short video the text object is cast to FileMeta, and its path, MD5 and
                // duration are passed on.
                FileMeta fileMeta = (FileMeta) dataContentEntity.getTextObject();
                reSendShortVideoMessage(context, memberUid, fileMeta.getFilePath(), fileMeta.getFileMd5(), fileMeta.getDuration());
                break;
            case 8: // 位置
                reSendLocationMessage(context, memberUid, (LocationMeta) dataContentEntity.getTextObject());
                break;
            case 7: // 名片
                reSendContactMessage(context, memberUid, (ContactMeta) dataContentEntity.getTextObject());
                break;
            default:
                // The unsupported type number is shown in the dialog so the user can see which
                // kind was refused.
                WidgetUtils.showWithDialog(context, context.getResources().getString(R.string.general_prompt),
                        "暂时不支持重发类型为"+dataContentEntity.getMsgType()+"的消息！");
                break;
        }
    }


    /**
     * 重发失败的文本消息。
     *
     * @param context
     * @param toGid
     * @param message
     */
    private static void reSendTextMessage(Activity context, String toGid, String message) {
        // sendPlainTextMessageAsync generates a new fingerprint, so a success adds a new outgoing
        // entry rather than updating the failed one.
        GMessageHelper.sendPlainTextMessageAsync(context, toGid, message, null);
    }

    /**
     * 重发失败的图片消息。
     *
     * @param context
     * @param toGid
     * @param imageFileName
     */
    private static void reSendImageMessage(Context context, String toGid, String imageFileName) {
        SendImageWrapper.doSendLogic(context, toGid, Const.CHAT_TYPE_GROUP$CHAT, imageFileName);
    }

    /**
     * 重发失败的语音消息。
     *
     * @param context
     * @param toGid
     * @param voiceFileName
     */
    private static void reSendVoiceMessage(Context context, String toGid, String voiceFileName) {
        SendVoiceProcessor.doSendLogic(context, toGid, Const.CHAT_TYPE_GROUP$CHAT, voiceFileName);
    }

    /**
     * 重发文件。
     *
     * @param context
     * @param toGid
     * @param filePath
     * @param fileMD5
     * @param originalDuration 0或负数表示此文件不是媒体文件
     */
    private static void reSendFileMessage(Context context, String toGid, String filePath, String fileMD5, long originalDuration) {
        // Passes null as the third argument along with the group-chat type. A duration of zero or
        // less marks the file as non-media.
        SendFileProcessor.doSendLogic(context, toGid, null, Const.CHAT_TYPE_GROUP$CHAT, filePath, fileMD5, originalDuration);
    }

    /**
     * 重发失败的短视频消息。
     *
     * @param context
     * @param toGid
     * @param filePath
     * @param fileMD5
     * @param originalDuration 0或负数表示此文件不是媒体文件
     */
    private static void reSendShortVideoMessage(Context context, String toGid, String filePath, String fileMD5, long originalDuration) {
        // Uses the same argument shape as the file resend, including the null third argument.
        SendShortVideoProcessor.doSendLogic(context, toGid, null, Const.CHAT_TYPE_GROUP$CHAT, filePath, fileMD5, originalDuration);
    }

    /**
     * 重发失败的名片消息
     *
     * @param context
     * @param toGid
     * @param contactMeta
     */
    private static void reSendContactMessage(Activity context, String toGid, ContactMeta contactMeta) {
        // The card is re-serialized to JSON and sent as type 7 under a new fingerprint.
        GMessageHelper.sendContactMessageAsync(context, toGid, contactMeta, null);
    }

    /**
     * 重发失败的位置消息
     *
     * @param context
     * @param toGid
     * @param locationMeta
     */
    private static void reSendLocationMessage(Activity context, String toGid, LocationMeta locationMeta) {
        // The location is re-serialized and sent as type 8. On success the message is added to the
        // chat again.
        GMessageHelper.sendLocationMessageAsync(context, toGid, locationMeta, null);
    }
}
