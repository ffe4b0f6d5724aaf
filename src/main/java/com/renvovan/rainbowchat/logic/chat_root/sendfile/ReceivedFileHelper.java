package com.renvovan.rainbowchat.logic.chat_root.sendfile;

import android.content.Context;
import android.os.Environment;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.io.File;

/** 
 * 文件传输时有关文件收、存的帮助类。
 * 
 * <p>
 * 比如文件的保存路径、大文件的下载地址等。
 *
 */
public class ReceivedFileHelper
{
	/**
	 * 本地接收文件保存目录（位于外部存储根目录下的“.rainbowchatx_pro/file”）。
	 *
	 * <p>
	 * 如果外部存储目录不可用或不存在，则返回null。
	 *
	 * <p>
	 * 注意 getReceivedFileSavedDir() 和 getReceivedFileSavedDirHasSlash() 返回时的
	 * 细微差别：后者末尾多了一个“/”。
	 *
	 * @return
	 * @see #getReceivedFileSavedDirHasSlash()
	 */
	public static String getReceivedFileSavedDir()
	{
		File f = Environment.getExternalStorageDirectory();
		if(f == null || !f.exists())
			return null;

		return f.getAbsolutePath()+"/.rainbowchatx_pro/file";
	}

	/**
	 * 获得本地接收文件保存目录（末尾带“/”）。
	 *
	 * @return 目录不可用时返回null
	 * @see #getReceivedFileSavedDir()
	 */
	public static String getReceivedFileSavedDirHasSlash()
	{
		String dir = getReceivedFileSavedDir();
		if(dir == null)
			return null;
		else return dir+"/";
	}

	/**
	 * 获得大文件的下载地址.
	 *
	 * <p>
	 * 本URL只包含大文件下载所需要的参数，包括本用户的uid、原始文件的MD5值、跳过的字节数。
	 *
	 * @param context 上下文
	 * @param fileFullMd5 原始文件的MD5值
	 * @param skipLength 跳过之前已下载部分的字节数
	 * @return 下载地址，本地用户信息不存在时返回null
	 */
	public static String getBigFileDownloadURL(Context context, String fileFullMd5, long skipLength)
	{
		RosterElementEntity currentUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
		if(currentUserInfo != null)
		{
			// 大文件下载Servlet地址
			String url = "http://203.0.113.10:8006/rainbowchat_pro/BigFileDownloader?user_uid="
					+currentUserInfo.getUser_uid()
					+"&file_md5="+fileFullMd5
					+"&skip_length="+skipLength;

			return url;
		}
		
		return null;
	}
}
