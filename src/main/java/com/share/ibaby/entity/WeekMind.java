/*
 * Maps one row of the WeekMind table, keyed by Id stored in the ID column with the value set by
 * the app, and parses a JSON array into a list of such rows with fastjson.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

@Table("WeekMind")
public class WeekMind {

    @Column("ID")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String Id;

    public String ObjectId;

    public String ObjectType;

    public String Poster;

    public String Summary;

    public String Title;

    public static ArrayList<WeekMind> getWeekMindList(String data) {
        return JSON.parseObject(data, new TypeReference<ArrayList<WeekMind>>() {
        });
    }
}
