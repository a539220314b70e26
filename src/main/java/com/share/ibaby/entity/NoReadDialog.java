/*
 * Holds one unread message with sender and doctor details, parsed from JSON either as one object
 * or as an array. toString prints all nine fields.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 未读消息实体
 */

public class NoReadDialog {
    public String Id;
    public String Content;
    public String Attachment;
    public String UserId;
    public String NickName;
    public String HeadPic;
    public String DoctorId;
    /**
     * State is 0 when the JSON omits it.
     */
    public int State;
    public String Created;

    @Override
    public String toString() {
        return "NoReadDialog{" +
                "Id='" + Id + '\'' +
                ", Content='" + Content + '\'' +
                ", Attachment='" + Attachment + '\'' +
                ", UserId='" + UserId + '\'' +
                ", NickName='" + NickName + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", DoctorId='" + DoctorId + '\'' +
                ", State=" + State +
                ", Created='" + Created + '\'' +
                '}';
    }

    /**
     * Parses an array; the anonymous TypeReference keeps ArrayList<NoReadDialog> at runtime, so
     * the elements are NoReadDialog objects and not maps.
     */
    public static ArrayList<NoReadDialog> getNoReadDialogList(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<NoReadDialog>>() {
        });
    }

    /**
     * Parses a single object into a new instance.
     */
    public static NoReadDialog getNoReadDialog(String json) {
        return JSON.parseObject(json, NoReadDialog.class);
    }

}
