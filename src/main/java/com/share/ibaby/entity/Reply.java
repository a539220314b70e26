/*
 * Pairs a list of FeedInfo with one MoodInfo and parses a JSON array of such pairs. The type has
 * no table annotation.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 回复实体类
 */
public class Reply {
	public ArrayList<FeedInfo> feedInfos;
	public MoodInfo moodInfo;

	@Override
	public String toString() {
        return "Reply{" +
                "feedInfos=" + feedInfos +
                ", moodInfo=" + moodInfo +
                '}';
    }

	public static ArrayList<Reply> getReplyInfo(String json) {
		return JSON.parseObject(json, new TypeReference<ArrayList<Reply>>() {
		});
	}
}
