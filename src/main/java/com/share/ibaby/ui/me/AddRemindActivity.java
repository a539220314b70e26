/*
 * Lets the user create or edit a weekly repeating reminder: a title, a time picked in a bottom
 * popup with hour and minute wheels, weekdays ticked in a checkbox list popup, and an optional
 * note. The remindDays list is shared state: checkboxes in the list popup write its select flags
 * by position, showSelectedDays renders it into a label, and saveReminder schedules one alarm per
 * selected day from it. hourText and minuteText are kept as two-digit strings by the wheel
 * listeners and written into the time label on confirm. saveReminder parses them back from that
 * label, so the label, not the wheels, decides the saved time. When the starting intent carries a
 * "chatType" extra other than -1, the screen edits an existing Remind: its old alarms are
 * cancelled, new ones are scheduled and the record is updated instead of inserted.
 */
package com.share.ibaby.ui.me;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvClearEditText;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.ViewHolderCreator;
import com.dv.orm.db.DataBase;
import com.share.ibaby.R;
import com.share.ibaby.entity.Remind;
import com.share.ibaby.entity.RemindDay;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.tools.DefaultDataFactory;
import com.share.ibaby.tools.ReminderTimeCalculator;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * Acts as the click listener for the form and both popups, and as the Formatter that shows both
 * wheels with two digits.
 */
