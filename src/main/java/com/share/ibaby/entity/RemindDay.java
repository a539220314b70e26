/*
 * Represents a weekday choice for a reminder, with its names and a selected flag. A whole week's
 * list is stored as JSON text through the static toString and restored with getRemindDays.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 提醒的星期
 */
@Table("remind_day")
public class RemindDay {
	/**
	 * This is a plain field with no primary-key annotation.
	 */
	public int _id;// id
	public String name, shortName;// 名称、短名称
	public boolean select;// 该星期是否被选中

	public RemindDay(int id, String name, String shortName, boolean select) {
		this._id = id;
		this.name = name;
		this.shortName = shortName;
		this.select = select;
	}

	public RemindDay() {
	}

	@Override
	public String toString() {
		return "RemindDay{" +
				"_id=" + _id +
				", name='" + name + '\'' +
				", shortName='" + shortName + '\'' +
				", select=" + select +
				'}';
	}

	public static ArrayList<RemindDay> getRemindDays(String json) {
		return JSON.parseObject(json, new TypeReference<ArrayList<RemindDay>>() {
		});
	}

	/**
	 * This static overload of toString serializes the list to a JSON array of day objects, which
	 * getRemindDays parses back.
	 */
	public static String toString(ArrayList<RemindDay> mRemindDays) {
		return JSON.toJSONString(mRemindDays);
	}

	public int dayOnWeak;//该周中日期
}
