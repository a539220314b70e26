// Stand-in for the Easemob IM SDK's com.easemob.chat.EMChat (the SDK is served by no registry):
// its entry point. It keeps the application context, the debug switch and whether the app is
// ready for new-message broadcasts (those that arrive earlier wait for setAppInited()). Like the
// SDK, it listens last (lowest priority) to the new-message broadcast: a message that no receiver
// of the app aborted gets its notification from EMNotifier.
package com.easemob.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class EMChat {
    private static final EMChat instance = new EMChat();

    private Context appContext;
    private boolean debugMode;
    private boolean appInited;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        filter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
        appContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EMNotifier.notifyChatMsg(context, EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid")));
            }
        }, filter);
    }

    /**
     * This only stores the flag. The SDK also switches its debug logging with it.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAppInited() {
        appInited = true;
        EMChatManager.getInstance().sendPendingBroadcasts();
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    Context getAppContext() {
        return appContext;
    }

    boolean isAppInited() {
        return appInited;
    }
}
