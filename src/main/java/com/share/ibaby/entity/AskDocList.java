/*
 * A doctor list entry persisted in table ask_doclist under its Id, with fastjson helpers that
 * parse a JSON array into entries and serialize a list back to JSON.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

@Table("ask_doclist")
public class AskDocList {
    /**
     * App-assigned key, stored in column "id".
     */
    @Column("id")
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String Id;
    public String Info;
    public String HeadPic;
    public String RealName;
    public String DepartmentsName;
    public String JobTitleName;

    /**
     * The anonymous TypeReference keeps the element type, so each array element is built as an
     * AskDocList.
     */
    public static ArrayList<AskDocList> getAskDocLists(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<AskDocList>>() {
        });
    }

    /**
     * The reverse of getAskDocLists: it turns the list into a JSON array string.
     */
    public static String getStringList(ArrayList<AskDocList> invitationInfos) {
        return JSON.toJSONString(invitationInfos);
    }

    @Override
    public String toString() {
        return "AskDocList{" +
                "Id='" + Id + '\'' +
                ", Info='" + Info + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", RealName='" + RealName + '\'' +
                ", DepartmentsName='" + DepartmentsName + '\'' +
                ", JobTitleName='" + JobTitleName + '\'' +
                '}';
    }

    /**
     * An empty constructor kept next to the full one, so instances can be created without
     * arguments and filled field by field.
     */
    public AskDocList() {
    }

    public AskDocList(String id, String info, String headPic, String realName, String departmentsName, String jobTitleName) {
        Id = id;
        Info = info;
        HeadPic = headPic;
        RealName = realName;
        DepartmentsName = departmentsName;
        JobTitleName = jobTitleName;
    }

}
