// Stand-in for the Easemob IM SDK's com.easemob.util.PathUtil: where chat images and voice
// recordings are kept (on external storage, under easemob/).
package com.easemob.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return new File(Environment.getExternalStorageDirectory(), "easemob/image");
    }

    public File getVoicePath() {
        return new File(Environment.getExternalStorageDirectory(), "easemob/voice");
    }
}
