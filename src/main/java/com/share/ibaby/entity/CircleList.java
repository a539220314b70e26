/*
 * A summary row of a circle post in table circle_list, keyed by an app-assigned id string, with a
 * parser for JSON arrays of rows.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

@Table("circle_list")
public class CircleList {
    /**
     * App-assigned key, stored in column "id".
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("id")
    public String id;
    public String UserName;
    public String Title;
    public String ThemeContext;
    public String YunWeek;
    public String YunDay;
    public String City;
    public String HeadPic;
    public String PicUrl;
    public boolean IsTop;
    public String CreateTime;
    /**
     * An int, so it reads 0 when the JSON leaves it out.
     */
    public int CommentNum;
    public String DiarysBak;

    public CircleList() {
    }

    @Override
    public String toString() {
        return "CircleList{" +
                "id='" + id + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Title='" + Title + '\'' +
                ", ThemeContext='" + ThemeContext + '\'' +
                ", YunWeek='" + YunWeek + '\'' +
                ", YunDay='" + YunDay + '\'' +
                ", City='" + City + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", PicUrl='" + PicUrl + '\'' +
                ", IsTop=" + IsTop +
                ", CreateTime='" + CreateTime + '\'' +
                ", CommentNum=" + CommentNum +
                ", DiarysBak='" + DiarysBak + '\'' +
                '}';
    }

    /**
     * The argument oicUrl fills HeadPic, and picUrl fills PicUrl; the arguments follow the field
     * order.
     */
    public CircleList(String id, String userName, String title, String themeContext, String yunWeek, String yunDay, String city, String oicUrl, String picUrl, boolean isTop, String createTime, int commentNum, String diarysBak) {
        this.id = id;
        UserName = userName;
        Title = title;
        ThemeContext = themeContext;
        YunWeek = yunWeek;
        YunDay = yunDay;
        City = city;
        HeadPic = oicUrl;
        PicUrl = picUrl;
        IsTop = isTop;
        CreateTime = createTime;
        CommentNum = commentNum;
        DiarysBak = diarysBak;
    }

    /**
     * The anonymous TypeReference keeps the element type, so each array element becomes a
     * CircleList.
     */
    public static ArrayList<CircleList> getLists(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<CircleList>>() {
        });
    }
}
