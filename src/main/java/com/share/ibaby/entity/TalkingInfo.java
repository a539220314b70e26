/*
 * Stores one message of a talk thread as a table row keyed by Id, tagged with a freeDiagnosisId.
 * Server JSON is parsed into either one message or a list of them. mStatus and isReaded start at 0
 * and false, and JSON that lacks those keys leaves the defaults in place. The constants CREATED
 * and FREEDIAGNOSISID hold the names of the Created and freeDiagnosisId fields as strings.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 私享到对话
 */
@Table(value = "talkingInfo")
public class TalkingInfo {

    @Ignore
    public static final String CREATED = "Created";
    @Ignore
    public static final String FREEDIAGNOSISID = "freeDiagnosisId";

    /**
     * The key is assigned BY_MYSELF, so Id comes from the caller or the parsed JSON, not from the
     * database.
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String Id;
    public String freeDiagnosisId;
    public int ObjectType;
    public String ObjectId, Contents;
    public int ContentType;
    public String ContentUrl, Created;
    public int mStatus = 0;
    public boolean  isReaded = false;

    @Override
    public String toString() {
        return "TalkingInfo{" +
                "Id='" + Id + '\'' +
                ", freeDiagnosisId='" + freeDiagnosisId + '\'' +
                ", ObjectType=" + ObjectType +
                ", ObjectId='" + ObjectId + '\'' +
                ", Contents='" + Contents + '\'' +
                ", ContentType=" + ContentType +
                ", ContentUrl='" + ContentUrl + '\'' +
                ", Created='" + Created + '\'' +
                ", mStatus=" + mStatus +
                '}';
    }

    /**
     * Sets every field except isReaded, which stays false.
     */
    public TalkingInfo(String id, String freeDiagnosisId, int objectType, String objectId, String contents, int contentType, String contentUrl, String created, int status) {
        Id = id;
        this.freeDiagnosisId = freeDiagnosisId;
        ObjectType = objectType;
        ObjectId = objectId;
        Contents = contents;
        ContentType = contentType;
        ContentUrl = contentUrl;
        Created = created;
        this.mStatus = status;
    }

    public TalkingInfo() {
    }

    /**
     * Parses one JSON object into a message; getTalkInfoList handles arrays.
     */
    public static TalkingInfo getTalkingInfo(String json) {
        return JSON.parseObject(json, TalkingInfo.class);
    }

    public static ArrayList<TalkingInfo> getTalkInfoList(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<TalkingInfo>>() {
        });
    }
}
