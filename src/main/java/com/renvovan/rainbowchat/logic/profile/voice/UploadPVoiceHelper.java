/*
 * Holds the limits and naming rules for recording and uploading a personal voice clip, and builds
 * two locations from them: the local folder under external storage where clips are written, and
 * the download address for the signed-in user's clip. The wrapper and processor in this package
 * read the duration limits, the temp file prefix and the old-file age from here.
 */
package com.renvovan.rainbowchat.logic.profile.voice;

import com.welmenix.sursoft.http.other.AppConfig;
import android.content.Context;
import android.os.Environment;

import com.welmenix.sursoft.helper.ActivityStackManager;

import java.io.File;

/**
 * 上传个人语音的专用工具类.
 * <p>
 * 注意：本类是上传个人语音的专用，请勿用于其它业务类型或功能，否则可能会导致相关问题哦！
 * <p>重要说明：改动本类某些值可能会影响APP与服务端交互时的功能。
 */
public class UploadPVoiceHelper {

	// 注意：本类是上传个人语音的专用，请勿用于其它业务类型或功能，否则可能会导致相关问题哦！

	private final static String TAG = "UploadPVoiceHelper";

	/**
	 * 发送(上传)个人语音时的最小录制时长.
	 */
	public final static long MIN_DURATION_FOR_SEND = 1;
	/**
	 * 发送(上传)个人语音时的最大录制时长（单位：毫秒），太长则语音下载将极占带宽，且播放等待时间过长也会体验不佳哦！
	 * <p>
	 * <b>注意：RainbowChat
	 * 提供的语音录制功能是用来发送较短的语音片段的，最长不要超过1分钟哦，否则会导致录音过程中耗内存不说，
	 * 传输时也会花费过长的时间，体验不佳，更重要的是占据宝贵的网络带宽资源哦！</b>
	 */
	public final static long MAX_DURATION_FOR_SEND = 60 * 1000;

	/**
	 * 发送(上传)个人语音临时文件的文件名前缀.
	 */
	public final static String TEMP_VOICE_FILE_NAME_PREFIX = "temp_";
	/**
	 * 发送(上传)个人语音后的原个人语音文件最长有效时间，单位：毫秒，默认：1小时，
	 * <p>
	 * <p>
	 * <b>缓存文件（包括本地原个人语音文件）的保存时间是有限的，超过时间后，APP将自动删除
	 * 之（这样可减少对手机存储空间的占用，因为毕竟绝大多数情况下，语音一经发送后，原文件再也用不着了哦n）。</b>
	 */
	public final static long MAX_TIME_FOR_OLD_VOICE_FILE = 60 * 60 * 1000;

	/**
	 * 获取本地语音文件的存储/保存文件目录（路径末尾带分隔符）。
	 * 
	 * @param pContext 上下文对象
	 * @return 目录路径，如在sdcard上为（/.rainbowchatx_pro/pvoice/），返回null代表获取目录
	 *         路径不成功，一般原因：可能sdcard未正常被挂载
	 */
	public static String getSendVoiceSavedDirHasSlash(Context pContext) {
		// Appends a slash so callers can concatenate a file name directly; a null directory stays
		// null.
		String rs = getSendVoiceSavedDir(pContext);
		
		return rs == null ? null : (rs + "/");
	}

	public static String getSendVoiceSavedDir(Context pContext) {
		// 先判断SDcard存储是否可用
		File savedDir = Environment.getExternalStorageDirectory();

		// Returns null when the external storage root is absent or does not exist, for example
		// when the card is not mounted; the pvoice folder itself is not created here.
		if (savedDir == null || !savedDir.exists()) {
			return null;
		}

		// For example, a storage root of /storage/emulated/0 gives
		// /storage/emulated/0/.rainbowchatx_pro/pvoice.
		return savedDir.getAbsolutePath() + "/.rainbowchatx_pro/pvoice";
	}

	public static String getVoiceDownloadURL(Context context, String file_name) {

		// Null when there is no local user info; otherwise it is the host-resolved downloader
		// address with action=pvoice_d, the local user's uid and the given file name as query
		// parameters.
		return ActivityStackManager.getInstance().getApplication()
				.getIMClientManager().getLocalUserInfo() != null ? AppConfig.host("http://203.0.113.10:8006/rainbowchat_pro/BinaryDownloader")
				+ "?action=pvoice_d&user_uid="
				+ ActivityStackManager.getInstance().getApplication()
				.getIMClientManager().getLocalUserInfo().getUser_uid()
				+ "&file_name=" + file_name : null;
	}
}
