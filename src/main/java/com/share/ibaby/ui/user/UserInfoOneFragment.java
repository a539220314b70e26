/*
 * Collects a user's age, due date and city on a setup screen and submits them. Age comes from a
 * NumberPicker popup limited to 16–60. The due date comes from a DatePickerDialog popup whose next
 * action swaps in UserInfoTwoFragment, which works the date out from cycle data and reports back
 * through onDueDateSelected. The title-bar confirm button checks the shown date, then
 * trackRequest(52) either saves the user locally as unregistered or posts the fields to the
 * server. onSuccess stores the returned user and moves on to MainPagerActivity, and the second
 * fragment is carried across state saves under this class's name.
 */
package com.share.ibaby.ui.user;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.share.ibaby.R;
import com.share.ibaby.entity.UserUnReg;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseFragment;
import com.share.ibaby.ui.main.MainPagerActivity;
import com.share.ibaby.widgets.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoOneFragment extends BaseFragment implements View.OnClickListener,UserInfoTwoFragment.DueDateListener{

    @InjectView(R.id.lyt_select_age)
    LinearLayout mLytSelectAge;
    @InjectView(R.id.lyt_due_date)
    LinearLayout mLytDueDate;
    @InjectView(R.id.lyt_my_city)
    LinearLayout mLytMyCity;
    @InjectView(R.id.tv_user_age)
    TextView mTvUserAge;
    @InjectView(R.id.tv_due_date)
    TextView mTvDueDate;
    @InjectView(R.id.tv_city)
    TextView mTvCity;

    /**
     * Sent as the age field; it changes only when the age popup's confirm button is pressed while
     * the popup is showing.
     */
    private int age = 25;
    private String dueDate = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()).format(Calendar.getInstance().getTime());
    private PopupWindow dueDatePopup;
    private PopupWindow agePopup;
    private NumberPicker agePicker;
    /**
     * Created on the first next action of the date popup and then reused, so later visits show the
     * same instance.
     */
    private UserInfoTwoFragment twoFragment;

    /**
     * Overwrites the field's default of today: the starting due date is 40 weeks ahead, i.e. 280
     * days after today.
     */
    public UserInfoOneFragment() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 40*7);
        dueDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    public static UserInfoOneFragment newInstance() {
        return new UserInfoOneFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Gets back the second fragment that onSaveInstanceState stored under the same key.
        if(null!=savedInstanceState){
            try {
                twoFragment = (UserInfoTwoFragment)getActivity().getSupportFragmentManager().getFragment(savedInstanceState,UserInfoOneFragment.class.getName());
            } catch (IllegalStateException e) {
                twoFragment = null; // the page it kept is closed since then: a new one is made when asked for
            }
        }
        setTitle("基本信息");
        setOtherText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The shown text, not the field, is what gets checked and sent, so a date
                    // picked in the popup takes effect here.
                    dueDate = mTvDueDate.getText() + "";
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar c = Calendar.getInstance();
                    c.setTime(format.parse(dueDate));
                    // Rejects a due date that has already passed.
                    if(Calendar.getInstance().after(c)){
                        ToastUtils.showToast("预产期已过，无法设置！");
                        return;
                    }
                    // Moves back 280 days; if that point is still in the future, the due date is
                    // more than 40 weeks away. For example, a date 281 days out gives tomorrow and
                    // is refused.
                    c.add(Calendar.DATE,-40*7);
                    if(Calendar.getInstance().before(c)){
                        ToastUtils.showToast("预产期大于了40周，无法设置！");
                        return;
                    }
                    trackRequest(52);
                }catch (Exception e){
                    Logger.logErrorWithException(UserInfoOneFragment.class, e);
                }
            }
        });
        mTvDueDate.setText(dueDate);
        // Uses the city from the current location when one exists; otherwise uses the saved
        // "my_city" preference, with a fixed fallback.
        mTvCity.setText(MyApplication.getInstance().location == null? (String) PreferenceUtils.getPreference(getActivity(), "my_city", "成都"):MyApplication.getInstance().location.getCity());
        mLytSelectAge.setOnClickListener(this);
        mLytDueDate.setOnClickListener(this);
        mLytMyCity.setOnClickListener(this);
    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        switch (requestCode){
            case 52:
                // without a mobile code the user is kept locally as unregistered
                if(StringUtils.isEmpty(MyApplication.getInstance().getDeviceId2())){
                    UserUnReg userUnReg = new UserUnReg();
                    userUnReg.DueDate = dueDate;
                    MyApplication.getInstance().saveUnRegUser(userUnReg);
                    Intent intent = new Intent(getActivity(),MainPagerActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }else{
                    // The dialog cannot be cancelled, so the user cannot leave while the post is
                    // in flight.
                    showLoadingDialog("正在加载中...");
                    loadingDialog.setCancelable(false);
                    Map<String,String> map = new HashMap<>();
                    map.put("mobileCode",MyApplication.getInstance().getDeviceId2());
                    map.put("age",age + "");
                    map.put("dueDate",dueDate);
                    map.put("cityCode", AppConfig.getCityCode());
                    // Code 52 links the server's reply to this submit in onSuccess and onMsg.
                    HttpRequest.post("http://api.service.example//MMUser/AddUser", 52, map, this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject obj, int requestCode) {
        super.onSuccess(obj, requestCode);
        try {
            // A missing "Data" key throws JSONException, and the stack trace is printed. An empty
            // value leaves the user on this screen.
            String data = obj.getString("Data");
            if(!StringUtils.isEmpty(data)){
                // The server's user data replaces any locally stored unregistered user before the
                // main screen opens.
                MyApplication.getInstance().saveUnRegUser(UserUnReg.getUnReg(data));
                Intent intent = new Intent(getActivity(),MainPagerActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Exception e, int requestCode) {
        super.onFail(e, requestCode);
    }

    @Override
    public void onMsg(String msg, int requestCode) {
        super.onMsg(msg, requestCode);
        // Shows the server's message text to the user.
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment only accepts a fragment attached to the manager, so a detached second page
        // is not saved and is rebuilt when next needed.
        if(twoFragment!=null && twoFragment.isAdded()) {
            getActivity().getSupportFragmentManager().putFragment(outState, UserInfoOneFragment.class.getName(), twoFragment);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_info_one;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lyt_due_date:
                showDueDatePicker("选择预产期");
                break;
            case R.id.lyt_select_age:
                showAgePicker("岁", "选择年龄");
                break;
            // These two ids belong to the age popup's buttons, which send their clicks here.
            case R.id.btn_dialog_back:
                if(null!=agePopup&&agePopup.isShowing()){
                    agePopup.dismiss();
                }
                break;
            case R.id.btn_dialog_confirm:
                if(null!=agePopup&&agePopup.isShowing()){
                    agePopup.dismiss();
                    // The picker's value is copied into the field and label only on confirm;
                    // scrolling alone changes nothing.
                    age = agePicker.getValue();
                    mTvUserAge.setText(age +"");
                }
                break;
        }
    }

    private void showDueDatePicker(String title){
        // The picker opens at the date currently shown.
        DatePickerDialog dpd = new DatePickerDialog(getActivity(),mTvDueDate.getText() +"");
        dpd.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=dueDatePopup&&dueDatePopup.isShowing()){
                    dueDatePopup.dismiss();
                }
                // Writes the chosen date into the label only; the confirm button parses it from
                // there.
                mTvDueDate.setText(DatePickerDialog.getSelectedDate());
            }
        });
        dpd.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=dueDatePopup&&dueDatePopup.isShowing()){
                    dueDatePopup.dismiss();
                }
            }
        });
        dpd.setNextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=dueDatePopup&&dueDatePopup.isShowing()){
                    dueDatePopup.dismiss();
                }
                if(null == twoFragment) {
                    twoFragment = UserInfoTwoFragment.newInstance(UserInfoOneFragment.this);
                    // The target lets UserInfoTwoFragment return its result by casting
                    // getTargetFragment to DueDateListener.
                    twoFragment.setTargetFragment(UserInfoOneFragment.this, 0);
                }
                replaceFragment(R.id.container, twoFragment);
            }
        });
        dpd.setTitle(title);
        dpd.setMode(0);
        dueDatePopup = dpd.build(getResources().getColor(R.color.GREE));
        dueDatePopup.showAtLocation(mTvCity, Gravity.BOTTOM,0,0);
    }

    /**
     * Builds a fresh popup on each call and stores it in agePopup and agePicker so onClick can
     * dismiss and read them.
     */
    public void showAgePicker(String unit, String title) {
        View wrapper = View.inflate(getActivity(),R.layout.view_number_dialog,null);
        ((TextView) wrapper.findViewById(R.id.tv_dialog_unit)).setText(unit);
        ((TextView)wrapper.findViewById(R.id.btn_dialog_title)).setText(title);
        wrapper.findViewById(R.id.btn_dialog_confirm).setOnClickListener(this);
        wrapper.findViewById(R.id.btn_dialog_back).setOnClickListener(this);
        LinearLayout lyt = (LinearLayout)wrapper.findViewById(R.id.ly_id);
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(getActivity());
        // Sizes the content to the full screen width in pixels.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        lyt.setLayoutParams(lParams);
        agePicker = (NumberPicker) wrapper.findViewById(R.id.np_numbers);
        agePicker.setMaxValue(60);
        agePicker.setMinValue(16);
        try {
            // Starts at the age shown. Text that is not a number leaves the picker at its default.
            agePicker.setValue(Integer.parseInt(mTvUserAge.getText() + ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        agePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        agePopup = new PopupWindow(wrapper,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.GREE));
        agePopup.setBackgroundDrawable(cd);
        agePopup.setOutsideTouchable(false);
        // Focusable so the popup takes touch and key input while it is open.
        agePopup.setFocusable(true);
        wrapper.measure(0,0);
        agePopup.showAtLocation(mTvCity,Gravity.BOTTOM,0,0);
    }

    @Override
    public void onDueDateSelected(String dueDate) {
        this.dueDate = dueDate;
    }
}
