/*
 * Parses a JSON array of users, each with only a photo and a nickname, into a list.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 抢单用户实体
 */

public class FreRobUser {

    public String UserPhoto;
    public String UserNickname;

    public static ArrayList<FreRobUser> getFreRobUser(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<FreRobUser>>() {
        });
    }
}
