/*
 * Lets the signed-in user edit nickname, age, hospital and due date, prefilling the fields from
 * the application's cached UserReg in onCreate. Age is chosen in a bottom NumberPicker popup, the
 * due date in a DatePickerDialog popup, and the hospital in ListActivity, which is started for a
 * result with request code 257. The save button checks the fields and calls trackRequest, which
 * posts the form with this activity as callback. onSuccess then copies the displayed values back
 * into the cached UserReg, saves it and closes the screen. The age and hospitalCode fields carry
 * picker choices into the request.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.Logger;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.share.ibaby.R;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.ListActivity;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.widgets.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息设置界面
 */
public class UserInfoEditActivity extends BaseActivity
        implements View.OnClickListener {
    @InjectView(R.id.et_nick_name)
    EditText mEtNickName; // 昵称
    @InjectView(R.id.tv_due_status)
    TextView mTvDueStatus; // 孕期状态
    @InjectView(R.id.tv_age)
    TextView mTvAge; // 年龄

    @InjectView(R.id.ryt_choice_age)
    RelativeLayout mRytChoiceAge; // 选择年龄

    @InjectView(R.id.tv_location)
    TextView mTvLocation; // 地区
    @InjectView(R.id.tv_hospital)
    TextView mTvHospital; // 医院

    @InjectView(R.id.rlt_choice_hosp)
    RelativeLayout mRltChoiceHosp; // 选择医院

    @InjectView(R.id.tv_due_date)
    TextView mTvDueDate; // 预产期

    @InjectView(R.id.rlt_due_date)
    RelativeLayout mRltDueDate; // 选择预产期

    private PopupWindow datePickerWindow; // 日期PopupWindow
    private PopupWindow numberPickerWindow; // 数字PopupWindow
    /**
     * Used when the stored Age is 0 and as the picker fallback; sent to the server as the "age"
     * parameter.
     */
    private int age = 25; // 当前选择的年龄
    /**
     * Assigned only in onActivityResult for request code 257; trackRequest sends it as the
     * "Hospital" parameter.
     */
    private String hospitalCode; // 当前选择的医院ID

    /**
     * Replaced each time showNumberDialog builds a new popup; the confirm click reads its value,
     * so it is only set once the age dialog has been shown.
     */
    private NumberPicker numberPicker; // 数字选择器

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before any view field is used below, or those fields are still null.
        ButterKnife.inject(this);
        setTitleIfNotEmpty("个人信息设置");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setOtherText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first empty field is reported. The hospital
                // text "请选择医院" counts as unset because onCreate shows it when no hospital name is
                // stored. The due date is not checked here.
                if (StringUtils.isEmpty(mEtNickName.getText() + "")) {
                    ToastUtils.showToast("请输入昵称");
                } else if (StringUtils.isEmpty(mTvAge.getText() + "")) {
                    ToastUtils.showToast("请选择年龄");
                } else if (StringUtils.isEmpty(mTvHospital.getText() + "") || "请选择医院".equals(mTvHospital.getText() + "")) {
                    ToastUtils.showToast("请选择医院");
                } else {
                    trackRequest(0);
                }
            }
        });
        // A stored age of 0 is treated as unset and replaced by 25.
        age = MyApplication.getInstance().getUserReg().Age == 0 ? 25 : MyApplication.getInstance().getUserReg().Age;
        mEtNickName.setText(MyApplication.getInstance().getUserReg().NickName);

        mTvDueStatus.setText("怀孕中");
        mTvAge.setText(age + "");

        // An empty stored City falls back to the "my_city" preference, which itself defaults to
        // "成都".
        mTvLocation.setText(StringUtils.isEmpty(MyApplication.getInstance().getUserReg().City) ? (String) PreferenceUtils.getPreference(this, "my_city", "成都")
                : MyApplication.getInstance().getUserReg().City);

        mTvDueDate.setText(DateUtils2.formatDate(MyApplication.getInstance().getUserReg().DueDate));
        mTvHospital.setText(StringUtils.isEmpty(MyApplication.getInstance().getUserReg().HospitalName) ? "请选择医院" : MyApplication.getInstance().getUserReg().HospitalName);
        mRltChoiceHosp.setOnClickListener(this);
        mRytChoiceAge.setOnClickListener(this);
        mRltDueDate.setOnClickListener(this);
    }

    @Override
    protected void trackRequest(int trackId) {
        super.trackRequest(trackId);
        // trackId is passed to HttpRequest.post as the flag that comes back in onSuccess and
        // onFail; the save button always uses 0.
        showLoading("正在加载中...");
        Map<String, String> requestParams = new HashMap<>();
        // userId, cityCode and pregnantStatus come from the cached user, while nickname, hospital,
        // age and due date come from this screen's current state.
        requestParams.put("userId", MyApplication.getInstance().getUserReg().Id);
        requestParams.put("NickName", mEtNickName.getText() + "");
        requestParams.put("Hospital", hospitalCode);
        requestParams.put("age", age + "");
        requestParams.put("cityCode", MyApplication.getInstance().getUserReg().CityCode);
        requestParams.put("dueDate", mTvDueDate.getText() + "");
        requestParams.put("mobieCode", MyApplication.getInstance().getDeviceId2());
        requestParams.put("pregnantStatus", MyApplication.getInstance().getUserReg().PregnantStatus + "");
        HttpRequest.post("http://api.service.example//MMUser/SetUserInfoByUserId", trackId, requestParams, this);
    }

    @Override
    public void onSuccess(JSONObject response, int flag) {
        super.onSuccess(response, flag);
        Logger.logInfoMessage(response.toString());
        // The cached user is updated from what the screen shows, not from the response; only
        // Integral is read from the reply.
        UserReg mUser = MyApplication.getInstance().getUserReg();
        mUser.NickName = mEtNickName.getText() + "";
        mUser.HospitalName = mTvHospital.getText() + "";
        mUser.Age = age;
        mUser.DueDate = mTvDueDate.getText() + "";
        try {
            // saveUser runs only if "Data" and its "Integral" parse. On a JSONException the
            // in-memory user is already changed but not saved, and the finally block still shows
            // success and closes the screen.
            JSONObject data = response.getJSONObject("Data");
            mUser.Integral = data.getInt("Integral");
            MyApplication.getInstance().saveUser(mUser);
        } catch (JSONException e) {
            Logger.logErrorWithException(UserInfoEditActivity.class, e);
        } finally {
            ToastUtils.showToast("修改成功");
            finish();
        }

    }

    /**
     * No handling beyond the base class, so the screen stays open for another attempt.
     */
    @Override
    public void onFail(Exception ex, JSONObject response, int flag) {
        super.onFail(ex, response, flag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ryt_choice_age:
                showNumberDialog("岁", "选择年龄");
                break;
            case R.id.rlt_choice_hosp: {
                Intent intent = new Intent(this, ListActivity.class);
                // 257 must match the request code checked in onActivityResult.
                intent.putExtra("title", 257);
                startActivityForResult(intent, 257);
            }

            break;

            case R.id.rlt_due_date:
                showDueDatePicker("选择预产期");
                break;
            // These two buttons belong to the age popup; showNumberDialog registers this activity
            // as their listener.
            case R.id.btn_dialog_back:
                if (numberPickerWindow != null && numberPickerWindow.isShowing()) {
                    numberPickerWindow.dismiss();
                }
                break;
            case R.id.btn_dialog_confirm:
                // The age is taken only while the popup is showing, so a second click after
                // dismissal changes nothing.
                if (numberPickerWindow != null && numberPickerWindow.isShowing()) {
                    numberPickerWindow.dismiss();
                    age = numberPicker.getValue();
                    mTvAge.setText(age + "");
                }
                break;
        }
    }

    /**
     * 显示数字选择对话框
     *
     * @param unit  单位
     * @param title 标题
     */
    public void showNumberDialog(String unit, final String title) {
        // A new view and PopupWindow are built on every call, and the old window reference is
        // overwritten.
        View numberDialog = View.inflate(this, R.layout.view_number_dialog, null);

        ((TextView) numberDialog.findViewById(R.id.tv_dialog_unit)).setText(unit);
        ((TextView) numberDialog.findViewById(R.id.btn_dialog_title)).setText(title);

        numberDialog.findViewById(R.id.btn_dialog_confirm).setOnClickListener(this);
        numberDialog.findViewById(R.id.btn_dialog_back).setOnClickListener(this);

        LinearLayout lyDialog = (LinearLayout) numberDialog.findViewById(R.id.ly_id);
        // 对话框宽度铺满屏幕
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dm.widthPixels,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lyDialog.setLayoutParams(layoutParams);

        numberPicker = (NumberPicker) numberDialog.findViewById(R.id.np_numbers);
        // Ages are limited to 16 through 60.
        numberPicker.setMaxValue(60);
        numberPicker.setMinValue(16);
        try {
            // Preselects the age shown on screen; a shown 0 or text that does not parse as a
            // number falls back to 25.
            int selectedValue = Integer.parseInt(mTvAge.getText() + "");
            numberPicker.setValue(selectedValue == 0 ? 25 : selectedValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            numberPicker.setValue(25);
        } finally {
            // The listener does nothing; the value is read only when confirm is clicked.
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // 确认时读取所选年龄
                }
            });
            numberPickerWindow = new PopupWindow(numberDialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.GREE));
            numberPickerWindow.setBackgroundDrawable(dw);
            numberPickerWindow.setOutsideTouchable(false);
            numberPickerWindow.setFocusable(true);
            // The sizes are set on the window just below; mRltDueDate only supplies the anchor for
            // showing the window at the bottom.
            numberDialog.measure(0, 0);
            numberPickerWindow.showAtLocation(mRltDueDate, Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When no data comes back, for example after the list is closed without a choice, nothing
        // changes and super is not called.
        if (data != null) {
            String id = data.getStringExtra("id");
            String text = data.getStringExtra("message");
            if (requestCode == 257) {
                mTvHospital.setText(text);
                hospitalCode = id;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 预产期日期显示
     *
     * @param title 选择控件名称
     */
    private void showDueDatePicker(final String title) {
        // 装载日历控件
        DatePickerDialog picker = new DatePickerDialog(this, mTvDueDate.getText() + "");
        picker.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (datePickerWindow != null && datePickerWindow.isShowing()) {
                        datePickerWindow.dismiss();
                    }
                    // 获得选择的日期
                    String date = DatePickerDialog.getSelectedDate();
                    // The picker's date must be in yyyy-MM-dd form; a parse failure is caught
                    // below and logged without changing the field.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(sdf.parse(date));
                    // The date is parsed to midnight, so picking today is rejected too: at 10:00
                    // today, now is after today 00:00.
                    if (Calendar.getInstance().after(calendar)) {
                        ToastUtils.showToast("预产期已过，无法设置！");
                    } else {
                        // Subtracting 280 days (40 weeks) gives the implied start of pregnancy; if
                        // that is still in the future, the due date is more than 40 weeks away.
                        // For example, a date 300 days ahead minus 280 lands 20 days ahead and is
                        // rejected, while one 200 days ahead lands 80 days back and is accepted.
                        calendar.add(Calendar.DATE, -280);
                        if (Calendar.getInstance().before(calendar)) {
                            ToastUtils.showToast("预产期大于40周，无法设置！");
                        } else {
                            mTvDueDate.setText(date);
                        }
                    }
                } catch (Exception e) {
                    Logger.logErrorWithException(UserInfoEditActivity.class, e);
                }
            }
        });
        picker.setNegativeButton("返回", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (datePickerWindow != null && datePickerWindow.isShowing()) {
                    datePickerWindow.dismiss();
                }
            }
        });
        picker.setTitle(title);
        picker.setLineVisibility(View.GONE);

        // The built window is kept in datePickerWindow so both button handlers can dismiss it.
        datePickerWindow = picker.build(getResources().getColor(R.color.GREE));
        datePickerWindow.showAtLocation(mRltDueDate,
                Gravity.BOTTOM, 0, 0);
    }
}
