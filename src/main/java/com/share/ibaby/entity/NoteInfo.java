/*
 * Holds one calendar-detail entry: its content, a file URL, the publish, add and create dates, the
 * owning and creating user, the IsShare, IsHtml and IsDelete flags, Matter, Symptom, YunWeek,
 * YunDay and DiarysBak. Every field is a String, flags and numbers included, so any test or
 * arithmetic on them needs conversion first. The fields carry ORM column names, and getNoteInfo
 * parses a JSON array of entries.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;

import java.util.ArrayList;

/**
 * 孕历详情实体
 */
public class NoteInfo {

    /**
     * Id is the primary key with assign type BY_MYSELF. Its column name is lower-case id, while
     * the other columns keep the capitalisation of their field names.
     */
    @Column("id")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String Id;
    @Column("Content")
    public String Content;
    @Column("FileUrl")
    public String FileUrl;
    @Column("PubDate")
    public String PubDate;
    @Column("AddTime")
    public String AddTime;
    @Column("UserId")
    public String UserId;
    @Column("ConType")
    public String ConType;
    /**
     * IsShare, IsHtml and IsDelete are Strings, not booleans, so the server's value is kept as
     * text and any check must compare strings.
     */
    @Column("IsShare")
    public String IsShare;
    @Column("IsHtml")
    public String IsHtml;
    @Column("MultimediaType")
    public String MultimediaType;
    @Column("CreateDate")
    public String CreateDate;
    @Column("CreateUser")
    public String CreateUser;
    @Column("IsDelete")
    public String IsDelete;
    @Column("Matter")
    public String Matter;
    @Column("Symptom")
    public String Symptom;
    /**
     * YunWeek and YunDay are Strings too; convert them to numbers before computing with them, and
     * expect null when the JSON omits them.
     */
    @Column("YunWeek")
    public String YunWeek;
    @Column("YunDay")
    public String YunDay;
    @Column("DiarysBak")
    public String DiarysBak;

    public NoteInfo() {
    }

    /**
     * Takes eighteen String arguments in field order, so the compiler cannot catch two swapped
     * neighbours such as pubDate and addTime.
     */
    public NoteInfo(String id, String content, String fileUrl, String pubDate, String addTime, String userId, String conType, String isShare, String isHtml, String multimediaType, String createDate, String createUser, String isDelete, String matter, String symptom, String yunWeek, String yunDay, String diarysBak) {
        Id = id;
        Content = content;
        FileUrl = fileUrl;
        PubDate = pubDate;
        AddTime = addTime;
        UserId = userId;
        ConType = conType;
        IsShare = isShare;
        IsHtml = isHtml;
        MultimediaType = multimediaType;
        CreateDate = createDate;
        CreateUser = createUser;
        IsDelete = isDelete;
        Matter = matter;
        Symptom = symptom;
        YunWeek = yunWeek;
        YunDay = yunDay;
        DiarysBak = diarysBak;
    }

    @Override
    public String toString() {
        return "NoteInfo{" +
                "Id='" + Id + '\'' +
                ", Content='" + Content + '\'' +
                ", FileUrl='" + FileUrl + '\'' +
                ", PubDate='" + PubDate + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", UserId='" + UserId + '\'' +
                ", ConType='" + ConType + '\'' +
                ", IsShare='" + IsShare + '\'' +
                ", IsHtml='" + IsHtml + '\'' +
                ", MultimediaType='" + MultimediaType + '\'' +
                ", CreateDate='" + CreateDate + '\'' +
                ", CreateUser='" + CreateUser + '\'' +
                ", IsDelete='" + IsDelete + '\'' +
                ", Matter='" + Matter + '\'' +
                ", Symptom='" + Symptom + '\'' +
                ", YunWeek='" + YunWeek + '\'' +
                ", YunDay='" + YunDay + '\'' +
                ", DiarysBak='" + DiarysBak + '\'' +
                '}';
    }

    public static ArrayList<NoteInfo> getNoteInfo(String json) {
        ArrayList<NoteInfo> info = (ArrayList<NoteInfo>) JSON.parseObject(json, new TypeReference<ArrayList<NoteInfo>>() {
        });
        return info;
    }
}
