/*
 * A named category that holds its own list of KdgTypeFiveInfo items; getKnowledgeList turns a JSON
 * array of such categories, each with its nested item array, into a list.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class KdgFiveCategory {
    public String CategoryName;
    public ArrayList<KdgTypeFiveInfo> kdgTypeFiveInfo;

    public static ArrayList<KdgFiveCategory> getKnowledgeList(String json) {
        ArrayList<KdgFiveCategory> list = (ArrayList<KdgFiveCategory>) JSON.parseObject(json, new TypeReference<ArrayList<KdgFiveCategory>>() {
        });
        return list;
    }
}
