/*
 * Builds a platform Notification through a fluent Builder and carries it with a sticky flag that
 * HeadsUpManager reads when it shows the notification. On Android 8 and later the Builder first
 * makes sure the high-importance channel exists and binds the notification to it; older versions
 * use the deprecated constructor. The when timestamp is the time the Builder was created.
 */
package com.dv.HeadsUp;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * 浮动提醒：一条系统通知（HeadsUpManager 通过 NotificationManager 显示），
 * sticky 的提醒一直留在通知栏，直到被点开（autoCancel）或 dismiss
 */
public class HeadsUp {

	private final Notification notification;
	private boolean sticky;

	private HeadsUp(Notification notification) {
		this.notification = notification;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

	public boolean isSticky() {
		return sticky;
	}

	public Notification getNotification() {
		return notification;
	}

	public static class Builder {

		private final Notification.Builder builder;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				HeadsUpManager.createChannel(context);
				builder = new Notification.Builder(context, HeadsUpManager.CHANNEL_ID);
			} else {
				builder = new Notification.Builder(context);
			}
			builder.setWhen(System.currentTimeMillis());
		}

		public Builder setTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setText(CharSequence text) {
			builder.setContentText(text);
			// The same text also serves as the ticker text.
			builder.setTicker(text);
			return this;
		}

		public Builder setIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setPriority(int priority) {
			// Priority affects heads-up display only before Android 8; from then on the channel
			// importance decides.
			builder.setPriority(priority);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Builder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
			builder.setFullScreenIntent(intent, highPriority);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		/**
		 * The notification is built here, so the sticky flags are added to it later, by
		 * HeadsUpManager.show.
		 */
		public HeadsUp buildHeadsUp() {
			return new HeadsUp(builder.build());
		}
	}
}
