/*
 * Describes one knowledge item with an id, a title and a read flag. getKnowledgeList parses a JSON
 * array into a list of these, and KdgTwoCategory nests such lists.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class KdgTypeTwoInfo {
    public String Id;
    public String Title;
    /**
     * Defaults to false when the JSON carries no IsRead key, as Java booleans start false.
     */
    public boolean IsRead;

    @Override
    public String toString() {
        return "KdgTypeTwoInfo{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", IsRead=" + IsRead +
                '}';
    }

    public static ArrayList<KdgTypeTwoInfo> getKnowledgeList(String json) {
        ArrayList<KdgTypeTwoInfo> list = (ArrayList<KdgTypeTwoInfo>) JSON.parseObject(json, new TypeReference<ArrayList<KdgTypeTwoInfo>>() {
        });
        return list;
    }
}
