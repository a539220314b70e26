/*
 * Parses one JSON object into a chat partner's identity plus flags; ObjectType is a string here,
 * unlike the int in the chat entities.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;

public class ChatStatus {

    public String ObjectId;
    public String ObjectName;
    public String ObjectHead;
    public String ObjectType;
    public int DiagnosisState;
    public boolean IsFriend;
    public boolean IsPatient;

    public static ChatStatus getChatStatus(String json) {
        return JSON.parseObject(json, ChatStatus.class);

    }

}
