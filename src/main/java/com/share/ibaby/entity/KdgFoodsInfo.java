/*
 * Describes one food entry with its title, picture, intro and food text, plus a run of paired
 * fields such as YunSupport with YunSupportInfo, each pairing a support value with its explanatory
 * text. The class is stored in the kdgFoodsInfo table and filled from a JSON array by
 * getFoodsInfo. parentId is a column like the rest, and the Parent_Id constant holds the same text
 * as that column's name.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 食物调理信息
 */
@Table("kdgFoodsInfo")
public class KdgFoodsInfo {
    @Ignore
    public static final String Parent_Id = "parentId";
    @Column("babySupoport")
    public String BabySupoport;
    @Column("babySupoportInfo")
    public String BabySupoportInfo;
    @Column("confinementSupport")
    public String ConfinementSupport;
    @Column("confinementSupportInfo")
    public String ConfinementSupportInfo;
    @Column("foodInfo")
    public String FoodInfo;
    /**
     * Primary key, with assign type BY_MYSELF rather than the AUTO_INCREMENT that Pregnancy uses.
     */
    @Column("id")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String Id;
    @Column("intro")
    public String Intro;
    @Column("nursingSupport")
    public String NursingSupport;
    @Column("nursingSupportInfo")
    public String NursingSupportInfo;
    @Column("parentId")         //自定义字段 用于保存所属食材的类型ID
    public String parentId;
    @Column("pic")
    public String Pic;
    @Column("title")
    public String Title;
    @Column("yunSupport")
    public String YunSupport;
    @Column("yunSupportInfo")
    public String YunSupportInfo;

    public KdgFoodsInfo() {
    }

    /**
     * Takes all fourteen fields in alphabetical order of their parameter names, with parentId
     * between nursingSupportInfo and pic. Every argument is a String, so two swapped neighbours
     * still compile.
     */
    public KdgFoodsInfo(String babySupoport, String babySupoportInfo, String confinementSupport, String confinementSupportInfo, String foodInfo, String id, String intro, String nursingSupport, String nursingSupportInfo, String parentId, String pic, String title, String yunSupport, String yunSupportInfo) {
        BabySupoport = babySupoport;
        BabySupoportInfo = babySupoportInfo;
        ConfinementSupport = confinementSupport;
        ConfinementSupportInfo = confinementSupportInfo;
        FoodInfo = foodInfo;
        Id = id;
        Intro = intro;
        NursingSupport = nursingSupport;
        NursingSupportInfo = nursingSupportInfo;
        this.parentId = parentId;
        Pic = pic;
        Title = title;
        YunSupport = yunSupport;
        YunSupportInfo = yunSupportInfo;
    }

    @Override
    public String toString() {
        return "KdgFoodsInfo{" +
                "BabySupoport='" + BabySupoport + '\'' +
                ", Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", Pic='" + Pic + '\'' +
                ", Intro='" + Intro + '\'' +
                ", FoodInfo='" + FoodInfo + '\'' +
                ", YunSupport='" + YunSupport + '\'' +
                ", YunSupportInfo='" + YunSupportInfo + '\'' +
                ", ConfinementSupport='" + ConfinementSupport + '\'' +
                ", ConfinementSupportInfo='" + ConfinementSupportInfo + '\'' +
                ", NursingSupport='" + NursingSupport + '\'' +
                ", NursingSupportInfo='" + NursingSupportInfo + '\'' +
                ", BabySupoportInfo='" + BabySupoportInfo + '\'' +
                ", parentId='" + parentId + '\'' +
                '}';
    }

    /**
     * Expects a JSON array. Each element becomes a KdgFoodsInfo whose fields are set from keys of
     * the same name, and a field whose key is absent keeps its null default; this applies to
     * parentId as well.
     */
    public static ArrayList<KdgFoodsInfo> getFoodsInfo(String json) {
        ArrayList<KdgFoodsInfo> list = (ArrayList<KdgFoodsInfo>) JSON.parseObject(json, new TypeReference<ArrayList<KdgFoodsInfo>>() {
        });
        return list;
    }
}
