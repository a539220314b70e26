/*
 * Describes one knowledge item with an id, title, category id, type, poster, content and a read
 * flag. getKnowledgeList builds a list of these from a JSON array, and KdgFiveCategory nests such
 * lists under category names.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class KdgTypeFiveInfo {
    /**
     * Stays false when the JSON has no IsRead key, because false is the Java default for a boolean
     * field.
     */
    public boolean IsRead;
    public String Id;
    public String Title;
    public String CateId;
    public String Type;
    public String Poster;
    public String Content;

    @Override
    public String toString() {
        return "KdgTypeFiveInfo{" +
                "Id='" + Id + '\'' +
                ", Title='" + Title + '\'' +
                ", CateId='" + CateId + '\'' +
                ", Type='" + Type + '\'' +
                ", Poster='" + Poster + '\'' +
                ", Content='" + Content + '\'' +
                ", IsRead=" + IsRead +
                '}';
    }

    public static ArrayList<KdgTypeFiveInfo> getKnowledgeList(String json) {
        ArrayList<KdgTypeFiveInfo> list = (ArrayList<KdgTypeFiveInfo>) JSON.parseObject(json, new TypeReference<ArrayList<KdgTypeFiveInfo>>() {
        });
        return list;
    }
}
