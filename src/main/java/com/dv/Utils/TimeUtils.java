/*
 * Gives the current time in milliseconds or as a yyyy-MM-dd HH:mm:ss string, shifts a time string
 * by some milliseconds, and rewrites a time string from one SimpleDateFormat pattern to another.
 * Refresh labels and visit-day labels are passed on to DateUtils2.
 */
package com.dv.Utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：当前时间、时间串偏移与格式转换
 */
public class TimeUtils {

	private static final String FULL = "yyyy-MM-dd HH:mm:ss";

	/** 当前时间的毫秒数 */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/** 下拉刷新“最后更新”用的当前时间标签 */
	public static String getCurrentTime(Context context) {
		return DateUtils2.formatLastUpdated(context);
	}

	/** 当前时间，yyyy-MM-dd HH:mm:ss */
	public static String now() {
		return new SimpleDateFormat(FULL, Locale.getDefault()).format(new Date());
	}

	/**
	 * 把时间串 time 推后 millis 毫秒，结果为 yyyy-MM-dd HH:mm:ss；无法解析时原样返回
	 */
	public static String offset(long millis, String time) {
		Date date = StringUtils.parseDate(time);
		if (date == null) {
			return time;
		}
		// A negative millis shifts back in time. For example, 90000 moves 10:00:00 to 10:01:30.
		// Any text parseDate accepts comes back in the full pattern.
		return new SimpleDateFormat(FULL, Locale.getDefault()).format(new Date(date.getTime() + millis));
	}

	/**
	 * 把 from 格式的时间串改写为 to 格式；无法解析时原样返回（null 为空串）
	 */
	public static String convertFormat(String time, String from, String to) {
		if (StringUtils.isEmpty(time)) {
			return "";
		}
		try {
			// DateFormat.parse(String) needs only the start of time to match from, and it ignores
			// any trailing text after the match.
			Date date = new SimpleDateFormat(from, Locale.getDefault()).parse(time);
			return new SimpleDateFormat(to, Locale.getDefault()).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/** 出诊日期显示为 “M月d日 星期X” */
	public static String formatDayTime(String dayTime, Context context) {
		return DateUtils2.formatDayTime(dayTime, context);
	}
}
