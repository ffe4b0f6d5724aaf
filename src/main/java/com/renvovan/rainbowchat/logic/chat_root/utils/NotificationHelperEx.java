package com.renvovan.rainbowchat.logic.chat_root.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Posts the chat's notifications; a tap opens the given intent.
 */
public class NotificationHelperEx
{
	private static final String CHANNEL_ID = "rainbowchat";
	private static final String CHANNEL_ID_SILENT = "rainbowchat_silent";

	/**
	 * @param id one id per kind of notification: a new one replaces the shown one of that kind
	 * @param autoCancel true to remove the notification when tapped
	 * @param withSound true to play the default notification sound
	 */
	public static void addNotificaction(int id, Context context, Intent intent, int iconResId
			, String ticker, String title, String text, boolean autoCancel, boolean withSound)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String channelId = withSound ? CHANNEL_ID : CHANNEL_ID_SILENT;
		if(Build.VERSION.SDK_INT >= 26)
			nm.createNotificationChannel(new NotificationChannel(channelId, withSound ? "Chat" : "Chat (silent)"
					, withSound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
		NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(iconResId).setTicker(ticker).setContentTitle(title).setContentText(text)
				.setAutoCancel(autoCancel)
				.setContentIntent(PendingIntent.getActivity(context, id, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		if(withSound)
			b.setDefaults(NotificationCompat.DEFAULT_SOUND);
		nm.notify(id, b.build());
	}
}
