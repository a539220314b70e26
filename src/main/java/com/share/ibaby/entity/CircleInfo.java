/*
 * A circle post with fastjson parsers for one post or a JSON array of posts, stored in table
 * circle_list. The local _id is an auto-increment key and is private, unlike the other fields.
 * Replies has the type CircleInfo itself, so a post can nest a reply object, and toString prints
 * it in turn.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

@Table("circle_list")
public class CircleInfo {
    /**
     * Auto-increment key generated on insert. It is set in code only through the full constructor.
     */
    @Column("_id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    private int _id;
    public String HeadUrl;
    public String YunWeek;
    public String YunDay;
    public String AddTime;
    /**
     * A plain boolean, so it reads false when the JSON leaves it out.
     */
    public boolean IsTop;
    public String ThemeContext;
    public String UserName;
    public String Id;
    public String UserId;
    public String PicUrl;
    public String City;
    public String Title;
    public String ReplieCount;
    public String ThemeId;
    /**
     * A nested post of the same type. It stays null when absent, and toString then prints "null".
     */
    public CircleInfo Replies;
    public String CityCode;
    public String Floor;
    public String DiarysBak;

    @Override
    public String toString() {
        return "CircleInfo{" +
                "_id=" + _id +
                ", HeadUrl='" + HeadUrl + '\'' +
                ", YunWeek='" + YunWeek + '\'' +
                ", YunDay='" + YunDay + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", IsTop=" + IsTop +
                ", ThemeContext='" + ThemeContext + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Id='" + Id + '\'' +
                ", UserId='" + UserId + '\'' +
                ", PicUrl='" + PicUrl + '\'' +
                ", City='" + City + '\'' +
                ", Title='" + Title + '\'' +
                ", ReplieCount='" + ReplieCount + '\'' +
                ", ThemeId='" + ThemeId + '\'' +
                ", Replies=" + Replies +
                ", CityCode='" + CityCode + '\'' +
                ", Floor='" + Floor + '\'' +
                ", DiarysBak='" + DiarysBak + '\'' +
                '}';
    }

    /**
     * Takes _id too; otherwise it copies each argument into the field of the same name.
     */
    public CircleInfo(int _id, String headUrl, String yunWeek, String yunDay, String addTime, boolean isTop, String themeContext, String userName, String id, String userId, String picUrl, String city, String title, String replieCount, String themeId, CircleInfo replies, String cityCode, String floor, String diarysBak) {
        this._id = _id;
        HeadUrl = headUrl;
        YunWeek = yunWeek;
        YunDay = yunDay;
        AddTime = addTime;
        IsTop = isTop;
        ThemeContext = themeContext;
        UserName = userName;
        Id = id;
        UserId = userId;
        PicUrl = picUrl;
        City = city;
        Title = title;
        ReplieCount = replieCount;
        ThemeId = themeId;
        Replies = replies;
        CityCode = cityCode;
        Floor = floor;
        DiarysBak = diarysBak;
    }

    public CircleInfo() {
    }

    /**
     * The anonymous TypeReference keeps the element type, so each array element becomes a
     * CircleInfo.
     */
    public static ArrayList<CircleInfo> getLists(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<CircleInfo>>() {
        });
    }

    /**
     * Parses a single JSON object, including a nested Replies object if one is present.
     */
    public static CircleInfo getInfo(String json) {
        return JSON.parseObject(json, CircleInfo.class);
    }
}
