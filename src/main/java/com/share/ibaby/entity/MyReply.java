/*
 * Holds one reply the user made: its subject, reply text, add time, the Invisible value, author,
 * reply count and the ThemeId it belongs to. getMyReplyInfo builds a list of replies from a JSON
 * array.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class MyReply {

    public String Subject;
    public String ReCommentInfo;
    public String AddTime;
    public String Invisible;
    public String Author;
    /**
     * ReplyCount is the only numeric field and defaults to 0, while Invisible is kept as text and
     * not as a boolean.
     */
    public int ReplyCount;
    public String ThemeId;

    /**
     * Arguments follow field order, and replyCount at position six is the only int.
     */
    public MyReply(String subject, String reCommentInfo, String addTime, String invisible, String author, int replyCount, String themeId) {
        Subject = subject;
        ReCommentInfo = reCommentInfo;
        AddTime = addTime;
        Invisible = invisible;
        Author = author;
        ReplyCount = replyCount;
        ThemeId = themeId;
    }

    public MyReply() {
    }

    @Override
    public String toString() {
        return "MyReply{" +
                "Subject='" + Subject + '\'' +
                ", ReCommentInfo='" + ReCommentInfo + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", Invisible='" + Invisible + '\'' +
                ", Author='" + Author + '\'' +
                ", ReplyCount=" + ReplyCount +
                ", ThemeId='" + ThemeId + '\'' +
                '}';
    }

    public static ArrayList<MyReply> getMyReplyInfo(String json) {
        ArrayList<MyReply> my = JSON.parseObject(json, new TypeReference<ArrayList<MyReply>>() {
        });
        return my;
    }


}
