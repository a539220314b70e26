/*
 * Holds the details of one shared post, with its whole picture list kept as a single string. It is
 * built from one JSON object, not an array.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;

/**
 * 我晒孕吧详情的实体
 */
public class MoodInfo {
    public String PicList;
    public String MoodId;
    public String Content;
    public String RealName;
    public String Title;

    /**
     * Takes the text of a single JSON object. Keys that have no matching field are skipped, and
     * missing keys leave their fields null.
     */
    public static MoodInfo getMoodInfo(String json) {
        MoodInfo moodInfo = (MoodInfo) JSON.parseObject(json, MoodInfo.class);
        return moodInfo;
    }

    @Override
    public String toString() {
        return "MoodInfo{" +
                "PicList='" + PicList + '\'' +
                ", MoodId='" + MoodId + '\'' +
                ", Content='" + Content + '\'' +
                ", RealName='" + RealName + '\'' +
                ", Title='" + Title + '\'' +
                '}';
    }
}
