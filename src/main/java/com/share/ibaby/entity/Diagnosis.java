/*
 * Models a free consultation record stored in the diagnosis table and parsed from JSON. Id is the
 * primary key and maps to a column named id in lower case, so the ID constant differs in case from
 * the field. The full constructor sets all fields except draft and ExpandJson, which stay null.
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
 * 自由问诊实体
 */
@Table("diagnosis")
public class Diagnosis {
    @Ignore
    public static final String CREATED = "Created";
    @Ignore
    public static final String STATE = "State";
    @Ignore
    public static final String DRAFT = "draft";
    @Ignore
    public static final String ID = "id";


    @PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
    @Column("id")
    public String Id;

    public int DiagnosisType;
    public String Content;
    public int ContentType;
    public String DoctorName;
    public String HeadPic;
    public String DoctorId;
    public String Created;
    public int State;
    public String draft;
    public String ExpandJson;
    /**
     * Starts false both for parsed records that lack the key and for the no-arg constructor.
     */
    public boolean isReaded = false;

    public Diagnosis() {
    }

    /**
     * Arguments are assigned in the order given. The second parameter has the same name as the
     * field DiagnosisType, so the this prefix is what makes the value reach the field instead of
     * the parameter being assigned to itself.
     */
    public Diagnosis(String id, int DiagnosisType, String content, int contentType, String doctorName, String headPic, String doctorId, String created, int state, boolean isReaded) {
        this.Id = id;
        this.DiagnosisType = DiagnosisType;
        this.Content = content;
        this.ContentType = contentType;
        this.DoctorName = doctorName;
        this.HeadPic = headPic;
        this.DoctorId = doctorId;
        this.Created = created;
        this.State = state;
        this.isReaded = isReaded;
    }

    /**
     * Prints the fields that the full constructor sets and leaves out draft and ExpandJson.
     */
    @Override
    public String toString() {
        return "Diagnosis{" +
                "Id='" + Id + '\'' +
                ", DiagnosisType=" + DiagnosisType +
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
     * Parses a JSON array; the TypeReference subclass keeps the element type Diagnosis at runtime.
     */
    public static ArrayList<Diagnosis> getFreeDiagnosisList(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<Diagnosis>>() {
        });
    }

    public static Diagnosis getFreeDiagnosis(String json) {
        return JSON.parseObject(json, Diagnosis.class);
    }
}
