/*
 * Represents one entry in a consultation list with its question, attachment and evaluation, built
 * only by parsing a JSON array through getFreeChatList.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 自由咨询实体
 */

public class FreeChat {

    public int EvaluateState;
    public String EvaluateContent;
    public String ChatMainId;
    public String Question;
    public String Attachment;
    public String AddTime;
    /**
     * Score and state are 0 when the JSON omits them.
     */
    public int EvaluateScore;


    public static ArrayList<FreeChat> getFreeChatList(String json) {
        return JSON.parseObject(json, new TypeReference<ArrayList<FreeChat>>() {
        });
    }

}
