/*
 * Builds the file names, local storage directories and download URLs used for received short
 * videos and their thumbnails. A video file name puts the duration in milliseconds before an
 * underscore and the MD5 after it, and getDurationFromShortVideoFileName reads that prefix back as
 * whole seconds. The directory methods build paths under the external storage root and return null
 * when that root is unavailable; the HasSlash variants add a trailing "/". The two URL methods
 * read the local user from the IM client manager and return null when there is no user.
 */
package com.renvovan.rainbowchat.logic.chat_root.sendshortvideo;

import com.welmenix.sursoft.http.other.AppConfig;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.epc.common.file.FileHelper;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.io.File;

public class ReceivedShortVideoHelper {

    /**
     * Tag for the warnings logged when a name builder gets a null argument.
     */
    private static String TAG = ReceivedShortVideoHelper.class.getSimpleName();

    /** 保存在本地的短视频的缩略图文件名称 */
    public static String constructShortVideoThumbName_localSaved(String videoFileName)
    {
        if(videoFileName == null) {
            Log.w(TAG, "无效的参数：videoFileName == null!");
            return null;
        }
        // The thumbnail keeps the video's name without its extension and adds .jpg.
        return FileHelper.getFileNameWithoutExt(videoFileName)+".jpg";
    }

    /** 上传至服务器时的短视频的缩略图文件名称 */
    public static String constructShortVideoThumbName_toServer(String videoFileMd5)
    {
        if(videoFileMd5 == null) {
            Log.w(TAG, "无效的参数：videoFileMd5 == null!");
            return null;
        }
        // The server-side thumbnail name depends only on the video MD5, not on the duration.
        return videoFileMd5+".jpg";
    }

    /** 构造短视频的最终文件名（例如 158063664000_2009df7be5990b53a75fc6568eb6a7f4.mp4） */
    public static String constructShortVideoFileName(long duration, String videoFileMd5)
    {
        if(videoFileMd5 == null) {
            Log.w(TAG, "无效的参数：fileNameNoExt == null!");
            return null;
        }
        // The duration must come before the first underscore, because
        // getDurationFromShortVideoFileName parses that part; for example 15800 and "ab12" give
        // "15800_ab12.mp4".
        return String.valueOf(duration)+"_"+ videoFileMd5 +".mp4";
    }

    /** 从短视频文件名中抠出时长（秒），文件名前缀为毫秒时长 */
    public static int getDurationFromShortVideoFileName(String voiceFileName)
    {
        int resultPlaySound = 0;
        // A null name or a name without an underscore leaves the result at 0.
        if(voiceFileName != null && voiceFileName.contains("_"))
        {
            String playSound = voiceFileName.substring(0, voiceFileName.indexOf("_"));
            try
            {
                // Integer division drops the remainder, so "15800_ab12.mp4" gives 15800 / 1000 =
                // 15 seconds.
                resultPlaySound = Long.valueOf(Long.parseLong(playSound) / 1000L).intValue(); //ms转s
            }
            catch(Exception e)
            {
                // A prefix that is not numeric or is out of long range falls back to 0 instead of
                // throwing.
                resultPlaySound = 0;
            }
        }
        return resultPlaySound;
    }

    /** 获取短视频文件保存目录 */
    public static String getReceivedShortVideoSavedDirHasSlash()
    {
        String dir = getReceivedShortVideoSavedDir();
        // A null directory stays null, so no bare "/" is returned.
        return dir == null?null:dir + "/";
    }

    /** 获取短视频文件保存目录（末尾无"/"） */
    public static String getReceivedShortVideoSavedDir()
    {
        File sd = Environment.getExternalStorageDirectory();
        if(sd != null && sd.exists())
        {
            StringBuilder sb = new StringBuilder();
            sb.append(sd.getAbsolutePath());
            sb.append("/");
            // This is the same hidden app folder the preview directory uses; only the last segment
            // differs.
            sb.append(".rainbowchatx_pro");

            sb.append("/");
            sb.append("shortvideo");

            return sb.toString();
        }
        return null;
    }

    /** 获取 短视频预览图片 文件保存目录 */
    public static String getReceivedShortVideoPreviewSavedDirHasSlash()
    {
        String dir = getReceivedShortVideoPreviewSavedDir();
        return dir == null?null:dir + "/";
    }

    /** 获取 短视频预览图片 文件保存目录（末尾无"/"） */
    public static String getReceivedShortVideoPreviewSavedDir()
    {
        File sd = Environment.getExternalStorageDirectory();
        if(sd != null && sd.exists())
        {
            StringBuilder sb = new StringBuilder();
            sb.append(sd.getAbsolutePath());
            sb.append("/");
            sb.append(".rainbowchatx_pro");

            sb.append("/");
            // Preview images go under the img folder, a sibling of shortvideo.
            sb.append("img");

            return sb.toString();
        }
        return null;
    }

    /** 获取文件下载地址 */
    public static String getShortVideoDownloadURL(Context context, String file_name, String fileMd5)
    {
        String downloadFileURL;
        RosterElementEntity localUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        // Without a local user no URL is built, and the caller gets null.
        if (localUserInfo != null) {
            downloadFileURL = AppConfig.host("http://203.0.113.10:8006/rainbowchat_pro/ShortVideoDownloader?user_uid=") + localUserInfo.getUser_uid() + "&file_name=" + file_name + "&file_md5=" + fileMd5;
        } else {
            return null;
        }
        return downloadFileURL;
    }

    /** 获取短视频缩略图下载地址 */
    public static String getShortVideoThumbDownloadURL(Context context, String thumbImageFileName, String videofileMd5)
    {
        String downloadFileURL;
        RosterElementEntity localUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        if (localUserInfo != null) {
            // The thumbnail query sends the thumbnail file name together with the video MD5, not
            // the thumbnail's own MD5.
            downloadFileURL = AppConfig.host("http://203.0.113.10:8006/rainbowchat_pro/ShortVideoThumbDownloader?user_uid=") + localUserInfo.getUser_uid() + "&thumb_image_file_name=" + thumbImageFileName + "&video_file_md5=" + videofileMd5;
        } else {
            return null;
        }
        return downloadFileURL;
    }

}
