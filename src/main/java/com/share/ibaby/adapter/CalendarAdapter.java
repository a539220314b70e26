/*
 * Lays out one month as a 42-cell grid and marks the days that have schedule entries. The
 * constructor turns the current year and month plus the jump offsets into a target month, then
 * calls updateMonth. updateMonth asks CalendarUtils for the leap flag, the month length, the first
 * weekday offset and the previous month's length, and fillDays uses these to write day numbers
 * into dayLabels. fillDays also records todayIndex and the display year and month. getView hides
 * every cell outside the target month, and decorateCell colours each visible cell. Both
 * decorateCell and the click handler read the static ScheduleActivity.scheduleList and report
 * matches through CalendarCallback.
 */
package com.share.ibaby.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dv.Utils.DateUtils2;
import com.share.ibaby.R;
import com.share.ibaby.entity.Schedule;
import com.share.ibaby.tools.CalendarUtils;
import com.share.ibaby.ui.doctor.ScheduleActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {

    private boolean adjustedYear = false;
    private int daysInMonth = 0;
    private int firstDayOffset = 0;
    private int prevMonthDays = 0;
    /**
     * Six rows of seven days. getCount always returns this length, so there are always 42 cells.
     */
    private String[] dayLabels = new String[42];
    private CalendarUtils calendarHelper = null;
    private Resources resources = null;
    private Drawable currentDayDrawable = null;

    private String yearStr = "";

    private String monthStr = "";

    private String dayStr = "";
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");

    /**
     * Stays -1 unless fillDays finds today's year, month and day in the displayed month.
     */
    private int todayIndex = -1;

    private String displayYear = "";

    private String displayMonth = "";

    private Context context;

    private String dayText = "";
    private String monthText = "";
    private String yearText = "";

    private String today = "";
    private String todayYear = "";
    private String todayMonth = "";
    private String todayDay = "";

    /**
     * Set by a click that matches no schedule. decorateCell then leaves that cell's background
     * alone.
     */
    int selectedPosition = -1;

    CalendarCallback listener;

    public CalendarAdapter() {
        super();
        // The "yyyy-M-d" pattern has no zero padding, so the parts can be compared directly with
        // String.valueOf of plain ints in fillDays.
        today = dateFormat.format(new Date());
        todayYear = today.split("-")[0];
        todayMonth = today.split("-")[1];
        todayDay = today.split("-")[2];
    }


    public CalendarAdapter(Context context, Resources rs, int jumpMonth,
                           int jumpYear, int year_c, int month_c, int day_c, CalendarCallback listener) {
        this();
        this.listener = listener;
        this.context = context;

        calendarHelper = new CalendarUtils();
        resources = rs;

        // The month can run past 12 or below 1, so the year is carried. Example: month_c 12 and
        // jumpMonth 3 give 15, which is not a multiple of 12, so the year is year_c+jumpYear+1 and
        // the month is 3. Month_c 11 and jumpMonth 1 give 12, which takes the multiple-of-12
        // branch: year year_c+jumpYear, month 12.
        int stepYear = year_c + jumpYear;
        int stepMonth = month_c + jumpMonth;
        if (stepMonth > 0) {
            // 往下一个月滑动
            if (stepMonth % 12 == 0) {
                stepYear = stepMonth / 12 + year_c + jumpYear - 1;
                stepMonth = 12;
            } else {
                stepYear = year_c + jumpYear + stepMonth / 12;
                stepMonth = stepMonth % 12;
            }
        } else {
            // 往上一个月滑动
            stepYear = year_c + jumpYear - 1 + stepMonth / 12;
            stepMonth = stepMonth % 12 + 12;
            if (stepMonth % 12 == 0) {

            }
        }
        yearStr = String.valueOf(stepYear);
        monthStr = String.valueOf(stepMonth);
        dayStr = String.valueOf(day_c);

        updateMonth(Integer.parseInt(yearStr), Integer.parseInt(monthStr));
    }

    @Override
    public int getCount() {
        return dayLabels.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_calendar_item, null);
        }
        final TextView dayView = (TextView) convertView.findViewById(R.id.tvtext);
        // The part before the first dot is taken. The labels written by fillDays hold only digits,
        // so the whole label is used.
        String d = dayLabels[position].split("\\.")[0];
        SpannableString sp = new SpannableString(d);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, d.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(1.2f), 0, d.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        if (Integer.parseInt(d) <= 9) {
            d = "" + d;
        }

        dayView.setText(sp);

        dayView.setTextColor(Color.GRAY);

        // Only cells from firstDayOffset up to firstDayOffset+daysInMonth stay visible, in black.
        // Leading and trailing cells from the neighbouring months are set GONE.
        if (position < (daysInMonth + firstDayOffset) && position >= firstDayOffset) {
            dayView.setTextColor(Color.BLACK);
            dayView.setVisibility(View.VISIBLE);
            currentDayDrawable = resources.getDrawable(R.drawable.current_day_bgc);
        } else {
            dayView.setVisibility(View.GONE);
        }

        /**
         * 状态的初始化
         */
        decorateCell(dayView, position, d);
        final String dayString = d;
        // The date is checked against the schedules in list order. The first match calls
        // onScheduleFound with its index and returns. Each non-matching entry before it calls
        // onCalendarReset, so with three schedules and a match at index 2, reset fires twice
        // before found(2). The cell is only selected and redrawn when nothing matches, which
        // includes an empty list.
        dayView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The month comes zero-padded from getDisplayMonth, while the day is the unpadded
                // cell label.
                String d = getDisplayYear() + "-" + getDisplayMonth() + "-" + dayString;
                int size = ScheduleActivity.scheduleList.size();
                for (int i = 0; i < size; i++) {
                    if (DateUtils2.isSameDate(ScheduleActivity.scheduleList.get(i).DayTime, d)) {
                        listener.onScheduleFound(i);
                        return;
                    } else {
                        listener.onCalendarReset();
                        continue;
                    }
                }
                // notifyDataSetChanged rebinds every cell. decorateCell then skips the selected
                // position, so the highlight set on the next line is not overwritten.
                selectedPosition = position;
                dayView.setBackgroundResource(R.drawable.current_day_bgc);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    /**
     * 设置当前天的背景和操作状态
     */
    private void decorateCell(TextView displayDay, int position, String day) {


        // Today's cell always gets the highlight drawable and white text, whatever the selection
        // or the schedules.
        if (todayIndex == position) {
            currentDayDrawable = resources.getDrawable(R.drawable.current_day_bgc);
            displayDay.setBackgroundDrawable(currentDayDrawable);
            displayDay.setTextColor(Color.WHITE);
        } else {
            // Every cell except the selected one is reset to the grey ring first. It is then
            // switched to the tag background, with the tag "check", if any schedule falls on that
            // date.
            if (selectedPosition != position) {

                String d = getDisplayYear() + "-" + getDisplayMonth() + "-" + day;
                displayDay.setBackgroundResource(R.drawable.ring_huise);

                if (!ScheduleActivity.scheduleList.isEmpty()) {
                    for (Schedule schedule : ScheduleActivity.scheduleList) {
                        if (DateUtils2.isSameDate(schedule.DayTime, d)) {
                            displayDay.setBackgroundResource(R.drawable.calendar_bg_tag);
                            displayDay.setTag("check");
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化每一个月的数目
     *
     * @param year
     * @param month
     */
    public void updateMonth(int year, int month) {
        // adjustedYear holds the leap-year flag for year, which getDaysInMonth needs to size
        // February.
        adjustedYear = calendarHelper.isLeapYear(year);
        daysInMonth = calendarHelper.getDaysInMonth(adjustedYear, month);
        firstDayOffset = calendarHelper.getFirstWeekdayOfMonth(year, month);
        // The previous month's length is used only to number the leading cells in fillDays.
        prevMonthDays = calendarHelper.getDaysInMonth(adjustedYear, (month - 1));
        Log.d("DAY", adjustedYear + " ======  " + daysInMonth + "  ============  " + firstDayOffset + "  =========   " + prevMonthDays);
        fillDays(year, month);
    }

    /**
     * Example: firstDayOffset 3, prevMonthDays 30 and daysInMonth 31. Cells 0 to 2 become 28, 29
     * and 30. Cells 3 to 33 become 1 to 31. Cells 34 to 41 become 1 to 8, from 34-31-3+1 = 1.
     */
    private void fillDays(int year, int month) {
        for (int i = 0; i < dayLabels.length; i++) {
            if (i < firstDayOffset) {
                int d = prevMonthDays - firstDayOffset + 1;
                dayLabels[i] = (d + i) + "";
            } else if (i < daysInMonth + firstDayOffset) {
                String day = String.valueOf(i - firstDayOffset + 1);

                dayLabels[i] = (i - firstDayOffset + 1) + "";
                if (todayYear.equals(String.valueOf(year))
                        && todayMonth.equals(String.valueOf(month)) && todayDay.equals(day)) {
                    todayIndex = i;
                }
                // These are set again for each in-month cell with the same values, so the display
                // year and month always match the month last filled.
                setDisplayYear(String.valueOf(year));
                setDisplayMonth(String.valueOf(month));
            } else {
                dayLabels[i] = ((i - daysInMonth - firstDayOffset + 1) + "");
            }

        }
        // The labels are joined with colons only for the debug log below.
        String dayStr = "";
        for (int i = 0; i < dayLabels.length; i++) {
            dayStr += dayLabels[i] + ":";
        }
        Log.d("DAYNUMBER", dayStr);
    }

    public String getDisplayYear() {
        return displayYear;
    }

    public void setDisplayYear(String displayYear) {
        this.displayYear = displayYear;
    }

    public String getDisplayMonth() {
        // Pads the month to two digits, so "3" becomes "03" and "11" is unchanged. Because of
        // Integer.parseInt it needs fillDays to have set displayMonth first.
        return Integer.parseInt(displayMonth) > 9 ? displayMonth : ("0" + displayMonth);
    }

    public void setDisplayMonth(String displayMonth) {
        this.displayMonth = displayMonth;
    }

    public void setListener(CalendarCallback listener) {
        this.listener = listener;
    }

    /**
     * Receives click results. onScheduleFound gets an index into ScheduleActivity.scheduleList.
     */
    public interface CalendarCallback {
        void onScheduleFound(int position);

        void onCalendarReset();
    }

}
