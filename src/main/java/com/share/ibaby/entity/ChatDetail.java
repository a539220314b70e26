/*
 * Describes one chat message, stored in the chatDetail table and parsed from JSON either singly or
 * as an array. The primary key is ClientMsgId, not Id, so two messages with the same ClientMsgId
 * identify the same row. mStatus and isReaded are set by the parsers only if the JSON carries
 * them; otherwise they keep their field defaults.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 聊天内容实体
 */

@Table("chatDetail")
public class ChatDetail {
    /**
     * Each of these three constants equals the name of a field below: ChatMainId, Created and
     * isReaded.
     */
    @Ignore
    public static final String CHATMAINID = "ChatMainId";
    @Ignore
    public static final String CREATED = "Created";
    @Ignore
    public static final String IS_READED = "isReaded";

    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String ClientMsgId;
    public int ChatType;
    public String ChatMainId;
    public int ObjectType;
    public String ObjectId;
    public String ObjectName;
    public String ObjectHead;
    public int ContentType;
    public String Content;
    public String ContentUrl;
    public String ExpandJson;
    public String Created;
    public String Id;
    public int NotReadCount;

    /**
     * Starts at 2 for every new or parsed message unless the JSON sets it.
     */
    public int mStatus = 2;

    public boolean isReaded = false;

    /**
     * Includes every instance field except Id.
     */
    @Override
    public String toString() {
        return "ChatDetail{" +
                "ClientMsgId='" + ClientMsgId + '\'' +
                ", ChatType=" + ChatType +
                ", ChatMainId='" + ChatMainId + '\'' +
                ", ObjectType=" + ObjectType +
                ", ObjectId='" + ObjectId + '\'' +
                ", ObjectName='" + ObjectName + '\'' +
                ", ObjectHead='" + ObjectHead + '\'' +
                ", ContentType=" + ContentType +
                ", Content='" + Content + '\'' +
                ", ContentUrl='" + ContentUrl + '\'' +
                ", ExpandJson='" + ExpandJson + '\'' +
                ", Created='" + Created + '\'' +
                ", NotReadCount=" + NotReadCount +
                ", mStatus=" + mStatus +
                ", isReaded=" + isReaded +
                '}';
    }

    /**
     * Parses one JSON object; getChatDetails handles arrays.
     */
    public static ChatDetail getChatDetail(String json) {
        return JSON.parseObject(json, ChatDetail.class);
    }

    /**
     * Parses a JSON array; the anonymous TypeReference subclass preserves ArrayList<ChatDetail>,
     * so the elements become ChatDetail objects.
     */
    public static ArrayList<ChatDetail> getChatDetails(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<ChatDetail>>() {
        });
    }
}
