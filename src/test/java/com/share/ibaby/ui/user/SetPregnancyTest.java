/*
 * Robolectric tests for the pregnancy-setting screen, run against the test server and helpers
 * inherited from PregnancyTest. Each test first stubs the phone's device id, then builds
 * SetPregnancyActivity, fills in or picks a date and submits through the tv_other view. The tests
 * then check the results: the record stored on the server, the due date held by MyApplication, the
 * next activity started, the date calculated from the last period and the toast shown when a date
 * is refused.
 */
package com.share.ibaby.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dv.Utils.PreferenceUtils;
import com.share.ibaby.R;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.ui.base.WelcomeActivity;
import com.share.ibaby.ui.main.MainPagerActivity;
import com.share.ibaby.ui.main.PregnancyTest;
import com.share.ibaby.widgets.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.widget.DatePicker;
import android.widget.PopupWindow;

import java.util.Calendar;

/** Setting the pregnancy: the due date (or the last period) and the user's details. */
@RunWith(RobolectricTestRunner.class)
public class SetPregnancyTest extends PregnancyTest {

    /**
     * Grants READ_PHONE_STATE and pins the device id, so the id the app reads is fixed and can be
     * asserted later as the saved record's MobileCode.
     */
    private static void phone() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(phone).setDeviceId("860000000000001");
    }

    /**
     * phone() must run before setup(), because the activity is created right away and may read the
     * device id while it starts.
     */
    private SetPregnancyActivity start() {
        phone();
        return Robolectric.buildActivity(SetPregnancyActivity.class).setup().get();
    }

    /**
     * Every test submits the form through this click on tv_other.
     */
    private static void confirm(SetPregnancyActivity activity) {
        activity.findViewById(R.id.tv_other).performClick();
    }

    @Test
    public void theDueDateIsSavedOnTheServerAndForTheDeviceAndTheHomeTabShowsItsWeek() throws Exception {
        phone();
        // A first run of the welcome screen must finish before the setting screen opens.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get(); // a first run
        waitFor(welcome::isFinishing);
        final SetPregnancyActivity activity = start();
        final String dueDate = dateIn(100);
        ((TextView) activity.findViewById(R.id.tv_due_date)).setText(dueDate);
        confirm(activity);
        // Saving does not finish within the click, so the test polls until the application holds
        // the entered due date.
        waitFor(() -> dueDate.equals(MyApplication.getInstance().getDueDate()));

        JSONArray users = server.records("users");
        // The last element of the users collection is taken as the record this submit added.
        JSONObject added = users.getJSONObject(users.size() - 1);
        assertEquals(dueDate, added.getString("DueDate"));
        assertEquals("860000000000001", added.getString("MobileCode"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPagerActivity.class.getName(), next.getComponent().getClassName());
        // The main pager is built from the very intent the setting screen started, so it receives
        // the same extras.
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class, next).setup().get();
        assertEquals("孕25周+6天", ((TextView) main.findViewById(R.id.tv_bron_day)).getText().toString());

        // Clearing the first-run flag sends the next WelcomeActivity down its later-start path,
        // which must keep the stored due date.
        PreferenceUtils.putPreference(MyApplication.getInstance(), AppConfig.firstRunKey, false);
        final WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get(); // a later start keeps it
        waitFor(later::isFinishing);
        assertEquals(dueDate, MyApplication.getInstance().getDueDate());
    }

    @Test
    public void theDueDateIsCalculatedFromTheLastPeriod() throws Exception {
        phone();
        ActivityController<SetPregnancyActivity> controller = Robolectric.buildActivity(SetPregnancyActivity.class).setup();
        controller.get().findViewById(R.id.lyt_due_date).performClick();
        // The next button switches the popup from due-date entry to last-period entry; the looper
        // is idled before the activity is recreated, so the switch is finished first.
        latestPopup().getContentView().findViewById(R.id.btn_date_picker_next).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SetPregnancyActivity activity = controller.recreate().get(); // turned while the last period is asked

        activity.findViewById(R.id.lyt_last_menstruation_date).performClick();
        Calendar lastPeriod = Calendar.getInstance();
        // The last period is set 30 days back, and the expected due date is dateIn(250), so the
        // test expects 280 days between them if dateIn counts days from today.
        lastPeriod.add(Calendar.DATE, -30);
        ((DatePicker) latestPopup().getContentView().findViewById(R.id.dp_date_picker))
                .updateDate(lastPeriod.get(Calendar.YEAR), lastPeriod.get(Calendar.MONTH), lastPeriod.get(Calendar.DAY_OF_MONTH));
        latestPopup().getContentView().findViewById(R.id.btn_date_picker_confirm).performClick();
        confirm(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The calculated due date must appear in tv_due_date after the activity was recreated
        // mid-entry.
        assertEquals(dateIn(250), ((TextView) activity.findViewById(R.id.tv_due_date)).getText().toString());
    }

    @Test
    public void aDueDateAlreadyPassedIsRefused() throws Exception {
        SetPregnancyActivity activity = start();
        ((TextView) activity.findViewById(R.id.tv_due_date)).setText(dateIn(-1));
        confirm(activity);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("预产期已过，无法设置！", ShadowToast.getTextOfLatestToast());
        // A refused date must leave no unregistered user stored in the application.
        assertNull(MyApplication.getInstance().getUnRegUser());
    }

    /**
     * Looks up the newest popup each time, since a recreated activity opens new popup windows.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
