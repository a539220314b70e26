/*
 * A named category that holds its own list of KdgTypeTwoInfo items; getKnowledgeList turns a JSON
 * array of such categories, each with its nested item array, into a list.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class KdgTwoCategory {
    public String CategoryName;
    public ArrayList<KdgTypeTwoInfo> kdgTypeTwoInfo;

    public static ArrayList<KdgTwoCategory> getKnowledgeList(String json) {
        ArrayList<KdgTwoCategory> list = (ArrayList<KdgTwoCategory>) JSON.parseObject(json, new TypeReference<ArrayList<KdgTwoCategory>>() {
        });
        return list;
    }
}
