package com.share.ibaby.tools;

import android.os.Environment;

/**
 * Where the app keeps the photos it takes and the scaled copies it makes for upload.
 */
public class PhotoPaths {

    public static String getImageDirectory() {
        return Environment.getExternalStorageDirectory().toString() + "/IBaby/cache/photo/";
    }

    /** A new file path for a photo taken with the camera. */
    public static String createPhotoPath() {
        return getImageDirectory() + System.currentTimeMillis() + ".jpg";
    }
}
