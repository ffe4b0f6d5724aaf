package com.renvovan.rainbowchat.network.im;

import android.content.Context;
import android.util.Log;

import net.renvovan.mobileimsdk.android.core.LocalDataSender;
import net.renvovan.mobileimsdk.server.protocal.Protocal;

/**
 * 对LocalDataSender发送接口的精简封装。
 * 使用指南：<br>
 * 使用此类发送消息即可，需要QoS时会自动生成消息指纹.
 */
public class SendDataHelper
{
    private static final String TAG = "SendDataHelper";
    
    /**
     * 本方法是对sendMessageImpl的简化调用：需要QoS时自动生成消息指纹，否则指纹为null。
     * 参数参考带指纹的版本，此处省略参数说明
     */
    public static int sendMessageImpl(Context context, String user_id, String message, boolean QoS, int typeu){
    	// A fingerprint is generated only when QoS is on; e.g. QoS=false passes a null
    	// fingerprint.
    	return sendMessageImpl(context, user_id, message, QoS, QoS?Protocal.genFingerPrint():null, typeu);
    }
    
    /**
	 * 此方法是对IM消息通道数据发送的一个精简封装.
	 * 
	 * @param context Context上下文对象
	 * @param user_id 目标用户
	 * @param message 要发送的目标数据
	 * @param QoS 是否需要应答以保证消息送达
	 * @param fingerPrint 消息的唯一指纹码，可为null
	 * @param typeu 自定义传输数据类型
	 * @return 发送结果码；message为空或发送器不可用时为0
	 */
	public static int sendMessageImpl(Context context, String user_id, String message, boolean QoS, String fingerPrint, int typeu)
	{
		// Stays 0 when message is null or empty, or when no sender instance is returned.
		int code = 0;
		// message不能为null或""
		if(message != null && message.length()>0)
		{
			// An empty message never reaches the sender, so no fingerprint is spent on it.
			LocalDataSender localDataSender = LocalDataSender.getInstance();
			if(localDataSender != null)
				code = localDataSender.sendCommonData(message, user_id, QoS, fingerPrint, typeu);
		}
		else
		{
			Log.w(TAG, "message为null或length<=0，请检查参数.");
		}

		return code;
   }
}
