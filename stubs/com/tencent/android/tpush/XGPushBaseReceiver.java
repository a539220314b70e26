// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushBaseReceiver (the XG SDK is served
// by no registry): the receiver the app extends. It turns the SDK's broadcasts into calls:
// ACTION_FEEDBACK with "type" REGISTER/UNREGISTER answers registerPush/unregisterPush, and
// ACTION_FEEDBACK with "type" NOTIFICATION_SHOWED (extras "msgId", "title", "content", "activity",
// "notificationActionType") says XG showed a pushed notification,
// ACTION_PUSH_MESSAGE (extras "title", "content", "custom_content") is a pushed text message.
// The app's receiver is declared in the manifest with these two actions.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final int SUCCESS = 0;

    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    static final int TYPE_REGISTER = 1;
    static final int TYPE_UNREGISTER = 2;
    public static final int TYPE_NOTIFICATION_SHOWED = 3;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            int errorCode = intent.getIntExtra("errorCode", SUCCESS);
            switch (intent.getIntExtra("type", 0)) {
                case TYPE_REGISTER:
                    onRegisterResult(context, errorCode, new XGPushRegisterResult(
                            intent.getStringExtra("account"), intent.getStringExtra("token")));
                    break;
                case TYPE_UNREGISTER:
                    onUnregisterResult(context, errorCode);
                    break;
                case TYPE_NOTIFICATION_SHOWED:
                    onNotifactionShowedResult(context, new XGPushShowedResult(intent.getLongExtra("msgId", 0),
                            intent.getStringExtra("title"), intent.getStringExtra("content"),
                            intent.getIntExtra("notificationActionType", 0), intent.getStringExtra("activity")));
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
