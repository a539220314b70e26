/*
 * Describes a private health doctor as a database row keyed by Id and parses server JSON into it.
 * getPrivateDoctor reads one object and getPrivateDoctorList reads an array; in both cases
 * fastjson matches JSON keys to the public field names.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 私人保健医生
 */
@Table(value = "privateDoctor")
public class PrivateDoctor {

    /**
     * Id is stored in column id and must be set by the app before saving, since the key is
     * assigned BY_MYSELF.
     */
    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("id")
    public String Id;
    public String RealName;
    public String HeadPic;
    public String DepartmentsName;
    public String JobTitleName;
    public String HospitalName;
    public boolean IsAuth;
    public boolean IsDiagnosis;

    @Override
    public String toString() {
        return "PrivateDoctor{" +
                "Id='" + Id + '\'' +
                ", RealName='" + RealName + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", DepartmentsName='" + DepartmentsName + '\'' +
                ", JobTitleName='" + JobTitleName + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", IsAuth=" + IsAuth +
                ", IsDiagnosis=" + IsDiagnosis +
                '}';
    }


    /**
     * Expects a JSON array; a single JSON object goes to getPrivateDoctor instead.
     */
    public static ArrayList<PrivateDoctor> getPrivateDoctorList(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<PrivateDoctor>>() {
        });
    }

    public static PrivateDoctor getPrivateDoctor(String json){
        return JSON.parseObject(json, PrivateDoctor.class);
    }
}
