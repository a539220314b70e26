/*
 * Posts and cancels HeadsUp notifications through the system NotificationManager, and creates the
 * shared channel that the HeadsUp builder needs on Android 8 and later. getInstance returns a
 * fresh manager on each call, and posting with an id replaces any earlier notification with that
 * id.
 */
package com.dv.HeadsUp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * 用 NotificationManager 显示和撤下 HeadsUp 提醒
 */
public class HeadsUpManager {

	static final String CHANNEL_ID = "heads_up";
	private static final String CHANNEL_NAME = "提醒";

	private final NotificationManager notificationManager;

	private HeadsUpManager(Context context) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static HeadsUpManager getInstance(Context context) {
		return new HeadsUpManager(context);
	}

	/** Android 8 起通知须属于一个渠道；浮动提醒用高重要性的渠道 */
	static void createChannel(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Creation is skipped when the channel already exists, so repeated builders leave the
			// user's channel settings alone.
			if (nm.getNotificationChannel(CHANNEL_ID) == null) {
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
						NotificationManager.IMPORTANCE_HIGH));
			}
		}
	}

	/** 以 id 显示提醒，同 id 的旧提醒被替换 */
	public void show(int id, HeadsUp headsUp) {
		Notification notification = headsUp.getNotification();
		if (headsUp.isSticky()) {
			// The flags are set on the notification object itself, so showing the same HeadsUp
			// again keeps them even after setSticky(false).
			notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		}
		notificationManager.notify(id, notification);
	}

	public void dismiss(int id) {
		notificationManager.cancel(id);
	}
}
