/*
 * Estimates the length of an audio file by walking it frame by frame. Each header byte selects a
 * payload size from a table, the position jumps past that frame, and each counted frame adds 20
 * ms. Null-safe emptiness checks for lists sit alongside.
 */
package com.dv.Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class MediaFileUtils {
    public static String shopName = "Myshop";
    public static boolean autoPlay = true;

    /**
     * The compiler picks this overload for arguments typed as ArrayList, and both overloads give
     * the same answer.
     */
    public static boolean isNotEmpty(ArrayList<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /* 获取音频文件时长（秒） */
    public static long getDurationSeconds(File file) {
        int c;
        int count = 0;
        // payload bytes of a frame, indexed by the frame type in its header byte
        int[] bitrates = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0,
                0, 0, 0 };
        int pos;
        long result = -1;
        int head;
        RandomAccessFile dfile = null;

        try {
            try {
                // The finally block closes the file even when seek or read throws.
                dfile = new RandomAccessFile(file, "rw");
                long length = file.length();
                // The walk starts at offset 6, which is the first header byte read.
                pos = 6;
                byte[] buffer = new byte[1];
                while (pos <= length) {
                    dfile.seek(pos);
                    // When pos equals length, the read hits end of file and result is set from the
                    // file size. If a jump lands beyond length, the loop exits with result still
                    // -1.
                    c = dfile.read(buffer, 0, 1);
                    if (c != 1) {
                        if (length > 0) {
                            result = (length - 6) / 650;
                        } else {
                            result = 0;
                        }
                        break;
                    }
                    head = 0 + buffer[0];
                    // Bits 3 to 6 give an index from 0 to 15, even for negative signed bytes; e.g.
                    // 0x3C gives 7, which maps to 31 payload bytes, so pos moves 32.
                    head = (head >> 3) & 0x0F;
                    pos += bitrates[head] + 1;
                    // The count feeds the final integer division; e.g. 500 frames with result -1
                    // give (-1 + 10000) / 1000 = 9 seconds.
                    count++;
                }
            } finally {
                if (dfile != null) {
                    dfile.close();
                }
            }
            // every frame lasts 20 ms
            return (result + count * 20) / 1000;
        } catch (IOException e) {
            // Any failure to read or close the file is logged and reported as 0 seconds.
            Logger.logErrorWithException(MediaFileUtils.class, e);
            return 0;
        }
    }

}
