// Stand-in for the Easemob IM SDK's com.easemob.util.EMLog: the SDK's log, to android.util.Log;
// debug lines only in debug mode (EMChat.setDebugMode).
package com.easemob.util;

import android.util.Log;

import com.easemob.chat.EMChat;

public class EMLog {
    public static void d(String tag, String message) {
        if (EMChat.getInstance().isDebugMode()) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
