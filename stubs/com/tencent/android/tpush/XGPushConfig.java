// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushConfig: the SDK's settings.
// The stand-in writes no log, so the debug switch changes nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean enable) {
    }
}
