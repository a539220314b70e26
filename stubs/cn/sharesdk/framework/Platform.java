// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: one sign-in/share service (QQ, WeChat,
// Weibo). The services cannot be reached from here: a sign-in (showUser) answers onCancel to the
// listener, on the main thread's looper, as when the user backs out; no account is ever valid.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Whether to sign in through the platform's own app; there is none here either way. */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        answerCancelled(listener, ACTION_USER_INFOR);
    }

    void answerCancelled(final PlatformActionListener listener, final int action) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel(Platform.this, action);
                }
            }
        });
    }
}
