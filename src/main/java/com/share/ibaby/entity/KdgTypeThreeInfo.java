/*
 * Describes one knowledge item reduced to an id, a title and a read flag. getKnowledgeList parses
 * a JSON array into a list of these, one object per array element.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class KdgTypeThreeInfo {
    public String Id;
    public String Title;
    /**
     * Stays false when the JSON leaves the key out, because false is the Java default for a
     * boolean field.
     */
    public boolean IsRead;

    @Override
    public String toString() {
        return "KdgTypeThreeInfo{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", IsRead=" + IsRead +
                '}';
    }

    public static ArrayList<KdgTypeThreeInfo> getKnowledgeList(String json) {
        ArrayList<KdgTypeThreeInfo> list = (ArrayList<KdgTypeThreeInfo>) JSON.parseObject(json, new TypeReference<ArrayList<KdgTypeThreeInfo>>() {
        });
        return list;
    }
}
