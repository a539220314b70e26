package com.share.ibaby.widgets;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The date picker popup of {@link DatePickerDialog} under the names the due-date calculator uses.
 */
public class DatePickerPopup extends DatePickerDialog {

    public DatePickerPopup(Context context, String date) {
        super(context, date);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setBackButton(String text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    /** Shows or hides the "calculate the due date" step below the wheels. */
    public void setLayoutVisibility(int visibility) {
        setMode(visibility);
    }

    public PopupWindow createPopupWindow(int backgroundColor) {
        return build(backgroundColor);
    }
}
