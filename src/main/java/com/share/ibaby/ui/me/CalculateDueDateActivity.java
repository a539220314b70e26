/*
 * Works out a due date from the last menstruation date and cycle length the user picks, and hands
 * it back to the calling screen. Tapping either row opens a bottom popup: a date picker that
 * writes into the date text view, or a wheel of days that writes into the shared cycleDays field.
 * The title-bar confirm parses the date text, adds 280 days adjusted by cycleDays, and returns the
 * result as the "message" extra. The date text view starts at today, so confirm always has text to
 * parse.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.ScreenUtils;
import com.dv.Utils.LogUtils;
import com.share.ibaby.R;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.widgets.DatePickerPopup;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

// 计算预产期
public class CalculateDueDateActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tv_last_menstruation_date)
    TextView tvLastMenstruationDate;
    @InjectView(R.id.lyt_last_menstruation_date)
    LinearLayout lytLastMenstruationDate;
    @InjectView(R.id.tv_menstruation_days)
    TextView tvMenstruationDays;
    @InjectView(R.id.lyt_menstruation_days)
    LinearLayout lytMenstruationDays;

    //选择日期弹出框
    private PopupWindow datePopup;
    //生理期天数弹出框
    private PopupWindow daysPopup;
    //周期天数滚轮
    private NumberPicker numberPicker;
    /**
     * Cycle length in days; 28 is the baseline where the due-date offset adds nothing extra.
     */
    private int cycleDays = 28;

    /**
     * Set only after both date checks pass. If parsing throws, the returned intent carries
     * whatever value this holds, which is null if no earlier confirm succeeded.
     */
    private String dueDate = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        setTitleIfNotEmpty("计算预产期");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // One pattern is used both to parse the text view and to format results, so any text
        // written into the date view must be in yyyy-MM-dd form.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        setOtherText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //加上280天（40周）算出预产期
                    Date lastMenstruationDate = dateFormat.parse(tvLastMenstruationDate.getText() + "");
                    Calendar dueDateCalendar = Calendar.getInstance();
                    dueDateCalendar.setTime(lastMenstruationDate);
                    //判断上次月经是否比当前时间大
                    if (dueDateCalendar.after(Calendar.getInstance())) {
                        ToastUtils.showToast("末次月经不能大于当前日期！");
                        return;
                    }
                    //预产期
                    dueDateCalendar.add(Calendar.DATE, 280 + cycleDays - 28);
                    //预产期如果比当前时间小(预产期过了无法设置)
                    if (dueDateCalendar.before(Calendar.getInstance())) {
                        ToastUtils.showToast("预产期已过，无法设置！");
                        return;
                    }
                    dueDate = dateFormat.format(dueDateCalendar.getTime());
                } catch (Exception e) {
                    LogUtils.logError(CalculateDueDateActivity.class, e);
                }
                Intent intent = new Intent();
                intent.putExtra("message", dueDate);
                // -1 is the value of Activity.RESULT_OK.
                setResult(-1, intent);
                finish();
            }
        });
        // Starts the date at today so the confirm handler always has a parseable string.
        tvLastMenstruationDate.setText(dateFormat.format(Calendar.getInstance().getTime()));
        lytLastMenstruationDate.setOnClickListener(this);
        lytMenstruationDays.setOnClickListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.calculate_due_date_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_last_menstruation_date:
                //选择日期弹出框
                showDatePopup("选择上次月经日期");
                break;
            case R.id.lyt_menstruation_days:
                showNumberPicker("天", "选择周期天数");
                break;
            // The back and confirm buttons belong to the days popup's inflated view;
            // showNumberPicker registers this activity as their listener.
            case R.id.btn_dialog_back: //返回
                if (daysPopup != null && daysPopup.isShowing()) {
                    daysPopup.dismiss();
                }
                break;
            case R.id.btn_dialog_confirm: //保存且退出
                if (daysPopup != null && daysPopup.isShowing()) {
                    daysPopup.dismiss();
                    //取picker的value将数值填入textview
                    tvMenstruationDays.setText(cycleDays + "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择日期弹出框
     */
    private void showDatePopup(String title) {
        // Starts the picker at the date currently shown.
        DatePickerPopup popup = new DatePickerPopup(this, tvLastMenstruationDate.getText() + "");
        popup.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePopup != null && datePopup.isShowing()) {
                    datePopup.dismiss();
                }
                // The selected date is read through a static accessor on DatePickerPopup rather
                // than from this popup instance.
                tvLastMenstruationDate.setText(DatePickerPopup.getSelectedDate());
            }
        });

        popup.setBackButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePopup != null && datePopup.isShowing()) {
                    datePopup.dismiss();
                }
            }
        });
        popup.setTitle(title);
        popup.setLayoutVisibility(View.GONE);
        // Kept in a field so the two button handlers above can dismiss the window they belong to.
        datePopup = popup.createPopupWindow(getResources().getColor(R.color.GREE));
        datePopup.showAtLocation(tvMenstruationDays, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示周期天数picker
     */
    public void showNumberPicker(String unit, String title) {
        View view = View.inflate(this, R.layout.view_number_dialog, null);
        ((TextView) view.findViewById(R.id.tv_dialog_unit)).setText(unit);
        ((TextView) view.findViewById(R.id.btn_dialog_title)).setText(title);
        view.findViewById(R.id.btn_dialog_confirm).setOnClickListener(this);
        view.findViewById(R.id.btn_dialog_back).setOnClickListener(this);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ly_id);
        // 获取屏幕分辨率对象
        DisplayMetrics localDisplayMetrics = ScreenUtils.getDisplayMetrics(this);
        // 给线性布局设置宽和高
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                localDisplayMetrics.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));

        //初始化天数顶部的滚轮
        numberPicker = (NumberPicker) view.findViewById(R.id.np_numbers);
        // Limits the cycle to 20–45 days. The wheel is reset to 28 each time it opens, even if
        // cycleDays holds another value from an earlier pick.
        numberPicker.setMaxValue(45);
        numberPicker.setMinValue(20);
        numberPicker.setValue(28);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // cycleDays changes only when the wheel actually changes, so reopening and
                // confirming without scrolling keeps the old value.
                cycleDays = picker.getValue();
                //这里监听滚动滑轮的值
            }
        });

        daysPopup = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置背景，点击窗口外边不消失
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.GREE));
        daysPopup.setBackgroundDrawable(dw);
        // With touches outside ignored and the window focusable, the popup closes only through its
        // own back or confirm buttons, or the back key.
        daysPopup.setOutsideTouchable(false);
        daysPopup.setFocusable(true);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        daysPopup.showAtLocation(lytMenstruationDays, Gravity.BOTTOM, 0, 0);
    }
}
