/*
 * Represents a hospital as an id and a name stored as a row of the hospital table, and builds
 * lists of them from a JSON array, either passed in directly or kept in preferences by save.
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

@Table("hospital")
public class BaseHospital {
    @Column("id")
    @PrimaryKey(PrimaryKey.AssignType.AUTO_INCREMENT)
    private String id;
    @Column("hospitalName")
    private String hospitalName;

    public BaseHospital() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public BaseHospital(String id, String hospitalName) {
        this.id = id;
        this.hospitalName = hospitalName;
    }

    /**
     * When StringUtils reports json as empty, this returns a new empty list without parsing;
     * otherwise fastjson reads the string as an array of objects with id and hospitalName.
     */
    public static ArrayList<BaseHospital> getHospitals(String json) {
        if (!StringUtils.isEmpty(json))
            return JSON.parseObject(json, new TypeReference<ArrayList<BaseHospital>>() {
            });
        else
            return new ArrayList<>();
    }

    public static ArrayList<BaseHospital> getHospitals(Context ctx) {
        // Reads the value stored under the simple name of Hospital, the same key save writes. The
        // default is an empty string, so nothing saved yet gives an empty list.
        String json = (String) PreferenceUtils.getPreference(ctx, Hospital.class.getSimpleName(), "");
        if (!StringUtils.isEmpty(json))
            return JSON.parseObject(json, new TypeReference<ArrayList<BaseHospital>>() {
            });
        else
            return new ArrayList<>();
    }


    public static void save(Context ctx, String json) {

        // Stores json as given. getHospitals(Context) parses it later, so it must be a JSON array
        // of hospital objects.
        PreferenceUtils.putPreference(ctx, Hospital.class.getSimpleName(), json);
    }
}