public class AddRemindActivity extends BaseActivity implements
        View.OnClickListener, NumberPicker.Formatter {
    @InjectView(R.id.tv_title)
    DvClearEditText mTvTitle;
    @InjectView(R.id.tv_select_time)
    TextView mTvSelectTime;
    @InjectView(R.id.ed_countext)
    DvClearEditText mEdCountext;
    @InjectView(R.id.tv_cf)
    TextView mTvCf;
    private ArrayList<RemindDay> remindDays;
    private PopupWindow symptomPopup;
    private PopupWindow timePickerPopup;
    private Remind remind;
    /**
     * Chooses between cancel-then-update and insert when saving.
     */
    private boolean editing = false;
    private DataBase dataBase;
    /**
     * Fixed when the activity is constructed and used by isPast as "now", rather than reading the
     * clock at save time.
     */
    long startMillis = System.currentTimeMillis();


    /**
     * Reused by showSelectedDays, which clears it first.
     */
    StringBuilder dayTextBuilder = new StringBuilder();

    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    /**
     * The defaults match the wheels' starting value of 08:00.
     */
    private String hourText = "08";
    private String minuteText = "00";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("自定义提醒");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dataBase = DbHelper.getDatabase(this);

        setOtherText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReminder();
                hideSoftInput();

            }
        });
        setupForm();
        // setupForm must run first so remindDays has the default days; fillForm then replaces it
        // with the days parsed from the loaded remind's period.
        if (getIntent().getIntExtra("chatType", -1) != -1) {
            remind = getIntent().getBundleExtra("message").getParcelable("name");
            fillForm(remind);
            editing = true;
        }
    }

    /**
     * Expects time in "HH:mm" form; for example "07:30" gives hourText "07" and minuteText "30".
     */
    private void fillForm(Remind remind) {
        ToastUtils.setText(mTvTitle, remind.title);
        remindDays = RemindDay.getRemindDays(remind.period);
        showSelectedDays(remindDays);
        ToastUtils.setText(mTvSelectTime, remind.time);
        hourText = remind.time.split(":")[0];
        minuteText = remind.time.split(":")[1];
        mEdCountext.setText(remind.info + "");
    }


    /**
     * Checks the title, then the time, then the period, and stops at the first missing one, so
     * nothing is scheduled or stored on invalid input.
     */
    private void saveReminder() {
        String title = StringUtils.clean(mTvTitle.getText().toString());
        if (StringUtils.isEmpty(title)) {
            mTvTitle.setError("请填写提醒标题");
            mTvTitle.requestFocus();
            return;
        }
        String time = mTvSelectTime.getText().toString();
        if (StringUtils.isEmpty(time)) {
            mTvSelectTime.setError("请选择提醒时间");
            mTvSelectTime.requestFocus();
            return;
        }
        // The cancel button closes the picker without touching the label, yet the wheel listeners
        // have already changed hourText and minuteText; reparsing the label restores the values
        // that were actually confirmed.
        hourText = time.split(":")[0];
        minuteText = time.split(":")[1];
        String period = mTvCf.getText().toString();
        // The placeholder set by setupForm and showSelectedDays means no day is ticked.
        if (TextUtils.equals("未选择提醒周期", period)) {
            ToastUtils.showToast("请选择提醒周期");
            return;
        }
        if (StringUtils.isEmpty(period)) {
            ToastUtils.showToast("请选择提醒周期");
            return;
        }
        ReminderTimeCalculator calculator = new ReminderTimeCalculator();
        Remind remind = null;
        // Editing reuses the loaded object, so update receives the same Remind that was passed in.
        if (editing) {
            remind = this.remind;
        } else {
            remind = new Remind();
        }
        remind.title = title;
        String info = mEdCountext.getText().toString();

        if (StringUtils.isEmpty(info)) {
            remind.info = "";
        } else {
            remind.info = info;
        }
        remind.time = time;
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Cancelling builds PendingIntents from this same intent; Android matches them by action
        // and request code and ignores extras, so old alarms are found even after the title
        // changes.
        Intent intent = new Intent("com.share.ibaby.modle.receiver.AlarmReceiver");
        intent.putExtra("name", title);
        intent.putExtra("info", info + "");
        if (editing) {
            cancelAlarms(remind, intent);
        }
        // Collects the trigger time of each scheduled alarm; these values double as the request
        // codes needed to cancel them later.
        ArrayList<Long> longs = new ArrayList<Long>();
        for (RemindDay remindDay : remindDays) {
            if (remindDay.select) {
                long time_repeat = calculator.computeTimeMillis(remindDay.dayOnWeak, Integer.parseInt(hourText), Integer.parseInt(minuteText));
                // If this week's occurrence is already before startMillis, the day index is moved
                // on by 7 to get the same weekday next week; for example, a reminder set for 08:00
                // on a day whose 08:00 has passed first fires seven days later.
                if (isPast(time_repeat)) {
                    time_repeat = calculator.computeTimeMillis(remindDay.dayOnWeak + 7, Integer.parseInt(hourText), Integer.parseInt(minuteText));
                }
                longs.add(time_repeat);
                // The interval is 7×24×60×60×1000 = 604,800,000 ms, one week. The request code is
                // the trigger time cast to int, the same cast cancelAlarms uses.
                // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
                ToastUtils.setRepeatingAlarm(am, time_repeat, 7 * 24 * 60 * 60 * 1000, PendingIntent.getBroadcast(
                        this, (int) time_repeat, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
        // Stores the trigger times and the day flags in serialized form, so fillForm and
        // cancelAlarms can rebuild them.
        remind.alarmID = Remind.toString(longs);
        remind.period = RemindDay.toString(remindDays);
        if (editing) {
            dataBase.update(remind);
        } else {
            // Only new reminders are switched on here; an update leaves isOpen as it was.
            remind.isOpen = true;
            dataBase.insert(remind);
        }
        finish();
    }

    private boolean isPast(long time_repeat) {
        return startMillis > time_repeat;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_remind;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_time:
                hideSoftInput();
                showTimePicker("选择时间");
                break;
            case R.id.tv_cf:
                hideSoftInput();
                showSymptomPopup(v, remindDays);
                break;
            case R.id.btn_add_thing_or_symptom:
                // The checkboxes have already written into remindDays, so confirming only redraws
                // the day label.
                if (symptomPopup.isShowing()) {
                    symptomPopup.dismiss();
                    showSelectedDays(remindDays);
                }
                break;
            case R.id.btn_dialog_confirm:
                if (timePickerPopup != null && timePickerPopup.isShowing()) {
                    timePickerPopup.dismiss();
                    // hourText and minuteText were kept current by the wheel listeners.
                    ToastUtils.setText(mTvSelectTime, hourText + ":" + minuteText);
                }
                break;
            case R.id.btn_dialog_back:
                if (timePickerPopup != null && timePickerPopup.isShowing()) {
                    timePickerPopup.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void setupForm() {
        mTvCf.setOnClickListener(this);
        mTvCf.setText("未选择提醒周期");
        mTvSelectTime.setOnClickListener(this);
        // The starting list of weekdays; the list popup and saveReminder both work on this list.
        remindDays = DefaultDataFactory.getRemindDayList();
    }

    /**
     * Rebuilds each PendingIntent from a stored trigger time cast to int, as in saveReminder. With
     * flags 0, getBroadcast returns a matching one, or creates one when none exists, and
     * AlarmManager.cancel removes any alarm set with it.
     */
    private void cancelAlarms(Remind remind, Intent intent) {
        ArrayList<Long> longs = Remind.getLongs(remind.alarmID);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        for (Long tiset : longs) {
            am.cancel(PendingIntent.getBroadcast(this, tiset.intValue(), intent, 0));
        }
    }

    /**
     * Joins the shortName of each ticked day with a full-width comma and drops the trailing one;
     * for days A and B, "A，B，" becomes "A，B". If no day is ticked, the placeholder text is shown.
     */
    private void showSelectedDays(ArrayList<RemindDay> remindDays) {
        dayTextBuilder.delete(0, dayTextBuilder.length());
        for (RemindDay remindDay : remindDays) {
            if (remindDay.select) {
                dayTextBuilder.append(remindDay.shortName).append("，");
            }
        }
        if (StringUtils.isEmpty(dayTextBuilder.toString())) {
            mTvCf.setText("未选择提醒周期");
        } else {
            mTvCf.setText(dayTextBuilder.substring(0, dayTextBuilder.length() - 1));
        }
    }

    /**
     * Builds a new popup each time it is called. The wheels always start at 08:00, and hourText
     * and minuteText change only when a wheel is moved.
     */
    public void showTimePicker(String title) {

        View contentView = View.inflate(this, R.layout.view_double_number_dialog, null);
        TextView textView = (TextView) contentView.findViewById(R.id.btn_dialog_title);
        textView.setText(title);
        contentView.findViewById(R.id.btn_dialog_confirm).setOnClickListener(this);
        contentView.findViewById(R.id.btn_dialog_back).setOnClickListener(this);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ly_id);
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        hourPicker = (NumberPicker) contentView.findViewById(R.id.np_hour);
        minutePicker = (NumberPicker) contentView.findViewById(R.id.np_minute);
        hourPicker.setFormatter(this);
        minutePicker.setFormatter(this);
        // NumberPicker clamps setValue to the current range; raising the maximum before setting
        // the value lets 8 and later 0 stay in range.
        hourPicker.setMaxValue(23);
        hourPicker.setValue(8);
        hourPicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(0);
        minutePicker.setMinValue(0);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                int number = numberPicker.getValue();
                // Pads to two digits; for example, 7 becomes "07" and 15 stays "15".
                if (number < 10) {
                    hourText = "0" + number;
                } else {
                    hourText = number + "";
                }
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                int number = numberPicker.getValue();
                if (number < 10) {
                    minuteText = "0" + number;
                } else {
                    minuteText = number + "";
                }
            }
        });
        // Full-width popup placed at the bottom of the window that holds mTvCf.
        timePickerPopup = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.GREE));
        timePickerPopup.setBackgroundDrawable(dw);
        timePickerPopup.setOutsideTouchable(false);
        // Focusable so the popup takes touches and the back key while it is shown.
        timePickerPopup.setFocusable(true);
        contentView.measure(0, 0);
        timePickerPopup.showAtLocation(mTvCf, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 弹出提醒周期选择列表
     */
    private PopupWindow showSymptomPopup(View anchorView,
                                         ArrayList<RemindDay> views3) {
        // The adapter is filled with the same RemindDay objects as remindDays, so the rows show
        // and edit the live selection state.
        View contentView = getLayoutInflater().inflate(
                R.layout.pop_select_remind, null);
        ListView symptomList = (ListView) contentView
                .findViewById(R.id.lv_pop_symptom);
        HolderAdapter<RemindDay> adapter = new HolderAdapter<RemindDay>(new ViewHolderCreator<RemindDay>() {
            @Override
            public BaseViewHolder<RemindDay> createViewHolder() {
                return new ViewHolder();
            }
        });
        symptomList.setAdapter(adapter);
        adapter.getItems().addAll(views3);
        adapter.notifyDataSetChanged();
        contentView.findViewById(R.id.btn_add_thing_or_symptom)
                .setOnClickListener(this);
        symptomPopup = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        ColorDrawable dw = new ColorDrawable(
                getResources().getColor(R.color.tra_glay));
        symptomPopup.setBackgroundDrawable(dw);
        symptomPopup.setOutsideTouchable(false);
        symptomPopup.setFocusable(true);
        contentView.measure(0, 0);
        // The popup is kept in symptomPopup as well as returned, so onClick can dismiss it when
        // its confirm button is pressed.
        symptomPopup.showAtLocation(anchorView,
                Gravity.CENTER, 0, 0);
        return symptomPopup;
    }

    /**
     * One row of the weekday list: a day name and a checkbox bound to that day's select flag.
     */
    class ViewHolder extends BaseViewHolder<RemindDay> {

        @InjectView(R.id.tv_symptom_name)
        TextView mTvSymptomName;
        @InjectView(R.id.iv_symptom_status)
        CheckBox mIvSymptomStatus;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(
                    R.layout.adapter_list_for_select_remind, null);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void bindData(final int position, RemindDay symptom) {
            mTvSymptomName.setText(symptom.name);
            // The listener writes through remindDays by list position, so rows must stay in the
            // same order as remindDays.
            mIvSymptomStatus.setChecked(symptom.select);
            mIvSymptomStatus
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            remindDays.get(position).select = isChecked;
                        }
                    });
        }
    }


    @Override
    public String format(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return i + "";
        }
    }
}
