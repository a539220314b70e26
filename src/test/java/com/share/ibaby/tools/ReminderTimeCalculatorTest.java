/*
 * Checks computeTimeMillis, which turns a week-day index, an hour and a minute into epoch
 * milliseconds in the current week, with index 0 giving Monday and 6 giving Sunday.
 */
package com.share.ibaby.tools;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class ReminderTimeCalculatorTest {

    @Test
    public void dayZeroIsMondayOfThisWeekAtTheGivenTime() {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(new ReminderTimeCalculator().computeTimeMillis(0, 9, 30));
        assertEquals(Calendar.MONDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        Calendar sunday = Calendar.getInstance();
        sunday.setTimeInMillis(new ReminderTimeCalculator().computeTimeMillis(6, 20, 0));
        assertEquals(Calendar.SUNDAY, sunday.get(Calendar.DAY_OF_WEEK));
        // Sunday 20:00 less Monday 9:30 is 6 days and 10.5 hours, or 6.4375 days. Subtracting
        // 10.5/24 leaves 6, and rounding absorbs a one-hour daylight-saving shift.
        assertEquals(6, Math.round((sunday.getTimeInMillis() - at.getTimeInMillis()) / 86400000.0 - 10.5 / 24));
    }
}
