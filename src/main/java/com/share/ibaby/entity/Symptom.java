/*
 * Represents a symptom the user can pick from a list, with an isPicked flag toggled through
 * setPicked. Both parsers catch any exception from fastjson, log it and return null, so callers
 * must check for null rather than catch errors.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.Utils.Logger;

import java.util.ArrayList;

/**
 * 症状
 */
public class Symptom {
    public String SymptomName;
    public String Id;
    public boolean isPicked;

    public void setPicked(boolean picked) {
        isPicked = picked;
    }

    public Symptom() {
    }

    public Symptom(String id, String symptomName, boolean isPicked) {
        Id = id;
        SymptomName = symptomName;
        this.isPicked = isPicked;
    }

    @Override
    public String toString() {
        return "Symptom{" +
                "SymptomName='" + SymptomName + '\'' +
                ", Id='" + Id + '\'' +
                ", isPicked=" + isPicked +
                '}';
    }

    /**
     * Expects one JSON object. On input that fails to parse, the error is logged under the tag
     * CareInfoJson and null is returned.
     */
    public static Symptom getSymptom(String json) {
        Symptom symptom = null;
        try {
            symptom = JSON.parseObject(json, Symptom.class);
        } catch (Exception e) {
            Logger.logError("CareInfoJson", e.toString());
        }
        return symptom;
    }

    /**
     * Follows the same pattern for a JSON array. A failure is logged under getSrhList and yields
     * null, not an empty list.
     */
    public static ArrayList<Symptom> getSymptomList(String json) {
        ArrayList<Symptom> srhStatuses = null;
        try {
            srhStatuses = JSON.parseObject(json, new TypeReference<ArrayList<Symptom>>() {
            });
        } catch (Exception e) {
            Logger.logError("getSrhList", e.toString());
        }
        return srhStatuses;
    }
}
