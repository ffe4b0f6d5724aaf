/*
 * Runs the shared voice pre-send check on a recorded temp file and, if the check passes, plays the
 * send prompt and hands the processed file name to the subclass's upload method. A caller builds
 * the object with the temp path and duration, then calls doSend. The result file name travels from
 * the observer callback, through the processedFileName field, into processUpload.
 */
package com.renvovan.rainbowchat.logic.profile.voice;

import android.content.Context;

import com.renvovan.rainbowchat.logic.chat_root.sendvoice.SendVoiceProcessor;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * 上传(发送)语音文件的专用包装类.
 * <p>
 * 注意：本包装类最终生成的语音文件将被上传到服务器上（而非类似消息聊天之类直接发往另一个IM通信客户方，如通信对方的手机）。
 * <b>本类是上传个人语音的专用，请勿用于其它业务类型或功能，否则可能会导致相关问题哦！</b>
 * <p>
 * 
 */
 public abstract class UploadPVoiceProcessor {
 
 // 注意：本包装类最终生成的语音文件将被上传到服务器上（而非类似消息聊天之类直接发往另一个IM通信客户方，如通信对方的手机）。
 // 本类是上传个人语音的专用，请勿用于其它业务类型或功能，否则可能会导致相关问题哦！
 
	private final static String TAG = "UploadPVoiceProcessor";

	/**
	 * 上下文对象.
	 */
	private Context context = null;
	/**
	 * 临时语音文件的完整路径（录制语音时的临时文件）。
	 * <p>
	 * 语音发出后，该文件将被删除并同时生成一个新文件名的语音文件，被删除的该文件其实是录音时产生的临时文件。
	 */
	private String tempVoicePath = null;
	/**
	 * 录制的声音持续时间（单位：毫秒）
	 */
	private long duration = 0;
	/**
	 * 经处理后生成的的新语音发送文件名
	 */
	private String processedFileName = null;

	public UploadPVoiceProcessor(Context pContext, String pTempVoicePath,
			long pDuration) {
		this.context = pContext;
		this.tempVoicePath = pTempVoicePath;
		this.duration = pDuration;
	}

	/**
	 * 发送语音入口方法及过程封装.
	 */
	public void doSend() {
		// 发送前的预处理，以及，若预处理结果为成功的话，则调用回调接口供用户进行最终的发送行为
		if (SendVoiceProcessor.beforeSend(
				this.context,
				this.tempVoicePath,
				this.duration,
				UploadPVoiceHelper.MIN_DURATION_FOR_SEND,
				// 此对象将在预处理结果为成功时被调用
				new Observer() {
					@Override
					public void update(Observable o, Object arg) {
						// Stores the file name produced by the check. doSend reads this field
						// right after beforeSend returns, so it holds a value only if this
						// callback ran during that call; otherwise null is passed to
						// processUpload.
						processedFileName = (String) arg;
					}
				})) {
			// 语音即将发送提示
			PromtHelper.voiceSendPromt(this.context);

			processUpload(processedFileName);
		}
	}

	/**
	 * 实现本的抽象方法中实现进行真正的语音文件上传（<b>需要用异步线程来实现</b>）。
	 * 
	 * @param voiceFileNameAfterPreprocess 执行接包装类的处理逻辑后生成的词有语音发送文件名
	 */
	protected abstract void processUpload(String voiceFileNameAfterPreprocess);
}
