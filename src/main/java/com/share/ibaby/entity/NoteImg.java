/*
 * Pairs an image path with an integer type for a note. Both values are set through the single
 * constructor, which takes the type first.
 */
package com.share.ibaby.entity;

/**
 * 日志的图片消息实体
 */
public class NoteImg {
    public int imgType;
    public String imgPath;

    @Override
    public String toString() {
        return "CaseImg{" +
                "imgType=" + imgType +
                ", imgPath=" + imgPath +
                '}';
    }

    public NoteImg(int imgType, String imgPath) {
        this.imgType = imgType;
        this.imgPath = imgPath;
    }
}
