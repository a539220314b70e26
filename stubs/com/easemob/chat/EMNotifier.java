// Stand-in for the Easemob IM SDK's com.easemob.chat.EMNotifier: alerts the user to a new
// message with the notification sound and/or a vibration, as EMChatOptions allow, and posts the
// notification of a message no receiver of the app aborted, made by the app's EMChatOptions listeners.
package com.easemob.chat;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

public class EMNotifier {
    private static EMNotifier instance;

    private final Context context;

    private EMNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EMNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new EMNotifier(context);
        }
        return instance;
    }

    public void notifyOnNewMsg() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        if (!options.notifyBySoundAndVibrate) {
            return;
        }
        if (options.noticedByVibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            }
        }
        if (options.noticeBySound) {
            Ringtone ringtone = RingtoneManager.getRingtone(context,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /** Title, text and icon from the app's OnMessageNotifyListener; a tap opens its OnNotificationClickListener's Intent. */
    static void notifyChatMsg(Context context, EMMessage message) {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(341, new NotificationCompat.Builder(context)
                .setSmallIcon(options.notifyListener.onSetSmallIcon(message))
                .setContentTitle(options.notifyListener.onSetNotificationTitle(message))
                .setContentText(options.notifyListener.onNewMessageNotify(message))
                .setContentIntent(PendingIntent.getActivity(context, 0,
                        options.notificationClickListener.onNotificationClick(message), PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }
}
