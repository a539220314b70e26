/*
 * Holds one pregnancy-guide article entry, stored in the local ExpertInte table keyed by the
 * server's Id string and parsed from JSON by getLists.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 专家文章-好孕指南
 */
@Table("ExpertInte")
public class ExpertInte {
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("id")
    public String Id;
    public String ObjectId;
    public String ObjectType;
    public String Title;
    public String Poster;
    public String Summary;

    public ExpertInte() {
    }

    /**
     * Expects a JSON array, and each element becomes an ExpertInte whose Id then serves as its
     * table key.
     */
    public static ArrayList<ExpertInte> getLists(String data) {
        ArrayList<ExpertInte> booklets = JSON.parseObject(data, new TypeReference<ArrayList<ExpertInte>>() {
        });
        return booklets;
    }

}
