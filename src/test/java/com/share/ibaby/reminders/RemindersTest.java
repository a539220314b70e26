/*
 * Tests the reminder and water screens by opening them from the side menu or directly and working
 * their popups, pickers and switches with clicks. Each test checks both the entities stored in the
 * local database and the alarms held by the shadow AlarmManager. tapMenu and follow are
 * package-level helpers that NotesReportsTest also uses. tapMenu opens a fresh main pager and
 * returns the intent the chosen entry leads to; follow checks that intent's target and builds that
 * screen. Reminder tests call signIn first, because the menu otherwise stops at the login screen.
 */
package com.share.ibaby.reminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.resources.Widgets.DvSlidingButton;
import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;
import com.share.ibaby.ServerTest;
import com.share.ibaby.entity.DrinkWater;
import com.share.ibaby.entity.Remind;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.ui.main.MainPagerActivity;
import com.share.ibaby.ui.login.LoginActivity;
import com.share.ibaby.ui.me.AddRemindActivity;
import com.share.ibaby.ui.me.DrinkWaterActivity;
import com.share.ibaby.ui.me.RemindActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.List;

/** Reminders from the side menu: add one (its alarm fires a notification), switch it off, delete it; the eight glasses of water. */
public class RemindersTest extends ServerTest {



    /** Taps the side menu's entry of that title in the main pager; answers the screen it starts. */
    static Intent tapMenu(String title) {
        // A fresh main pager on each call means every tap starts from the same state. The menu
        // text's parent row is clicked, not the text view itself.
        MainPagerActivity main = Robolectric.buildActivity(MainPagerActivity.class).setup().get();
        ((View) findText(main.slideMenu, title).getParent()).performClick();
        // When the user is signed out, this first started intent is returned as it is.
        Intent started = shadowOf(main).getNextStartedActivity();
        if (MyApplication.getInstance().isLoggedIn()) { // the login screen passes a signed-in user on
            // The login screen is built with the menu's intent, and the screen it starts next is
            // returned instead.
            started = shadowOf(Robolectric.buildActivity(LoginActivity.class, started).setup().get()).getNextStartedActivity();
        }
        return started;
    }

    static <T extends Activity> T follow(Class<T> screen, Intent started) {
        // Fails on a click that led somewhere else, before any screen is built.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup runs create, start, resume and makes the window visible, so its views can be
        // clicked at once.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static ListView list(Activity activity) {
        // The reminder and water screens both use a pull list with this id.
        return ((DvListView) activity.findViewById(R.id.lv_pull)).getRefreshableView();
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // This is a snapshot of the alarms scheduled at the moment of the call, so it is fetched
        // again after each change rather than kept.
        return shadowOf(am).getScheduledAlarms();
    }

    @Test
    public void sideMenuAsksToLogInFirstThenOpensReminders() {
        Intent login = tapMenu("提醒");
        assertEquals("com.share.ibaby.ui.login.LoginActivity", login.getComponent().getClassName());
        // The login intent names the screen to go on to after login.
        assertEquals("RemindActivity", login.getStringExtra("nextActivity"));

        signIn();
        assertEquals(RemindActivity.class.getName(), tapMenu("提醒").getComponent().getClassName());
    }

