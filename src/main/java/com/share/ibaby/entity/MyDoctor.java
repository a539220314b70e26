/*
 * Describes one doctor: phone, head picture, department, job title and hospital ids, the Sex and
 * IsAuth flags, info text and nickname. getMyDoctors parses a JSON array into a list, while
 * getDoctor parses a single JSON object into one doctor.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class MyDoctor {

    public String Id;
    public String Phone;
    public String HeadPic;
    public String DepartmentsId;
    public String JobTitleId;
    public String HospitalId;
    /**
     * Sex and IsAuth are booleans, so both read false when the JSON omits them.
     */
    public boolean Sex;
    public String Info;
    public boolean IsAuth;
    public String NickName;

    public MyDoctor() {
    }

    @Override
    public String toString() {
        return "MyDoctor{" +
                "Id='" + Id + '\'' +
                ", Phone='" + Phone + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", DepartmentsId='" + DepartmentsId + '\'' +
                ", JobTitleId='" + JobTitleId + '\'' +
                ", HospitalId='" + HospitalId + '\'' +
                ", Sex=" + Sex +
                ", Info='" + Info + '\'' +
                ", IsAuth=" + IsAuth +
                ", NickName='" + NickName + '\'' +
                '}';
    }

    /**
     * Arguments follow field order. sex and isAuth are the only booleans, at positions seven and
     * nine, and the other eight are Strings, so swapped neighbouring strings still compile.
     */
    public MyDoctor(String id, String phone, String headPic, String departmentsId, String jobTitleId, String hospitalId, boolean sex, String info, boolean isAuth, String nickName) {
        Id = id;
        Phone = phone;
        HeadPic = headPic;
        DepartmentsId = departmentsId;
        JobTitleId = jobTitleId;
        HospitalId = hospitalId;
        Sex = sex;
        Info = info;
        IsAuth = isAuth;
        NickName = nickName;
    }

    public static ArrayList<MyDoctor> getMyDoctors(String json) {
        ArrayList<MyDoctor> myDoctorList = (ArrayList<MyDoctor>) JSON.parseObject(json, new TypeReference<ArrayList<MyDoctor>>() {
        });
        return myDoctorList;
    }

    /**
     * Use this one when the response is a single JSON object. getMyDoctors is the one for an
     * array, and each method's target type matches only its own shape.
     */
    public static MyDoctor getDoctor(String json) {
        MyDoctor myDoctorList = (MyDoctor) JSON.parseObject(json, MyDoctor.class);
        return myDoctorList;
    }
}
