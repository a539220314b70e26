// Stand-in for the Easemob IM SDK's com.easemob.chat.EMChat (the SDK is served by no registry):
// its entry point. It keeps the application context, the debug switch and whether the app is
// ready for new-message broadcasts (those that arrive earlier wait for setAppInited()).
package com.easemob.chat;

import android.content.Context;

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
    }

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
