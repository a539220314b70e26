/*
 * A weekly record keyed by YunWeek in table careInfo, with each field mapped to a named column and
 * a one-to-many list of SelfRatedHealths entries. Two static parsers turn JSON into a record or
 * into that list. Each logs and returns null when fastjson throws. Self-rated health data exists
 * in two forms: the raw SelfRatedHealths string column and the parsed srhList relation.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.Utils.Logger;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.Mapping;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

@Table("careInfo")
public class CareInfo {
    @Ignore
    public static final String WEEK_ID = "yunWeek";
    /**
     * App-assigned primary key, so each stored record needs YunWeek set.
     */
    @Column("yunWeek")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String YunWeek;
    @Column("weekkey")
    public String Weekkey;
    @Column("bodyChangeInfo")
    public String BodyChangeInfo;
    @Column("bodyChangePoint")
    public String BodyChangePoint;
    @Column("weekMMTipInfo")
    public String WeekMMTipInfo;
    @Column("emotionChangeInfo")
    public String EmotionChangeInfo;
    @Column("emotionChangePoint")
    public String EmotionChangePoint;
    @Column("mMPic")
    public String MMPic;
    @Column("quickeningInfo")
    public String QuickeningInfo;
    @Column("quickeningPoint")
    public String QuickeningPoint;
    @Column("checkBigData")
    public String CheckBigData;
    @Column("id")
    public String Id;
    /**
     * Raw string form. getSrhList can parse JSON of this kind into the list held by srhList.
     */
    @Column("selfRatedHealths")
    public String SelfRatedHealths;

    /**
     * Stored through the ORM's one-to-many mapping rather than as a column of this table.
     */
    @Mapping(Mapping.Relation.OneToMany)
    public ArrayList<SelfRatedHealths> srhList;

    public CareInfo() {
    }

    public CareInfo(String bodyChangeInfo, String bodyChangePoint, String checkBigData, String emotionChangeInfo, String emotionChangePoint, String id, String MMPic, String quickeningInfo, String quickeningPoint, String selfRatedHealths, ArrayList<SelfRatedHealths> srhList, String weekkey, String weekMMTipInfo, String yunWeek) {
        BodyChangeInfo = bodyChangeInfo;
        BodyChangePoint = bodyChangePoint;
        CheckBigData = checkBigData;
        EmotionChangeInfo = emotionChangeInfo;
        EmotionChangePoint = emotionChangePoint;
        Id = id;
        this.MMPic = MMPic;
        QuickeningInfo = quickeningInfo;
        QuickeningPoint = quickeningPoint;
        SelfRatedHealths = selfRatedHealths;
        this.srhList = srhList;
        Weekkey = weekkey;
        WeekMMTipInfo = weekMMTipInfo;
        YunWeek = yunWeek;
    }

    @Override
    public String toString() {
        return "CareInfo{" +
                "BodyChangeInfo='" + BodyChangeInfo + '\'' +
                ", YunWeek='" + YunWeek + '\'' +
                ", QuickeningInfo='" + QuickeningInfo + '\'' +
                ", EmotionChangePoint='" + EmotionChangePoint + '\'' +
                ", Weekkey='" + Weekkey + '\'' +
                ", WeekMMTipInfo='" + WeekMMTipInfo + '\'' +
                ", QuickeningPoint='" + QuickeningPoint + '\'' +
                ", BodyChangePoint='" + BodyChangePoint + '\'' +
                ", CheckBigData='" + CheckBigData + '\'' +
                ", EmotionChangeInfo='" + EmotionChangeInfo + '\'' +
                ", MMPic='" + MMPic + '\'' +
                ", Id='" + Id + '\'' +
                ", SelfRatedHealths='" + SelfRatedHealths + '\'' +
                ", srhList=" + srhList +
                '}';
    }

    /**
     * Returns null instead of throwing when parsing fails, after logging the exception text, so
     * callers must check for null.
     */
    public static CareInfo getCareInfo(String json) {
        CareInfo careInfo = null;
        try {
            careInfo = JSON.parseObject(json, CareInfo.class);
        } catch (Exception ex) {
            Logger.logError("CareInfoJson",ex.toString());
        }
        return careInfo;
    }


    /**
     * Same rule for a JSON array of SelfRatedHealths: null on failure, otherwise a list with the
     * element type kept by the TypeReference.
     */
    public static ArrayList<SelfRatedHealths> getSrhList(String json) {
        ArrayList<SelfRatedHealths> srh = null;
        try {
            srh = JSON.parseObject(json, new TypeReference<ArrayList<SelfRatedHealths>>() {
            });
        } catch (Exception ex) {
            Logger.logError("getSrhList",ex.toString());
        }
        return srh;
    }
}
