/*
 * Holds one user's score and review of a doctor, parsed from a server JSON array by getEvaluates.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 评价
 */
public class Evaluate {
    public String ObjectType;
    /**
     * Score is an int, although toString wraps it in quotes like the string fields.
     */
    public int Score;
    public String Created;
    public String DoctorId;
    public String Id;
    public String UserPhone;
    public String UserId;
    public String ObjectId;
    public String Content;


    public Evaluate() {

    }

    @Override
    public String toString() {
        return "Evaluate{" +
                "Id='" + Id + '\'' +
                ", ObjectType='" + ObjectType + '\'' +
                ", UserPhone='" + UserPhone + '\'' +
                ", ObjectId='" + ObjectId + '\'' +
                ", DoctorId='" + DoctorId + '\'' +
                ", Score='" + Score + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Content='" + Content + '\'' +
                ", Created='" + Created + '\'' +
                '}';
    }

    /**
     * The parameters follow a different order from the field declarations, with id first and score
     * sixth, so positional calls must follow this signature.
     */
    public Evaluate(String id, String objectType, String userPhone, String objectId, String doctorId, int score, String userId, String content, String created) {
        Id = id;
        ObjectType = objectType;
        UserPhone = userPhone;
        ObjectId = objectId;
        DoctorId = doctorId;
        Score = score;
        UserId = userId;
        Content = content;
        Created = created;
    }

    /**
     * Turns a JSON array into a list of Evaluate objects by matching the JSON keys to the field
     * names.
     */
    public static ArrayList<Evaluate> getEvaluates(String data) {
        ArrayList<Evaluate> evaluates = JSON.parseObject(data, new TypeReference<ArrayList<Evaluate>>() {
        });
        return evaluates;
    }

}
