/*
 * Parses server JSON into ExpertsClass objects, either as a list through getFreeDiagnosisList or
 * as one object through getExpertsClass.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class ExpertsClass {

    public static ArrayList<ExpertsClass> getFreeDiagnosisList(String data) {
        ArrayList<ExpertsClass> freeDiagnosises = JSON.parseObject(data, new TypeReference<ArrayList<ExpertsClass>>() {
        });
        return freeDiagnosises;
    }

    /**
     * Builds a single instance from a JSON object, whereas getFreeDiagnosisList expects an array.
     */
    public static ExpertsClass getExpertsClass(String data) {
        ExpertsClass expertsClasses = JSON.parseObject(data, ExpertsClass.class);
        return expertsClasses;
    }


}
