/*
 * Holds one diet category (name, id, icon picture and type), maps it to the kdgFoodCategory table
 * through the ORM annotations, and builds a list of categories from a JSON array.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 饮食调理分类
 */
@Table("kdgFoodCategory")
public class KdgFoodCategory {
    @Column("categoryName")
    public String CategoryName;
    /**
     * Id is the primary key, with assign type BY_MYSELF rather than the AUTO_INCREMENT that
     * Pregnancy uses.
     */
    @Column("id")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String Id;
    @Column("iconPic")
    public String IconPic;
    @Column("type")
    public String Type;

    public KdgFoodCategory() {
    }

    public KdgFoodCategory(String categoryName, String iconPic, String id, String type) {
        CategoryName = categoryName;
        IconPic = iconPic;
        Id = id;
        Type = type;
    }

    @Override
    public String toString() {
        return "KnowledgeCategory{" +
                "CategoryName='" + CategoryName + '\'' +
                ", Id='" + Id + '\'' +
                ", IconPic='" + IconPic + '\'' +
                ", Type='" + Type + '\'' +
                '}';
    }

    /**
     * The anonymous TypeReference subclass keeps the generic element type at runtime, so fastjson
     * builds KdgFoodCategory objects rather than plain maps. The input must be a JSON array.
     */
    public static ArrayList<KdgFoodCategory> getCateInfo(String json) {
        ArrayList<KdgFoodCategory> list = (ArrayList<KdgFoodCategory>) JSON.parseObject(json, new TypeReference<ArrayList<KdgFoodCategory>>() {
        });
        return list;
    }
}
