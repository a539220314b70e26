/*
 * Holds one home-page recommendation entry with a display name, title, icon, summary and poster,
 * plus ObjectType and ObjectId for what it points at. getLists parses a JSON array of these
 * entries. The class is tied to the MainPageRecommend table, with Id as the primary key.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 首页推荐
 */
@Table("MainPageRecommend")
public class MainPageRecommend {
    @Column("id")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String Id;
    public String Name;
    public String ObjectType;
    public String Title;
    public String ObjectId;
    public String Icon;
    public String Summary;
    public String Poster;

    public MainPageRecommend() {
    }

    /**
     * All eight arguments are Strings, in the order id, name, objectType, title, objectId, icon,
     * summary, poster, so a swapped pair still compiles.
     */
    public MainPageRecommend(String id, String name, String objectType, String title, String objectId, String icon, String summary, String poster) {
        Id = id;
        Name = name;
        ObjectType = objectType;
        Title = title;
        ObjectId = objectId;
        Icon = icon;
        Summary = summary;
        Poster = poster;
    }

    @Override
    public String toString() {
        return "MainPageRecommend{" +
                "Id='" + Id + '\'' +
                ", Name='" + Name + '\'' +
                ", ObjectType='" + ObjectType + '\'' +
                ", Title='" + Title + '\'' +
                ", ObjectId='" + ObjectId + '\'' +
                ", Icon='" + Icon + '\'' +
                ", Summary='" + Summary + '\'' +
                ", Poster='" + Poster + '\'' +
                '}';
    }
    public static ArrayList<MainPageRecommend> getLists(String json){
        ArrayList<MainPageRecommend> recommends= (ArrayList<MainPageRecommend>)JSON.parseObject(json,new TypeReference<ArrayList<MainPageRecommend>>(){});
        return  recommends;
    }
}
