package com.share.ibaby.tools.im;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat's notification switches, kept in SharedPreferences; each is on until it is turned off.
 */
public class ImSettings {

    private static final String PREFERENCES = "im_settings";
    private static final String NOTIFY = "notify";
    private static final String SOUND = "sound";
    private static final String VIBRATE = "vibrate";
    private static final String SPEAKER = "speaker";

    private static ImSettings instance;

    private final SharedPreferences preferences;

    private ImSettings(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized ImSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ImSettings(context.getApplicationContext());
        }
        return instance;
    }

    /** Whether new messages are notified at all. */
    public boolean isNotifyEnabled() {
        return preferences.getBoolean(NOTIFY, true);
    }

    public boolean isSoundEnabled() {
        return preferences.getBoolean(SOUND, true);
    }

    public boolean isVibrateEnabled() {
        return preferences.getBoolean(VIBRATE, true);
    }

    /** Whether voice messages play through the speaker (else the earpiece). */
    public boolean isSpeakerEnabled() {
        return preferences.getBoolean(SPEAKER, true);
    }
}
