package com.share.ibaby.tools;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on the external storage (under IBaby/, as AppConfig's cache folders).
 */
public class AppStorage {

    private static AppStorage instance;

    private final File root;

    private AppStorage() {
        root = new File(Environment.getExternalStorageDirectory(), "IBaby");
    }

    public static synchronized AppStorage getInstance() {
        if (instance == null) {
            instance = new AppStorage();
        }
        return instance;
    }

    /** Photos taken with the camera for a chat. */
    public File getPhotoDirectory() {
        return new File(root, "photo");
    }

    /** Recorded and downloaded voice messages (AppConfig.voiceCacheDir). */
    public File getVoiceDirectory() {
        return new File(root, "cache/voice");
    }
}
