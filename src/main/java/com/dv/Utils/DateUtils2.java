/*
 * Formats dates for display in three groups: a relative label for a past moment, the current date
 * and time for refresh labels, and fixed-pattern views of server date strings parsed by
 * StringUtils.parseDate. Many public methods are aliases that forward to one private helper, so
 * changing a helper changes all its aliases. Parsing by pattern returns 0 instead of throwing.
 */
package com.dv.Utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：显示用的相对时间、刷新时间标签、日期串解析与比较
 */
public class DateUtils2 {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * A parse failure yields 0, the same value as the epoch instant.
	 */
	private static long parseMillis(String str, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	// ---------- 相对时间（列表里的发布时间） ----------

	/**
	 * 刚刚 / N分钟前 / N小时前 / 昨天 HH:mm / MM-dd HH:mm（今年）/ yyyy-MM-dd
	 */
	public static String formatTime(Date date) {
		if (date == null) {
			return "";
		}
		long time = date.getTime();
		// diff is negative for future dates, which skip every relative branch and fall through to
		// the calendar-based formats.
		long diff = System.currentTimeMillis() - time;
		if (diff >= 0 && diff < MINUTE) {
			return "刚刚";
		}
		if (diff >= 0 && diff < HOUR) {
			return diff / MINUTE + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// Hours are shown only when the date is also on today's calendar day. For example, at
		// 01:30 a time of 23:00 yesterday has a diff of 2.5 h but falls through to the yesterday
		// branch.
		if (diff >= 0 && diff < DAY && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return diff / HOUR + "小时前";
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		// Yesterday is the current time minus one calendar day, and isSameDay compares both year
		// and day of year, so the check also works across a year boundary.
		if (isSameDay(yesterday, then)) {
			return "昨天 " + format(date, "HH:mm");
		}
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return format(date, "MM-dd HH:mm");
		}
		return format(date, "yyyy-MM-dd");
	}

	public static String formatTime(Date date, Context context) {
		return formatTime(date);
	}

	/**
	 * 服务器时间串转为相对时间；无法解析时原样显示
	 */
	public static String formatTime(String time, Context context) {
		// Falls back to the raw string, or an empty string for null or the text null, when no
		// supported format matches.
		Date date = StringUtils.parseDate(time);
		return date == null ? StringUtils.nullToEmpty(time) : formatTime(date);
	}

	public static String formatTimeLabel(Date date, Context context) {
		return formatTime(date);
	}

	public static String formatRelative(Date date, Context context) {
		return formatTime(date);
	}

	// ---------- 下拉刷新的“最后更新”时间 ----------

	private static String nowLabel(Context context) {
		// The label always shows the current moment, abbreviated, in the device's locale and
		// 12/24-hour setting; none of the aliases below takes a time argument.
		return DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	}

	public static String formatLastUpdated(Context context) {
		return nowLabel(context);
	}

	public static String getUpdateTimeLabel(Context context) {
		return nowLabel(context);
	}

	public static String getUpdateTime(Context context) {
		return nowLabel(context);
	}

	public static String getRefreshTime(Context context) {
		return nowLabel(context);
	}

	public static String getRefreshTimeLabel(Context context) {
		return nowLabel(context);
	}

	public static String formatNow(Context context) {
		return nowLabel(context);
	}

	public static String currentTimeLabel(Context context) {
		return nowLabel(context);
	}

	// ---------- 日期显示 ----------

	/**
	 * 服务器日期串显示为 yyyy-MM-dd；无法解析时原样返回
	 */
	public static String formatDate(String time) {
		Date date = StringUtils.parseDate(time);
		return date == null ? StringUtils.nullToEmpty(time) : format(date, "yyyy-MM-dd");
	}

	/**
	 * 出诊日期显示为 “M月d日 星期X”
	 */
	public static String formatDayTime(String dayTime, Context context) {
		Date date = StringUtils.parseDate(dayTime);
		// Uses the Chinese locale, so the weekday name is Chinese whatever the device locale is.
		return date == null ? StringUtils.nullToEmpty(dayTime)
				: new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(date);
	}

	/** 今天，yyyy-MM-dd */
	public static String getToday() {
		return format(new Date(), "yyyy-MM-dd");
	}

	/** 今天，yyyy-MM-dd */
	public static String getCurrentDate() {
		return getToday();
	}

	/** 现在的时刻，HH:mm */
	public static String getCurrentTime() {
		return format(new Date(), "HH:mm");
	}

	// ---------- 解析与比较 ----------

	/** 按给定格式解析为毫秒数，无法解析时为 0 */
	public static long parse(String str, String pattern) {
		return parseMillis(str, pattern);
	}

	/** 按给定格式解析为毫秒数，无法解析时为 0 */
	public static long parseDate(String str, String pattern) {
		return parseMillis(str, pattern);
	}

	/** 按给定格式解析为毫秒数，无法解析时为 0 */
	public static long parseDateTime(String str, String pattern) {
		return parseMillis(str, pattern);
	}

	/** 按给定格式解析为秒数（自 1970 年起），无法解析时为 0 */
	public static int parseTime(String str, String pattern) {
		// Milliseconds are divided by 1000 and cast to int; for example, 1,700,000,000,000 ms
		// gives 1,700,000,000 s.
		return (int) (parseMillis(str, pattern) / 1000);
	}

	/** 两个日期串（各种服务器格式）是否同一天 */
	public static boolean isSameDate(String first, String second) {
		Date d1 = StringUtils.parseDate(first);
		Date d2 = StringUtils.parseDate(second);
		// An unparsable string on either side makes the result false instead of throwing.
		if (d1 == null || d2 == null) {
			return false;
		}
		Calendar c1 = Calendar.getInstance();
		c1.setTime(d1);
		Calendar c2 = Calendar.getInstance();
		c2.setTime(d2);
		return isSameDay(c1, c2);
	}

	private static boolean isSameDay(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * 两个日期相隔的天数（只看日期，不计时刻；不分先后）
	 */
	public static int daysBetween(Date first, Date second) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// Formatting to yyyy-MM-dd and parsing back drops the time of day, leaving local midnight.
		// Rounding absorbs a 23- or 25-hour day across a daylight-saving change; for example, 47 h
		// / 24 rounds to 2.
		long t1 = sdf.parse(sdf.format(first)).getTime();
		long t2 = sdf.parse(sdf.format(second)).getTime();
		return (int) Math.round(Math.abs(t2 - t1) / (double) DAY);
	}
}
