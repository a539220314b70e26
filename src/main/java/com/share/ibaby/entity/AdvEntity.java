/*
 * An advertisement record stored in the AdvEntity table under its ID, with a helper that parses a
 * JSON array of such records.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

@Table("AdvEntity")
public class AdvEntity {
    /**
     * The key is assigned by the app rather than generated, so a stored row needs ID filled in.
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("ID")
    public String ID;
    public int ObjectType;
    public String Title;
    public String Pic;
    public String Url;
    public String ObjectId;
    public String Content;
    public String ClickCount;
    public String Created;

    @Override
    public String toString() {
        return "AdvEntity{" +
                "ID='" + ID + '\'' +
                ", ObjectType=" + ObjectType +
                ", Title='" + Title + '\'' +
                ", Pic='" + Pic + '\'' +
                ", Url='" + Url + '\'' +
                ", ObjectId='" + ObjectId + '\'' +
                ", Content='" + Content + '\'' +
                ", ClickCount='" + ClickCount + '\'' +
                ", Created='" + Created + '\'' +
                '}';
    }

    /**
     * Parses a JSON array with fastjson. The anonymous TypeReference subclass keeps the generic
     * element type, so each element becomes an AdvEntity rather than a generic map.
     */
    public static ArrayList<AdvEntity> getAdvList(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<AdvEntity>>() {
        });
    }


}
