package com.share.ibaby.ui.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.share.ibaby.ServerTest;
import com.share.ibaby.entity.UserUnReg;
import com.share.ibaby.modle.MyApplication;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Base of the home area's tests: the user's due date and what a screen shows. */
public abstract class PregnancyTest extends ServerTest {

    /** Today plus the given days, as the app writes dates. */
    public static String dateIn(int days) {
        // Calendar rolls over months and years, and negative days go back: dateIn(-30) is 30 days
        // ago.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    /** The device's user (not logged in) with the given due date, as the pregnancy setup stores it. */
    protected static void unregisteredWithDueDate(String dueDate) {
        UserUnReg user = new UserUnReg();
        user.DueDate = dueDate;
        MyApplication.getInstance().saveUnRegUser(user);
    }

    /** Every text shown under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // A TextView adds its text and a newline, a group adds its children's texts in order, so a
        // view with no TextView under it gives "".
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
