/*
 * Models one comment entry in a mood's comment feed, parsed from a JSON array by getFeeds. Each
 * entry points back to its mood through MoodId, and to a parent comment through ParentId and the
 * parent author's id and name.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class FeedInfo {

    /**
     * Parses a JSON array into a list; it behaves the same even though it is declared above the
     * fields.
     */
    public static ArrayList<FeedInfo> getFeeds(String data) {
        ArrayList<FeedInfo> feedInfos = JSON.parseObject(data, new TypeReference<ArrayList<FeedInfo>>() {
        });
        return feedInfos;
    }

    public String Id;
    public String MoodId;
    public String UserId;
    public String UserName;
    public String UserHead;
    /**
     * UserType is an int here, unlike the string UserType in Comment, yet toString still prints it
     * inside quotes.
     */
    public int UserType;
    public String AddTime;
    public String CommentInfo;
    public String ParentId;
    public String ToParentComentUserId;
    public String ParentComentUserName;

    @Override
    public String toString() {
        return "FeedInfo{" +
                "Id='" + Id + '\'' +
                ", MoodId='" + MoodId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", UserName='" + UserName + '\'' +
                ", UserHead='" + UserHead + '\'' +
                ", UserType='" + UserType + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", CommentInfo='" + CommentInfo + '\'' +
                ", ParentId='" + ParentId + '\'' +
                ", ToParentComentUserId='" + ToParentComentUserId + '\'' +
                ", ParentComentUserName='" + ParentComentUserName + '\'' +
                '}';
    }
}
