/*
 * Lists a doctor's consultation prices, one per product code, parsed from a JSON array.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 单次问诊报价
 */

public class DoctorPrice {
    public String Id;
    public String DoctorId;
    public int ProductCode;
    /**
     * Money is a boxed Double, so it is null rather than 0 when the JSON omits it.
     */
    public Double Money;
    public boolean Enabled;

    public static ArrayList<DoctorPrice> getDoctorPriceList(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<DoctorPrice>>() {
        });
    }


}
