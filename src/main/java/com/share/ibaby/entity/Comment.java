/*
 * Models one comment or reply on a mood post, parsed from server JSON through getComments. A reply
 * carries the comment it answers in RMoodComent, so one instance can hold a chain of nested
 * comments, and toString prints that chain by recursing into it.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 评论（回复）
 */
public class Comment {
    public String UserType;
    public String ParentId;
    public String MoodId;
    public String ParentComentUserName;
    public String CommentInfo;
    /**
     * Holds a full Comment, so a nested JSON object maps to a nested instance; it stays null when
     * the JSON has no such object.
     */
    public Comment RMoodComent;//回复的评论
    public String UserName;
    public String Id;
    public String UserId;
    public String HeadPic;
    public String AddTime;

    public Comment() {

    }

    @Override
    public String toString() {
        return "Comment{" +
                "UserType='" + UserType + '\'' +
                ", ParentId='" + ParentId + '\'' +
                ", MoodId='" + MoodId + '\'' +
                ", ParentComentUserName='" + ParentComentUserName + '\'' +
                ", CommentInfo='" + CommentInfo + '\'' +
                ", RMoodComent=" + RMoodComent +
                ", UserName='" + UserName + '\'' +
                ", Id='" + Id + '\'' +
                ", UserId='" + UserId + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", AddTime='" + AddTime + '\'' +
                '}';
    }

    public Comment(String userType, String parentId, String moodId, String parentComentUserName, String commentInfo, Comment rMoodComent, String userName, String id, String userId, String headPic, String addTime) {
        UserType = userType;
        ParentId = parentId;
        MoodId = moodId;
        ParentComentUserName = parentComentUserName;
        CommentInfo = commentInfo;
        RMoodComent = rMoodComent;
        UserName = userName;
        Id = id;
        UserId = userId;
        HeadPic = headPic;
        AddTime = addTime;
    }

    /**
     * Expects a JSON array: each element becomes a Comment, and any nested RMoodComent object
     * becomes another Comment inside it.
     */
    public static ArrayList<Comment> getComments(String data) {
        ArrayList<Comment> comments = JSON.parseObject(data, new TypeReference<ArrayList<Comment>>() {
        });
        return comments;
    }
}
