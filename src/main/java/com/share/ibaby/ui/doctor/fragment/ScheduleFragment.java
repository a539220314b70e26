/*
 * Shows a doctor's visiting schedule as a month calendar grid that the user changes by swiping
 * sideways. initData reads the doctor from the arguments, records today's date, builds a
 * CalendarAdapter and routes touches on the grid and the scroll view to a GestureDetector. A long
 * enough horizontal fling shifts the static month offset, rebuilds the adapter and calls
 * updateMonthHeader, which also reloads that month's schedules over HTTP. onSuccess appends the
 * parsed schedules to the static list only if the request id still matches the current offset, and
 * the adapter's callbacks show or clear the text for a found schedule.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.LogUtils;
import com.dv.Utils.TimeUtils;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.adapter.CalendarAdapter;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.entity.Schedule;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.CalendarUtils;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleFragment extends BaseFragment implements GestureDetector.OnGestureListener, View.OnClickListener, CalendarAdapter.CalendarCallback {
    /**
     * Static, so its contents are kept across fragment instances; loadSchedules empties it before
     * each request and onScheduleFound reads it by index.
     */
    public static ArrayList<Schedule> schedules = new ArrayList<>();
    public static ArrayList<Schedule> scheduleCache = new ArrayList<>();
    public GestureDetector gestureDetector = null;
    CalendarUtils dateHelper;
    @InjectView(R.id.im_head)
    DvRoundedImageView mImHead;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.days)
    TextView mDays;
    @InjectView(R.id.year)
    TextView mYear;
    DoctorInfo doctor;
    @InjectView(R.id.gridview)
    GridView gridView;
    @InjectView(R.id.tv_activity)
    TextView mTvActivity;
    @InjectView(R.id.root_layout)
    ScrollView mRootLayout;
    private CalendarAdapter calendarAdapter = null;
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    /**
     * Months away from the current month: plus one per leftward fling, minus one per rightward
     * fling, zero after resetToToday; it also goes into the request id, and being static it keeps
     * its value for a new instance until reset.
     */
    private static int monthOffset = 0;
    private static int yearOffset = 0;
    private int todayYear = 0;
    private int todayMonth = 0;
    private int todayDay = 0;
    /**
     * Written with pattern "yyyy-M-d", which has no zero padding, so splitting on "-" gives year,
     * month and day as plain numbers for Integer.parseInt.
     */
    private String todayText = "";

    /**
     * 获取Fragment
     *
     * @return ScheduleFragment
     */
    public static ScheduleFragment newInstance(DoctorInfo doctorInfo) {
        // The doctor is stored under the key "message", the same key initData reads back.
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", doctorInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        doctor = getArguments().getParcelable("message");
        // Today's date is parsed before the null check, so the today fields are set even when
        // setup stops early.
        Date date = new Date();
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-M-d");
        todayText = sf.format(date);
        todayYear = Integer.parseInt(todayText.split("-")[0]);
        todayMonth = Integer.parseInt(todayText.split("-")[1]);
        todayDay = Integer.parseInt(todayText.split("-")[2]);
        // On a missing doctor only a toast is shown; the grid then gets no adapter and no touch
        // listeners.
        if (doctor == null) {
            ToastUtils.showToast("初始化失败！");
            return;
        }
        mImHead.setVisibility(View.GONE);
        mName.setVisibility(View.GONE);
        mDays.setOnClickListener(this);
        initAnimations();
        dateHelper = new CalendarUtils();
        // The fragment is its own listener, so flings detected here reach onFling.
        this.gestureDetector = new GestureDetector(this);
        // Built from the static offsets, which may still hold values from an earlier instance;
        // resetToToday right below zeroes them and replaces this adapter.
        calendarAdapter = new CalendarAdapter(this.getActivity(), this.getResources(), monthOffset, yearOffset, todayYear, todayMonth, todayDay, this);
        setupGridTouchListener();
        gridView.setAdapter(calendarAdapter);
        gridView.setLayoutAnimation(createLayoutAnimation());
        // Also performs the first schedule load, through updateMonthHeader.
        resetToToday();
        mRootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        calendarAdapter.setListener(this);
        mRootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }


    /**
     * Each call tags its request with 0x1001 + monthOffset; for example after two leftward flings
     * the id is 0x1003, so a late reply tagged 0x1001 is dropped in onSuccess.
     */
    private void loadSchedules() {
        showLoadingDialog("正在加载中...");
        scheduleCache.clear();
        schedules.clear();
        RequestParams params = new RequestParams();
        params.put("doctorId", doctor.Id);
        // The display year and month are Strings (the next line passes them to Integer.parseInt),
        // so + joins them as text rather than adding them.
        params.put("TimeStart", calendarAdapter.getDisplayYear() + calendarAdapter.getDisplayMonth() + "01");
        // 结束时间为当前显示月份的最后一天
        params.put("TimeEnd", calendarAdapter.getDisplayYear() + calendarAdapter.getDisplayMonth() + dateHelper.getDaysInMonth(dateHelper.isLeapYear(Integer.parseInt(calendarAdapter.getDisplayYear())), Integer.parseInt(calendarAdapter.getDisplayMonth())));
        LogUtils.log(params.toString());
        HttpRequest.request("http://api.clinic.example//MMUser/GetDoctorScheduleByDoctorId", params, 0x1001 + monthOffset, this);
    }

    private void resetToToday() {
        // Zeroing both offsets makes the rebuilt adapter show the month that contains today.
        monthOffset = 0;
        yearOffset = 0;
        setupGridTouchListener();
        todayYear = Integer.parseInt(todayText.split("-")[0]);
        todayMonth = Integer.parseInt(todayText.split("-")[1]);
        todayDay = Integer.parseInt(todayText.split("-")[2]);
        calendarAdapter = new CalendarAdapter(this.getActivity(), this.getResources(), ScheduleFragment.monthOffset, ScheduleFragment.yearOffset,
                todayYear, todayMonth, todayDay, this);
        gridView.setAdapter(calendarAdapter);
        this.updateMonthHeader(mYear);
    }

    /**
     * slideIn starts one parent width to the right and slideOut one width to the left, and each
     * moves to the resting position in 500 ms; onFling uses slideIn for the next month and
     * slideOut for the previous one.
     */
    private void initAnimations() {
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        slideInAnimation.setDuration(500);
        slideOutAnimation.setDuration(500);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_schedule;
    }

    @Override
    public void onShowPress(MotionEvent e) {


    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Only the horizontal distance between the two events counts and the velocities are ignored;
     * for example a start at x=300 and an end at x=200 gives 100 > 80, so the next month is shown,
     * while a shift of 80 pixels or less returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean flag = false;
        if (e1 != null && e2 != null) {
            // The shown schedule text belongs to the old month, so it is hidden before the grid
            // changes.
            mTvActivity.setVisibility(View.INVISIBLE);
            if (e1.getX() - e2.getX() > 80) {
                this.setupGridTouchListener();
                gridView.startAnimation(slideInAnimation);
                monthOffset++;
                calendarAdapter = new CalendarAdapter(this.getActivity(), this.getResources(), ScheduleFragment.monthOffset, ScheduleFragment.yearOffset,
                        todayYear, todayMonth, todayDay, this);
                gridView.setAdapter(calendarAdapter);
                this.updateMonthHeader(mYear);
                return true;
            } else if (e1.getX() - e2.getX() < -80) {
                this.setupGridTouchListener();
                gridView.startAnimation(slideOutAnimation);
                monthOffset--;
                calendarAdapter = new CalendarAdapter(this.getActivity(), this.getResources(), ScheduleFragment.monthOffset, ScheduleFragment.yearOffset,
                        todayYear, todayMonth, todayDay, this);
                gridView.setAdapter(calendarAdapter);
                this.updateMonthHeader(mYear);
                return true;
            }
        }

        return flag;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Each grid cell fades in while sliding down from one of its own heights above, over 100 ms;
     * the 0.5 delay starts each cell half a duration (50 ms) after the one before, in the normal
     * child order.
     */
    protected LayoutAnimationController createLayoutAnimation() {
        AnimationSet buttonangs = new AnimationSet(true);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(100);
        buttonangs.addAnimation(alpha);
        TranslateAnimation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        trans.setDuration(100);
        buttonangs.addAnimation(trans);
        LayoutAnimationController lc = new LayoutAnimationController(buttonangs, 0.5f);
        lc.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return lc;
    }

    /**
     * Lets a host pass in touch events; nothing happens before initData has created the detector.
     */
    public void dispatchTouch(MotionEvent ev) {
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(ev);
        }
    }

    /**
     * Every call starts a network load before it sets the text, so each fling and each reset
     * refreshes the schedules as well as the header.
     */
    public void updateMonthHeader(TextView textView) {
        loadSchedules();
        StringBuffer textDate = new StringBuffer();
        textDate.append(calendarAdapter.getDisplayYear()).append("年").append(calendarAdapter.getDisplayMonth()).append("月").append("\t");
        textView.setText(textDate);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        return;
    }

    /**
     * Each call sets a new listener on the grid, replacing the one installed before.
     */
    private void setupGridTouchListener() {
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * A reply is used only if it was made for the month shown now; a parse failure is logged and
     * the list stays as it was left.
     */
    @Override
    public void onSuccess(JSONObject json, int id) {
        super.onSuccess(json, id);
        if (id != 0x1001 + monthOffset) {
            return; // the answer for a month no longer shown
        }
        try {
            schedules.addAll(Schedule.getSchedules(json.getString("Data")));
            // Lets the adapter redraw its cells with the newly added schedules.
            calendarAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            LogUtils.logError(ScheduleFragment.class, e);
        }
    }

    @Override
    public void onFail(Exception e, JSONObject json, int id) {
        super.onFail(e, json, id);
        // Only a server message under "Msg" is shown; a failure without one shows nothing here.
        if (json != null && json.has("Msg")) {
            try {
                ToastUtils.showToast(json.getString("Msg"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed so it is not left on screen after the fragment goes
        // away.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void onScheduleFound(int position) {
        LogUtils.log(position + "");
        mTvActivity.setVisibility(View.VISIBLE);
        mTvActivity.setText(TimeUtils.formatDayTime(schedules.get(position).DayTime, getActivity()) +
                " " + schedules.get(position).Time + " \n" + schedules.get(position).HospitalName + " 出诊");

    }

    @Override
    public void onCalendarReset() {
        mTvActivity.setText("");
    }

    @Override
    public void onClick(View v) {
        resetToToday();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @InjectView fields to the view the base class inflated.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the injected view references once the view hierarchy is gone.
        ButterKnife.reset(this);
    }
}
