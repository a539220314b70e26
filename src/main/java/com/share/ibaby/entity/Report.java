/*
 * Carries a report record whose fields are all strings, including numeric and flag-like values
 * such as Money, Age, IsDelete and IsOpen, exactly as fastjson reads them from the server. It has
 * no table mapping and is Parcelable instead. writeToParcel and the private Parcel constructor
 * must list the 17 fields in the same order, starting with Age and ending with AddTime, or every
 * value would land in the wrong field.
 */
package com.share.ibaby.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * 报告
 */
public class Report implements Parcelable {
	public String AddTime;
	public String Age;
	public String PicList;
	public String Money;
	public String Voice;
	public String IsDelete;
	public String HospitalId;
	public String HospitalName;
	public String UserId;
	public String CreateDate;
	public String MMUserName;
	public String CreateUser;
	public String IsOpen;
	public String CheckTime;
	public String Info;
	public String Id;
	public String Sex;

	@Override
	public String toString() {
		return "Report{" +
				"AddTime='" + AddTime + '\'' +
				", Age='" + Age + '\'' +
				", PicList='" + PicList + '\'' +
				", Money='" + Money + '\'' +
				", Voice='" + Voice + '\'' +
				", IsDelete='" + IsDelete + '\'' +
				", HospitalId='" + HospitalId + '\'' +
				", HospitalName='" + HospitalName + '\'' +
				", UserId='" + UserId + '\'' +
				", CreateDate='" + CreateDate + '\'' +
				", MMUserName='" + MMUserName + '\'' +
				", CreateUser='" + CreateUser + '\'' +
				", IsOpen='" + IsOpen + '\'' +
				", CheckTime='" + CheckTime + '\'' +
				", Info='" + Info + '\'' +
				", Id='" + Id + '\'' +
				", Sex='" + Sex + '\'' +
				'}';
	}

	/**
	 * Parameters follow the alphabetical order of the field names, not the declaration order.
	 * Because all of them are strings, a swapped pair of arguments still compiles.
	 */
	public Report(String addTime, String age, String checkTime, String createDate, String createUser, String hospitalId, String hospitalName, String id, String info, String isDelete, String isOpen, String mmUserName, String money, String picList, String sex, String userId, String voice) {
		AddTime = addTime;
		Age = age;
		CheckTime = checkTime;
		CreateDate = createDate;
		CreateUser = createUser;
		HospitalId = hospitalId;
		HospitalName = hospitalName;
		Id = id;
		Info = info;
		IsDelete = isDelete;
		IsOpen = isOpen;
		MMUserName = mmUserName;
		Money = money;
		PicList = picList;
		Sex = sex;
		UserId = userId;
		Voice = voice;
	}

	public Report() {
	}

	/**
	 * Parses a JSON array of report objects; the TypeReference keeps the element type so each item
	 * becomes a Report.
	 */
	public static ArrayList<Report> getReportInfo(String json) {
		return JSON.parseObject(json, new TypeReference<ArrayList<Report>>() {
		});
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.Age);
		dest.writeString(this.PicList);
		dest.writeString(this.Money);
		dest.writeString(this.Voice);
		dest.writeString(this.IsDelete);
		dest.writeString(this.HospitalId);
		dest.writeString(this.HospitalName);
		dest.writeString(this.UserId);
		dest.writeString(this.CreateDate);
		dest.writeString(this.MMUserName);
		dest.writeString(this.CreateUser);
		dest.writeString(this.IsOpen);
		dest.writeString(this.CheckTime);
		dest.writeString(this.Info);
		dest.writeString(this.Id);
		dest.writeString(this.Sex);
		// AddTime is written last, after Sex, although it is declared first; the Parcel
		// constructor also reads it last.
		dest.writeString(this.AddTime);
	}

	private Report(Parcel in) {
		this.Age = in.readString();
		this.PicList = in.readString();
		this.Money = in.readString();
		this.Voice = in.readString();
		this.IsDelete = in.readString();
		this.HospitalId = in.readString();
		this.HospitalName = in.readString();
		this.UserId = in.readString();
		this.CreateDate = in.readString();
		this.MMUserName = in.readString();
		this.CreateUser = in.readString();
		this.IsOpen = in.readString();
		this.CheckTime = in.readString();
		this.Info = in.readString();
		this.Id = in.readString();
		this.Sex = in.readString();
		this.AddTime = in.readString();
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild Report objects from a
	 * Parcel and to allocate arrays of them.
	 */
	public static final Creator CREATOR = new Creator() {
		@Override
		public Report createFromParcel(Parcel source) {
			return new Report(source);
		}

		@Override
		public Report[] newArray(int size) {
			return new Report[size];
		}
	};
}
