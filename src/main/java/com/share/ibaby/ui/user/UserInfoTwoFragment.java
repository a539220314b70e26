/*
 * Works out a due date from the date of the last menstrual period and the cycle length, then hands
 * it back to the fragment that opened it. The period date comes from a DatePickerDialog popup into
 * a label. The cycle length comes from a NumberPicker popup limited to 20–45 days. The title-bar
 * confirm button parses the label, checks it, adds 280 days corrected by cycle length minus 28,
 * and passes the result to the target fragment, which must implement DueDateListener. It then goes
 * back to the previous screen.
 */
package com.share.ibaby.ui.user;

import android.content.DialogInterface;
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
import com.dv.Utils.ScreenUtils;
import com.share.ibaby.R;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseFragment;
import com.share.ibaby.widgets.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserInfoTwoFragment extends BaseFragment implements DialogInterface.OnClickListener,View.OnClickListener{

    @InjectView(R.id.tv_last_menstruation_date)
    TextView mTvLastMenstruationDate;
    @InjectView(R.id.lyt_last_menstruation_date)
    LinearLayout mLytLastMenstruationDate;
    @InjectView(R.id.tv_menstruation_days)
    TextView mTvMenstruationDays;
    @InjectView(R.id.lyt_menstruation_days)
    LinearLayout mLytMenstruationDays;

    /**
     * Static, so it is set by each newInstance call and shared by all instances.
     */
    private static DueDateListener listener;

    public interface DueDateListener{
        void onDueDateSelected(String dueDate);
    }


    /**
     * Cycle length in days. The picker's change listener updates it on every scroll, and the
     * calculation reads it.
     */
    private int menstruationDays = 28;
    /**
     * Null until a calculation succeeds. On a parse error it keeps its last value, and that value
     * is still passed to the target.
     */
    private String dueDate = null;

    private PopupWindow lastMenstruationPopup;
    private PopupWindow daysPopup;
    private NumberPicker numberPicker;


    public UserInfoTwoFragment() {}

    public static UserInfoTwoFragment newInstance(DueDateListener dueDateListener) {
        listener = dueDateListener;
        return new UserInfoTwoFragment();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("计算预产期");
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
        setOtherText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Date date = sdf.parse(mTvLastMenstruationDate.getText() + "");
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    // A period date in the future is refused.
                    if(c.after(Calendar.getInstance())){
                        ToastUtils.showToast("末次月经不能大于当前日期！");
                        return;
                    }
                    // A 28-day cycle gives 280 days; a 30-day cycle shifts the date by 2 days to
                    // 282; a 21-day cycle gives 273.
                    c.add(Calendar.DATE,40*7 + menstruationDays - 28);
                    // Refuses a result that is already in the past. This happens once the period
                    // date is more than about 280 days ago for a 28-day cycle.
                    if(c.before(Calendar.getInstance())){
                        ToastUtils.showToast("预产期已过，无法设置！");
                        return;
                    }
                    dueDate = sdf.format(c.getTime());
                } catch (Exception e) {
                    Logger.logErrorWithException(UserInfoTwoFragment.class, e);
                }
                ((DueDateListener) getTargetFragment()).onDueDateSelected(dueDate);
                // Reached after a success or a caught exception, but not after a refused date; it
                // leaves this screen.
                getActivity().onBackPressed();
            }
        });
        // Defaults to today, which gives a due date 280 days ahead for the default cycle.
        mTvLastMenstruationDate.setText(sdf.format(Calendar.getInstance().getTime()));
        mLytLastMenstruationDate.setOnClickListener(this);
        mLytMenstruationDays.setOnClickListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_base_info_two;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyt_last_menstruation_date:
                showLastMenstruationDatePicker("选择上次月经日期");
                break;
            case R.id.lyt_menstruation_days:
                showDaysPicker("天", "选择周期天数");
                break;
            case R.id.btn_dialog_back:
                if (null != daysPopup && daysPopup.isShowing()) {
                    daysPopup.dismiss();
                }
                break;
            case R.id.btn_dialog_confirm:
                if (null != daysPopup && daysPopup.isShowing()) {
                    daysPopup.dismiss();
                    // The label takes the value the change listener last stored, not a value read
                    // from the picker.
                    mTvMenstruationDays.setText(menstruationDays + "");
                }
                break;
        }
    }

    private void showLastMenstruationDatePicker(String title) {
        // Opens at the date currently in the label.
        DatePickerDialog dpd = new DatePickerDialog(getActivity(),mTvLastMenstruationDate.getText() +"");
        dpd.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != lastMenstruationPopup && lastMenstruationPopup.isShowing()) {
                    lastMenstruationPopup.dismiss();
                }
                // The confirm button later parses this label text.
                mTvLastMenstruationDate.setText(DatePickerDialog.getSelectedDate());
            }
        });
        dpd.setNegativeButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != lastMenstruationPopup && lastMenstruationPopup.isShowing()) {
                    lastMenstruationPopup.dismiss();
                }
            }
        });
        dpd.setTitle(title);
        dpd.setMode(8);
        lastMenstruationPopup = dpd.build(getResources().getColor(R.color.GREE));
        lastMenstruationPopup.showAtLocation(mTvMenstruationDays, Gravity.BOTTOM,0,0);
    }

    /**
     * Builds a new popup on each call and keeps it in daysPopup so onClick can dismiss it.
     */
    public void showDaysPicker(String unit, String title) {
        View wrapper = View.inflate(getActivity(), R.layout.view_number_dialog, null);
        ((TextView) wrapper.findViewById(R.id.tv_dialog_unit)).setText(unit);
        ((TextView) wrapper.findViewById(R.id.btn_dialog_title)).setText(title);
        wrapper.findViewById(R.id.btn_dialog_confirm).setOnClickListener(this);
        wrapper.findViewById(R.id.btn_dialog_back).setOnClickListener(this);
        LinearLayout lyt = (LinearLayout) wrapper.findViewById(R.id.ly_id);
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(getActivity());
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(dm.widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lyt.setLayoutParams(lParams);
        numberPicker = (NumberPicker) wrapper.findViewById(R.id.np_numbers);
        numberPicker.setMaxValue(45);
        numberPicker.setMinValue(20);
        // Opens at 28 each time, even when a different length was chosen before.
        numberPicker.setValue(28);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                menstruationDays = picker.getValue();
            }
        });
        daysPopup = new PopupWindow(wrapper, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.GREE));
        daysPopup.setBackgroundDrawable(cd);
        daysPopup.setOutsideTouchable(false);
        daysPopup.setFocusable(true);
        // Measures the content before the popup is shown at the bottom of the screen.
        wrapper.measure(0, 0);
        daysPopup.showAtLocation(mLytMenstruationDays, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
