/*
 * Holds one schedule slot for a doctor, with the day, time, hospital and note stored as strings.
 * getSchedules and getString convert lists of slots from and to JSON arrays.
 */
package com.share.ibaby.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

public class Schedule {
	public String Id;
	public String DoctorId;
	public String DayTime;
	public String Time;
	public String Info;
	public String HospitalName;
	public String AddTime;

	/**
	 * The parameter order differs from the field order, starting with info and hospitalName, so
	 * arguments are matched by position only.
	 */
	public Schedule(String info, String hospitalName, String id, String time, String doctorId, String dayTime, String addTime) {
		Info = info;
		HospitalName = hospitalName;
		Id = id;
		Time = time;
		DoctorId = doctorId;
		DayTime = dayTime;
		AddTime = addTime;
	}

	public Schedule() {
	}

	@Override
	public String toString() {
		return "Schedu{" +
				"Info='" + Info + '\'' +
				", HospitalName='" + HospitalName + '\'' +
				", Id='" + Id + '\'' +
				", Time='" + Time + '\'' +
				", DoctorId='" + DoctorId + '\'' +
				", DayTime='" + DayTime + '\'' +
				", AddTime='" + AddTime + '\'' +
				'}';
	}

	public static ArrayList<Schedule> getSchedules(String json) {
		return JSON.parseObject(json, new TypeReference<ArrayList<Schedule>>() {
		});
	}

	/**
	 * Inverse of getSchedules: text produced here parses back into a list with the same field
	 * values.
	 */
	public static String getString(ArrayList<Schedule> schedules) {
		return JSON.toJSONString(schedules);
	}
}
