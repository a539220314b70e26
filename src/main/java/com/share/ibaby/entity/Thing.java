/*
 * Represents an event item the user can pick, carrying two int counters, pick and unpick,
 * alongside the isPicked flag. getThingList parses a JSON array; on any exception it logs the
 * error and returns null rather than an empty list.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.Utils.Logger;

import java.util.ArrayList;

/**
 * 事件
 */
public class Thing {
    public String MatterName;
    public String Id;
    public int pick;
    public int unpick;
    public boolean isPicked;

    public void setPicked(boolean picked) {
        isPicked = picked;
    }

    public Thing() {
    }

    /**
     * Unlike the Symptom constructor, this one takes the name first and the id second.
     */
    public Thing(String matterName, String id, int pick, int unpick, boolean isPicked) {
        MatterName = matterName;
        Id = id;
        this.pick = pick;
        this.unpick = unpick;
        this.isPicked = isPicked;
    }

    @Override
    public String toString() {
        return "Thing{" +
                "MatterName='" + MatterName + '\'' +
                ", Id='" + Id + '\'' +
                ", pick=" + pick +
                ", unpick=" + unpick +
                ", isPicked=" + isPicked +
                '}';
    }

    public static ArrayList<Thing> getThingList(String json) {
        ArrayList<Thing> thigns = null;
        try {
            thigns = JSON.parseObject(json, new TypeReference<ArrayList<Thing>>() {
            });
        } catch (Exception e) {
            // The log tag is getSrhList, the same tag Symptom uses, so log lines alone do not tell
            // the two parsers apart.
            Logger.logError("getSrhList", e.toString());
        }
        return thigns;
    }
}
