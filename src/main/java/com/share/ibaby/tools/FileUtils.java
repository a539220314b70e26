package com.share.ibaby.tools;

import java.io.File;

/**
 * File checks, and the clearing of the scaled photo copies made for upload.
 */
public class FileUtils {

    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /** Deletes the photos in PhotoPaths' directory, the camera's and their scaled copies, once they are uploaded. */
    public static void clearCache() {
        File[] files = new File(PhotoPaths.getImageDirectory()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
