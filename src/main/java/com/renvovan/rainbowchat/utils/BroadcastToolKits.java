/*
 * Wraps two in-process broadcasts built on LocalBroadcastManager. One asks receivers to reset a
 * group's cached avatar and carries the group id under the extra gid; the other announces that a
 * location message preview image was uploaded and carries the file name under fname. Each has a
 * register, unregister and send helper, and a receiver registered through a REGISTER method gets
 * only that method's action. Register and unregister ignore a null receiver and log failures
 * instead of throwing.
 */
package com.renvovan.rainbowchat.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BroadcastToolKits {
	/** 日志TAG */
	private static final String TAG = "BroadcastToolKits";

	//- 关于更新群头像缓存的会话控制 BEGIN

	/** 更新群头像缓存的会话控制广播action */
	private static final String BROADCAST_ACTION_RESETGROUPAVATARCACHE = "__bc_action_resetgroupavatarcache__";

	public static void resetGroupAvatarCache_REGISTER(Context c, BroadcastReceiver p) {
		if(p != null) {
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(BROADCAST_ACTION_RESETGROUPAVATARCACHE);
				// 注册本地动作的监听
				LocalBroadcastManager.getInstance(c).registerReceiver(p, filter);
			} catch (Exception e) {
				// A failed registration is only logged, so the caller gets no sign that the
				// receiver will not be called.
				Log.w(TAG, e);
			}
		}
	}

	/**
	 * unregisterReceiver removes the receiver from every action it was registered for, not only
	 * this one.
	 */
	public static void resetGroupAvatarCache_UNREGISTER(Context c, BroadcastReceiver p) {
		if(p != null) {
			try {
				// 注销本地动作的监听
				LocalBroadcastManager.getInstance(c).unregisterReceiver(p);
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
	}

	public static void resetGroupAvatarCache_SEND(Context c, String gid) {
		Intent intent = new Intent(BROADCAST_ACTION_RESETGROUPAVATARCACHE);
		// Receivers must read the group id with the key gid; the broadcast reaches only receivers
		// registered in this app process.
		intent.putExtra("gid", gid);
		LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
	}

	//- 下面是关于位置消息预览图片上传更新完成的广播BEGIN
	/** 位置消息预览图片上传更新完成后的广播action */
	private static final String BROADCAST_ACTION_LOCATION_MSG_PREVIEW_SAVED = "__bc_action_location_msg_preview_saved__";

	public static void locationMsgPreviewImgUploaded_REGISTER(Context c, BroadcastReceiver p) {
		if(p != null) {
			try {
				IntentFilter filter = new IntentFilter();
				filter.addAction(BROADCAST_ACTION_LOCATION_MSG_PREVIEW_SAVED);
				// 注册本地动作的监听
				LocalBroadcastManager.getInstance(c).registerReceiver(p, filter);
			} catch (Exception e) {
				// As with the avatar receiver, a failure here is only logged and the caller is not
				// told.
				Log.w(TAG, e);
			}
		}
	}

	public static void locationMsgPreviewImgUploaded_UNREGISTER(Context c, BroadcastReceiver p) {
		if(p != null) {
			try {
				// 注销本地动作的监听
				LocalBroadcastManager.getInstance(c).unregisterReceiver(p);
			} catch (Exception e) {
				Log.w(TAG, e);
			}
		}
	}

	public static void locationMsgPreviewImgUploaded_SEND(Context c, String imgFileName) {
		Intent intent = new Intent(BROADCAST_ACTION_LOCATION_MSG_PREVIEW_SAVED);
		// The file name travels under the key fname, which receivers must use to read it.
		intent.putExtra("fname", imgFileName);
		LocalBroadcastManager.getInstance(c).sendBroadcast(intent);
	}

}
