/*
 * Holds one post the user wrote, with its title, content, add time, replies, comment count and id.
 * getPostInfo builds a list of posts from a JSON array.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class MyPost {

    public String Title;
    public String ThemeContext;
    public String AddTime;
    /**
     * Replies is kept as text, while CommentNum is an int that stays 0 when the JSON leaves it
     * out.
     */
    public String Replies;
    public int CommentNum;
    public String id;

    @Override
    public String toString() {
        return "MyPost{" +
                "Title='" + Title + '\'' +
                ", ThemeContext='" + ThemeContext + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", Replies='" + Replies + '\'' +
                ", CommentNum=" + CommentNum +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * Takes the six values in field order, with commentNum as the only int.
     */
    public MyPost(String title, String themeContext, String addTime, String replies, int commentNum, String id) {
        Title = title;
        ThemeContext = themeContext;
        AddTime = addTime;
        Replies = replies;
        CommentNum = commentNum;
        this.id = id;
    }

    public MyPost() {
    }

    public static ArrayList<MyPost> getPostInfo(String json) {
        ArrayList<MyPost> my = (ArrayList<MyPost>) JSON.parseObject(json, new TypeReference<ArrayList<MyPost>>() {
        });
        return my;
    }
}