    /** Adds 产检 at 09:00 on the third week day from the reminders screen. */
    private static AddRemindActivity addReminder() {
        // Requires a signed-in user; otherwise follow fails on the login screen.
        RemindActivity remind = follow(RemindActivity.class, tapMenu("提醒"));
        ListView list = list(remind);
        ListAdapter rows = list.getAdapter();
        rows.getView(rows.getCount() - 1, null, list).performClick(); // the footer: 添加提醒
        AddRemindActivity add = follow(AddRemindActivity.class, shadowOf(remind).getNextStartedActivity());

        ((TextView) add.findViewById(R.id.tv_title)).setText("产检");
        ((TextView) add.findViewById(R.id.ed_countext)).setText("带上产检本");
        add.findViewById(R.id.tv_select_time).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        NumberPicker hour = (NumberPicker) picker.getContentView().findViewById(R.id.np_hour);
        // setValue alone does not notify the listener, so the change from 8 to 9 is reported by
        // hand, as a user scroll would report it.
        hour.setValue(9);
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, 8, 9);
        picker.getContentView().findViewById(R.id.btn_dialog_confirm).performClick();
        assertEquals("09:00", ((TextView) add.findViewById(R.id.tv_select_time)).getText().toString());
        add.findViewById(R.id.tv_cf).performClick();
        View days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position 2 of the day list is the third day; ticking a single day leads to a single
        // alarm.
        ListView dayList = (ListView) days.findViewById(R.id.lv_pop_symptom);
        ((CheckBox) dayList.getAdapter().getView(2, null, dayList).findViewById(R.id.iv_symptom_status)).performClick();
        // The days are confirmed before saving. When saving succeeds the form finishes, and
        // callers assert that.
        days.findViewById(R.id.btn_add_thing_or_symptom).performClick();
        add.findViewById(R.id.tv_other).performClick();
        return add;
    }

    @Test
    public void addAReminderItsAlarmFiresSwitchItOffOnAgainAndDeleteIt() throws Exception {
        signIn();
        AddRemindActivity add = addReminder();
        assertTrue(add.isFinishing());
        Remind stored = DbHelper.getInstance(add).queryAll(Remind.class).get(0);
        assertEquals("产检", stored.title);
        assertTrue(stored.isOpen);
        assertEquals(1, alarms().size());
        // The alarm repeats weekly: 7 times INTERVAL_DAY.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarms().get(0).interval);

        // when the alarm fires, the receiver shows the reminder as a notification
        alarms().get(0).operation.send();
        // Sending the alarm's PendingIntent posts a broadcast, and idling the main looper delivers
        // it to the receiver.
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) add.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(34);
        assertEquals("产检", shadowOf(shown).getContentTitle().toString());
        assertEquals("带上产检本", shadowOf(shown).getContentText().toString());

        // back on the list: the reminder shows; its switch turns the alarm off and on
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        ListView list = list(remind);
        View row = list.getAdapter().getView(2, null, list); // under the list's pull header and the water header
        assertEquals("产检", ((TextView) row.findViewById(R.id.tv_remind_titlte)).getText().toString());
        ((DvSlidingButton) row.findViewById(R.id.sb_rec_msg)).performClick();
        // Switching off writes isOpen false to the database and cancels the single alarm;
        // switching on schedules it again.
        assertFalse(DbHelper.getInstance(add).queryAll(Remind.class).get(0).isOpen);
        assertEquals(0, alarms().size());
        ((DvSlidingButton) row.findViewById(R.id.sb_rec_msg)).performClick();
        assertEquals(1, alarms().size());

        // a long press deletes it, and its alarm
        list.getOnItemLongClickListener().onItemLongClick(list, row, 2, 0);
        // The reminder is deleted only after the confirm button in the dialog is clicked.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(DbHelper.getInstance(add).queryAll(Remind.class).isEmpty());
        assertEquals(0, alarms().size());
    }

    @Test
    public void anEditedReminderRingsAtItsTimeAndItsOldAlarmIsGone() {
        signIn();
        addReminder();
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        // Clicking position 2 opens the stored reminder in the same form for editing.
        list(remind).performItemClick(null, 2, 0);
        AddRemindActivity edit = follow(AddRemindActivity.class, shadowOf(remind).getNextStartedActivity());
        edit.findViewById(R.id.tv_cf).performClick();   // a look at the days leaves the alarm
        assertEquals(1, alarms().size());
        edit.findViewById(R.id.tv_select_time).performClick();   // another hour, taken back
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        NumberPicker hour = (NumberPicker) picker.findViewById(R.id.np_hour);
        hour.setValue(10);
        shadowOf(hour).getOnValueChangeListener().onValueChange(hour, 8, 10);
        picker.findViewById(R.id.btn_dialog_back).performClick();
        // Saving leaves a single alarm rather than adding a second, and the discarded hour does
        // not reach it.
        edit.findViewById(R.id.tv_other).performClick();
        assertEquals(1, alarms().size());
        // SimpleDateFormat uses the default time zone, so the trigger time is read as local clock
        // time.
        assertEquals("09:00", new SimpleDateFormat("HH:mm").format(alarms().get(0).triggerAtTime));
    }

    @Test
    public void aRowReusedForAnotherReminderLeavesTheFirstAsItWas() {
        signIn();
        addReminder();
        addReminder();
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        ListView list = list(remind);
        // Position 3 is the second reminder row, just under the first one at position 2.
        View second = list.getAdapter().getView(3, null, list);
        ((DvSlidingButton) second.findViewById(R.id.sb_rec_msg)).performClick();
        list.getAdapter().getView(2, second, list);   // scrolled: the second's row now shows the first
        // After the view is rebound to the other reminder, the reminder stored at index 1 must
        // still read as off.
        assertFalse(DbHelper.getInstance(remind).queryAll(Remind.class).get(1).isOpen);
    }

    @Test
    public void aReminderWithoutTitleIsNotSaved() {
        // Built directly with a chatType extra of -1 and an empty title; no sign-in is made.
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class,
                new Intent().putExtra("chatType", -1)).setup().get();
        add.findViewById(R.id.tv_other).performClick();
        // The refusal appears as an error on the title field.
        assertEquals("请填写提醒标题", ((TextView) add.findViewById(R.id.tv_title)).getError().toString());
        assertFalse(add.isFinishing());
        assertTrue(DbHelper.getInstance(add).queryAll(Remind.class).isEmpty());
    }

    @Test
    public void drinkWaterListsEightGlassesAndKeepsAnUntickedOne() {
        signIn();
        RemindActivity remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        ListView list = list(remind);
        // Position 1 is the water header under the pull header, and its row opens the glasses.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ly_drink_water).performClick();
        DrinkWaterActivity water = follow(DrinkWaterActivity.class, shadowOf(remind).getNextStartedActivity());

        ListView glasses = list(water);
        // Eight data rows remain once the header and footer views are left out.
        assertEquals(8, glasses.getAdapter().getCount() - glasses.getHeaderViewsCount() - glasses.getFooterViewsCount());
        View first = glasses.getAdapter().getView(glasses.getHeaderViewsCount(), null, glasses);
        assertEquals("第一杯水", ((TextView) first.findViewById(R.id.tv_water_title)).getText().toString());
        assertEquals("08:00", ((TextView) first.findViewById(R.id.tv_water_time)).getText().toString());
        // Unticking the first glass is written to the database at once, without saving the screen.
        first.findViewById(R.id.tv_water_selecrt).performClick();
        DrinkWater stored = DbHelper.getInstance(water).queryAll(DrinkWater.class).get(0);
        assertFalse(stored.isSelect);

        // the water switch, off and on again: every other glass rings, then none
        remind = Robolectric.buildActivity(RemindActivity.class).setup().get();
        // The water switch on a new list screen, which reflects the stored glasses.
        View waterSwitch = list(remind).getAdapter().getView(1, null, list(remind)).findViewById(R.id.sb_rec_msg);
        waterSwitch.performClick();
        waterSwitch.performClick();
        // 7 is the 8 glasses less the one unticked above.
        assertEquals(7, alarms().size());
        waterSwitch.performClick();
        // Switching off cancels every water alarm.
        assertEquals(0, alarms().size());

        waterSwitch.performClick();   // on, and 默认 ticks every glass: each rings
        // Opening the glasses again and saving them with the switch on is what schedules the
        // alarms here.
        list(remind).getAdapter().getView(1, null, list(remind)).findViewById(R.id.ly_drink_water).performClick();
        water = follow(DrinkWaterActivity.class, shadowOf(remind).getNextStartedActivity());
        water.findViewById(R.id.tv_other).performClick();
        assertEquals(8, alarms().size());
    }
}
