// Stand-in for Tencent XG push's com.tencent.android.tpush.service.XGPushService: the SDK's
// background service that holds the push connection. There is no push server here: it does nothing.
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
