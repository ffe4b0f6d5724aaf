/*
 * Sends and parses call signalling messages for the real-time voice and video feature. Each send
 * method hands the peer id, the local id, a fixed true flag and its own type code (31 to 35) to
 * SendDataHelper.sendMessageImpl and returns that call's int result unchanged. Each parse method
 * returns the text it is given as is.
 */
package com.renvovan.rainbowchat.logic.chat_friend.utils;

import android.content.Context;

import com.renvovan.rainbowchat.network.im.SendDataHelper;

/**
 * 【附件：实时视频/语音模块】信令消息的发送与解析辅助方法。
 */
public class RealTimeVoiceMessageHelper
{
    /**
     * Uses type code 35; the other send methods differ only in the code they pass.
     */
    public static int sendVideoAndVoice$EndChatting_from$a(Context context, String to_user_id, String localUserUid)
    {
        return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true, 35);
    }

    /**
     * Uses type code 31; the result is whatever sendMessageImpl reports for this send.
     */
    public static int sendRealTimeVoiceRequest$Requestting_from$a(Context context, String to_user_id, String localUserUid, boolean forAnyChat, int local_user_id_anychat)
    {
        return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true, 31);
    }

    public static int sendVideoAndVoiceRequest$Abort_from$a(Context context, String to_user_id, String localUserUid)
    {
        return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true
                , 32);
    }

    public static int sendVideoAndVoiceRequest$Accept_to$a(Context context, String to_user_id, String localUserUid, boolean forAnyChat, int local_user_id_anychat)
    {
        return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true, 33);
    }

    public static int sendVideoAndVoiceRequest$Reject_to$a(Context context, String to_user_id, String localUserUid, boolean forAnyChat, int local_user_id_anychat)
    {
        return SendDataHelper.sendMessageImpl(context, to_user_id, localUserUid, true, 34);
    }

    /**
     * Returns originalMsg unchanged, so callers get the raw message text back.
     */
    public static String pareseRealTimeVoice$EndChatting_from$a(String originalMsg)
    {
        return originalMsg;
    }
    public static String pareseRealTimeVoiceRequest$Abort_from$a(String originalMsg)
    {
        return originalMsg;
    }
    public static String pareseRealTimeVoiceRequest$Accept_to$a(String originalMsg)
    {
        return originalMsg;
    }
    public static String pareseRealTimeVoiceRequest$Reject_to$a(String originalMsg)
    {
        return originalMsg;
    }
    public static String pareseRealTimeVoiceRequest$Requestting_from$a(String originalMsg)
    {
        return originalMsg;
    }
}
