/*
 * Describes a hospital as sent by the server, parsed from a JSON array into a list by
 * getHospitals. Every field, including the coordinates and the sort number, is kept as a string.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 医院
 */
public class Hospital {

    public String HospitalAddr;
    public String CityId;
    public String HospitalName;
    public String HospitalTel;
    public String HospitalInfo;
    /**
     * Latitude and Longitude are strings, so any code that needs numbers must parse them first and
     * handle text that does not parse.
     */
    public String Latitude;
    /**
     * SortNum is also text, so sorting it as a string puts "10" before "9"; numeric order needs
     * parsing first.
     */
    public String SortNum;
    public String Longitude;
    public String Id;
    public String AddTime;

    public Hospital()
    {

    }

    /**
     * All ten parameters are strings in field order, so two swapped arguments still compile
     * without error.
     */
    public Hospital(String hospitalAddr, String cityId, String hospitalName, String hospitalTel, String hospitalInfo, String latitude, String sortNum, String longitude, String id, String addTime) {
        HospitalAddr = hospitalAddr;
        CityId = cityId;
        HospitalName = hospitalName;
        HospitalTel = hospitalTel;
        HospitalInfo = hospitalInfo;
        Latitude = latitude;
        SortNum = sortNum;
        Longitude = longitude;
        Id = id;
        AddTime = addTime;
    }

    @Override
    public String toString() {
        return "Hospital{" +
                "HospitalAddr='" + HospitalAddr + '\'' +
                ", CityId='" + CityId + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", HospitalTel='" + HospitalTel + '\'' +
                ", HospitalInfo='" + HospitalInfo + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", SortNum='" + SortNum + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Id='" + Id + '\'' +
                ", AddTime='" + AddTime + '\'' +
                '}';
    }

    /**
     * Expects a JSON array, and each object becomes a Hospital with its keys matched to the field
     * names.
     */
    public static ArrayList<Hospital> getHospitals(String data) {
        ArrayList<Hospital> hospitals = JSON.parseObject(data,
                new TypeReference<ArrayList<Hospital>>() {
                });
        return hospitals;
    }
}
