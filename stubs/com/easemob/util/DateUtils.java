// Stand-in for the Easemob IM SDK's com.easemob.util.DateUtils: chat timestamps ("14:05" today,
// "昨天 14:05" yesterday, "3月8日 14:05" before) and whether two messages are close in time.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

    public static String getTimestampString(Date messageDate) {
        Calendar message = Calendar.getInstance();
        message.setTime(messageDate);
        Calendar day = Calendar.getInstance();
        String format;
        if (sameDay(message, day)) {
            format = "HH:mm";
        } else {
            day.add(Calendar.DAY_OF_YEAR, -1);
            format = sameDay(message, day) ? "昨天 HH:mm" : "M月d日 HH:mm";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(messageDate);
    }

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
