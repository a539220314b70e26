package com.share.ibaby.modle;

import android.app.ActivityManager;

/**
 * Tells whether the app is in the foreground (one of its screens is showing).
 */
public final class ForegroundState {

    private ForegroundState() {
    }

    public static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
