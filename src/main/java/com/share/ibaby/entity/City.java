package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A province or city of the server's city list; a province holds its cities in SubList.
 */
public class City implements Serializable {

    public String Id;
    public String Name;
    public String Code;
    public String IsOpen;
    public String CityId;
    public String CityCode;
    public ArrayList<City> SubList;

    public City() {
    }

    public static ArrayList<City> getCitys(String data) {
        if (data == null || data.trim().length() == 0) {
            return new ArrayList<City>();
        }
        return JSON.parseObject(data, new TypeReference<ArrayList<City>>() {
        });
    }
}
