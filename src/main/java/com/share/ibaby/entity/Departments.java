/*
 * Maps a department, with an id, a name and a parent id, to the deparments table, and keeps
 * department lists as JSON text in preferences. save writes the raw string under the key
 * "Departments", and the Context overload of getDepartmentses reads that key back. The String
 * overload parses text handed to it directly. Both overloads return an empty list when the text is
 * empty.
 */
package com.share.ibaby.entity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.StringUtils;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 科室
 */
@Table("deparments")
public class Departments {
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    @Column("id")
    private String id;
    @Column("departmentsName")
    private String departmentsName;
    @Column("parentId")
    private String parentId;

    public Departments() {
    }

    @Override
    public String toString() {
        return "Departments{" +
                "id='" + id + '\'' +
                ", departmentsName='" + departmentsName + '\'' +
                ", parentId='" + parentId + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDepartmentsName() {
        return departmentsName;
    }

    public void setDepartmentsName(String departmentsName) {
        this.departmentsName = departmentsName;
    }

    public String getParentId() {
        return parentId;
    }

    public Departments(String id, String departmentsName, String parentId) {
        this.id = id;
        this.departmentsName = departmentsName;
        this.parentId = parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Parses a JSON array of department objects. The anonymous TypeReference subclass lets
     * fastjson see the element type Departments, which erasure would otherwise drop. Empty input
     * skips parsing and yields a new empty list.
     */
    public static ArrayList<Departments> getDepartmentses(String data) {
        ArrayList<Departments> jobTitles = StringUtils.isEmpty(data) ? new ArrayList<Departments>() :
                JSON.parseObject(data,
                        new TypeReference<ArrayList<Departments>>() {
                        });
        return jobTitles;
    }

    public static ArrayList<Departments> getDepartmentses(Context context) {
        // The default of "" sends a missing entry into the empty-list branch. The key is the
        // simple class name, so it must stay the same as the one save writes.
        String data = (String) PreferenceUtils.getPreference(context, Departments.class.getSimpleName(), "");
        ArrayList<Departments> jobTitles = StringUtils.isEmpty(data) ? new ArrayList<Departments>() :
                JSON.parseObject(data,
                        new TypeReference<ArrayList<Departments>>() {
                        });
        return jobTitles;
    }

    /**
     * Stores data as given, without parsing, so it replaces any earlier list and is only parsed
     * when read back.
     */
    public static void save(Context context, String data) {
        PreferenceUtils.putPreference(context, Departments.class.getSimpleName(), data);
    }
}
