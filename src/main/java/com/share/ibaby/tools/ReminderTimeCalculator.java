package com.share.ibaby.tools;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ReminderTimeCalculator {
	private static Calendar calendar = Calendar.getInstance();

	private int dayOffset = 0;

	/**
	 * @param day
	 *            0= monday...
	 */
	public long computeTimeMillis(int day, int hour, int minute) {
		dayOffset = 0;
		int offsetToMonday = getDayOffsetToMonday();
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(Calendar.DAY_OF_MONTH, offsetToMonday + day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		Date date = calendar.getTime();
		return date.getTime();
	}

	private int getDayOffsetToMonday() {
		Calendar calendar = Calendar.getInstance();
		// 0 = Sunday, 1 = Monday ...
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek == 1) {
			return 0;
		}
		return 1 - dayOfWeek;
	}
}
