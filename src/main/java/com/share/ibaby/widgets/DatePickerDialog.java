package com.share.ibaby.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.share.ibaby.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker shown in a PopupWindow at the bottom of the screen: a title, a back and a confirm
 * button, and below the date wheels an optional "don't know the due date? calculate it" step.
 * The date picked ("yyyy-MM-dd") is read with {@link #getSelectedDate()} from the buttons' listeners.
 */
public class DatePickerDialog {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    private static String selectedDate;

    private final View contentView;
    private final DatePicker picker;
    private final View nextLayout;

    /**
     * @param date the date to start from ("yyyy-MM-dd"); today when it is not a date
     */
    public DatePickerDialog(Context context, String date) {
        contentView = View.inflate(context, R.layout.view_date_picker_popup, null);
        picker = (DatePicker) contentView.findViewById(R.id.dp_date_picker);
        nextLayout = contentView.findViewById(R.id.lyt_date_picker_next);

        Calendar start = Calendar.getInstance();
        try {
            start.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            // not a date yet (an empty field): start from today
        }
        picker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        selectedDate = format(year, monthOfYear, dayOfMonth);
                    }
                });
        selectedDate = format(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
    }

    /** The date last picked, as "yyyy-MM-dd". */
    public static String getSelectedDate() {
        return selectedDate;
    }

    private static String format(int year, int monthOfYear, int dayOfMonth) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
    }

    public void setTitle(String title) {
        ((TextView) contentView.findViewById(R.id.tv_date_picker_title)).setText(title);
    }

    public void setPositiveButton(String text, final View.OnClickListener listener) {
        TextView button = (TextView) contentView.findViewById(R.id.btn_date_picker_confirm);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit a value being typed into a wheel before the caller reads the date
                picker.clearFocus();
                selectedDate = format(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        TextView button = (TextView) contentView.findViewById(R.id.btn_date_picker_back);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    /** Listener of the "calculate the due date" step below the wheels. */
    public void setNextListener(View.OnClickListener listener) {
        contentView.findViewById(R.id.btn_date_picker_next).setOnClickListener(listener);
    }

    /** Shows (View.VISIBLE) or hides (View.GONE) the "calculate the due date" step. */
    public void setMode(int visibility) {
        nextLayout.setVisibility(visibility);
    }

    /** Same as {@link #setMode(int)}: the visibility of the hint and button below the wheels. */
    public void setHintVisibility(int visibility) {
        setMode(visibility);
    }

    /** Same as {@link #setMode(int)}: the visibility of the line, hint and button below the wheels. */
    public void setLineVisibility(int visibility) {
        setMode(visibility);
    }

    /**
     * Makes the PopupWindow (full width, on a background of the given colour); the caller shows it.
     */
    public PopupWindow build(int backgroundColor) {
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        popup.setOutsideTouchable(false);
        popup.setFocusable(true);
        return popup;
    }

    /** Same as {@link #build(int)}. */
    public PopupWindow createPopup(int backgroundColor) {
        return build(backgroundColor);
    }
}
