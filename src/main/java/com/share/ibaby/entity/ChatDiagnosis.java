/*
 * Carries a chat summary with the same message fields as ChatDetail minus Id, mStatus and
 * isReaded, parsed from JSON as one object or as an array. It has no table annotation and no
 * Parcelable support.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 聊天主要实体
 */
public class ChatDiagnosis {
    public int ChatType;
    public String ChatMainId;
    public int ObjectType;
    public String ObjectId;
    public String ObjectName;
    public String ObjectHead;
    public int ContentType;
    public String ClientMsgId;
    public String Content;
    public String ContentUrl;
    public String ExpandJson;
    public String Created;
    /**
     * NotReadCount is 0 when the JSON omits it, since Java defaults int fields to zero.
     */
    public int NotReadCount;

    @Override
    public String toString() {
        return "ChatDiagnosis{" +
                "ChatType=" + ChatType +
                ", ChatMainId='" + ChatMainId + '\'' +
                ", ObjectType=" + ObjectType +
                ", ObjectId='" + ObjectId + '\'' +
                ", ObjectName='" + ObjectName + '\'' +
                ", ObjectHead='" + ObjectHead + '\'' +
                ", ContentType=" + ContentType +
                ", ClientMsgId='" + ClientMsgId + '\'' +
                ", Content='" + Content + '\'' +
                ", ContentUrl='" + ContentUrl + '\'' +
                ", ExpandJson='" + ExpandJson + '\'' +
                ", Created='" + Created + '\'' +
                ", NotReadCount=" + NotReadCount +
                '}';
    }

    /**
     * Reads a JSON array; the TypeReference subclass carries the generic element type, so the
     * items become ChatDiagnosis objects.
     */
    public static ArrayList<ChatDiagnosis> getChatDiagnosisList(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<ChatDiagnosis>>() {
        });
    }

    /**
     * Reads a single JSON object into a new instance.
     */
    public static ChatDiagnosis getChatDiagnosis(String json) {
        return JSON.parseObject(json, ChatDiagnosis.class);
    }


}
