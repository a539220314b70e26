/*
 * Models one entry of the pregnancy home page's popular-science list as a table row keyed by
 * ObjectId. It turns a JSON array from the server into a list of these rows, and fastjson fills
 * the public fields by matching key names.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dv.orm.db.annotation.Column;
import com.dv.orm.db.annotation.PrimaryKey;
import com.dv.orm.db.annotation.Table;

import java.util.ArrayList;

/**
 * 孕期首页科普集合
 */
@Table(value = "Pregnancy_Detail")
public class PregnancyDetail {
	/**
	 * ObjectId, not Id, is the primary key. It is stored in column obj_id and is set by the app
	 * rather than generated by the database.
	 */
	@PrimaryKey(PrimaryKey.AssignType.BY_MYSELF)
	@Column("obj_id")
	public String ObjectId;
	public String Id, Name, Icon,Title, Summary;
	public int ObjectType;
	public String Poster;

	@Override
	public String toString() {
		return "PregnancyDetail{" +
				"ObjectId='" + ObjectId + '\'' +
				", Id='" + Id + '\'' +
				", Name='" + Name + '\'' +
				", Icon='" + Icon + '\'' +
				", ObjectType=" + ObjectType +
				", Title='" + Title + '\'' +
				", Summary='" + Summary + '\'' +
				", Poster='" + Poster + '\'' +
				'}';
	}

	public PregnancyDetail() {
	}

	public PregnancyDetail(String objectId, String id, String name, String icon, int objectType, String title, String summary, String poster) {
		ObjectId = objectId;
		Id = id;
		Name = name;
		Icon = icon;
		ObjectType = objectType;
		Title = title;
		Summary = summary;
		Poster = poster;
	}

	/**
	 * The anonymous TypeReference subclass keeps the generic type ArrayList<PregnancyDetail>, so
	 * each array element becomes a PregnancyDetail instead of a plain JSON object.
	 */
	public static ArrayList<PregnancyDetail> getDetails(String json) {
		return JSON.parseObject(json, new TypeReference<ArrayList<PregnancyDetail>>() {
		});
	}
}
