/*
 * Holds a video's id, title, duration, size and file path as public fields.
 */
package com.share.ibaby.entity.im;

public class VideoEntity {
    public int ID;

    public String title;

    public int duration;// 时长

    public int size;

    public String filePath;
}
