// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushManager. No push server is
// reached: registering an account answers success (with this device's token) and unregistering
// answers success, through the app's XGPushBaseReceiver, as the SDK does.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class XGPushManager {
    private static final String token = UUID.randomUUID().toString().replace("-", "");

    public static void registerPush(Context context, String account) {
        Intent intent = feedback(context, XGPushBaseReceiver.TYPE_REGISTER);
        intent.putExtra("account", account);
        intent.putExtra("token", token);
        context.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        context.sendBroadcast(feedback(context, XGPushBaseReceiver.TYPE_UNREGISTER));
    }

    private static Intent feedback(Context context, int type) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", type);
        intent.putExtra("errorCode", XGPushBaseReceiver.SUCCESS);
        return intent;
    }
}
