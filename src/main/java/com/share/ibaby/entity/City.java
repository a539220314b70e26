package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A city of the server's city lists (doctors' cities: Id, Code, IsOpen; location picker: CityId,
 * CityCode and the districts in SubList), cached in the database.
 */
@Table("city")
public class City implements Serializable {
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    public String Id;
    public String Name;
    public String Code;
    public String IsOpen;
    public String CityId;
    public String CityCode;
    public ArrayList<City> SubList;

    public static ArrayList<City> getCitys(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<City>>() {
        });
    }
}
