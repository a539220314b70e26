/*
 * Stores a doctor's free-diagnosis message in the local freeDiagnosis table, keyed by the server's
 * Id, after it is parsed from JSON as a list or as a single object. The isReaded flag is local
 * state: it starts false and is kept alongside the server fields.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.Ignore;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 免费诊断
 */
@Table("freeDiagnosis")
public class FreeDiagnosis {
    @Ignore
    public static final String CREATED = "Created";

    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("id")
    public String Id;
    public String Content;
    public int ContentType;
    public String DoctorName;
    public String HeadPic;
    public String DoctorId;
    public String Created;
    public int State;
    /**
     * Defaults to false, so a JSON payload without this key yields an unread diagnosis.
     */
    public boolean isReaded = false;

    public FreeDiagnosis() {
    }

    public FreeDiagnosis(String id, String content, int contentType, String doctorName, String headPic, String doctorId, String created, int state, boolean isReaded) {
        Id = id;
        Content = content;
        ContentType = contentType;
        DoctorName = doctorName;
        HeadPic = headPic;
        DoctorId = doctorId;
        Created = created;
        State = state;
        this.isReaded = isReaded;
    }

    @Override
    public String toString() {
        return "FreeDiagnosis{" +
                "Id='" + Id + '\'' +
                ", Content='" + Content + '\'' +
                ", ContentType=" + ContentType +
                ", DoctorName='" + DoctorName + '\'' +
                ", HeadPic='" + HeadPic + '\'' +
                ", DoctorId='" + DoctorId + '\'' +
                ", Created='" + Created + '\'' +
                ", State=" + State +
                ", isReaded=" + isReaded +
                '}';
    }

    /**
     * Parses a JSON array of diagnoses; getFreeDiagnosis handles the single-object case.
     */
    public static ArrayList<FreeDiagnosis> getFreeDiagnosisList(String data) {
        ArrayList<FreeDiagnosis> freeDiagnosises = JSON.parseObject(data, new TypeReference<ArrayList<FreeDiagnosis>>() {
        });
        return freeDiagnosises;
    }

    public static FreeDiagnosis getFreeDiagnosis(String data) {
        FreeDiagnosis freeDiagnosis = JSON.parseObject(data, FreeDiagnosis.class);
        return freeDiagnosis;
    }
}
