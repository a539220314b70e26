package com.share.ibaby.tools;

import java.util.Calendar;

public class CalendarUtils {
	private int daysInMonth = 0;

	private int firstWeekday = 0;

	public boolean isLeapYear(int year) {
		if ((year % 100 == 0 && year % 400 == 0)
				|| (year % 100 != 0 && year % 4 == 0)) {
			return true;
		} else {
			return false;
		}
	}

	public int getDaysInMonth(boolean isLeapYear, int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysInMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysInMonth = 30;
			break;
		case 2:
			if (isLeapYear) {
				daysInMonth = 29;
			} else {
				daysInMonth = 28;
			}
			break;
		}
		return daysInMonth;
	}

	public int getFirstWeekdayOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, 1);
		// Calendar里面的星期跟现实是错位的，所以减去1
		firstWeekday = c.get(Calendar.DAY_OF_WEEK) - 1;
		return firstWeekday;
	}
}
