/*
 * Represents a summary of one image-and-text consultation with the doctor, the latest message and
 * the evaluation, created only by parsing a JSON array through getImageChatList.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 图文问诊实体
 */

public class ImageChat {

    public String DoctorId;
    public String DoctorName;
    public String DoctorHead;
    public String ChatMainId;
    public String LatestContent;
    public String AddTime;
    public int EvaluateScore;
    public int EvaluateState;
    public String EvaluateContent;

    /**
     * The TypeReference keeps the element type, so the items become ImageChat objects.
     */
    public static ArrayList<ImageChat> getImageChatList(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<ImageChat>>() {
        });
    }
}
