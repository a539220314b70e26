/*
 * Stores a "today's focus" entry as a row keyed by Id, parsed from a JSON array by getLists.
 * ObjectType is kept as a string here.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 今日关注
 */
@Table(value = "TodayFocus")
public class TodayFocus {
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	@Column(value = "id")
	public String Id;
	public String ObjectId;
	public String ObjectType;
	public String Title;
	public String Summary;
	public String Poster;

	public static ArrayList<TodayFocus> getLists(String json) {
		return JSON.parseObject(json, new TypeReference<ArrayList<TodayFocus>>() {
		});
	}
}
