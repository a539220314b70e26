/*
 * Displays a doctor's outpatient schedule as a month calendar grid that the user pages through by
 * swiping. onCreate reads the DoctorInfo from the intent, builds a CalendarAdapter from a month
 * offset plus today's date, and routes touches on the grid, the scroll view and the activity into
 * one GestureDetector. Each month change builds a new adapter and calls showHeaderDate, which also
 * calls requestSchedules to fetch that month's schedule. onSuccess appends the results to the
 * static scheduleList and refreshes the adapter. The adapter then calls onScheduleFound or
 * onCalendarReset, which fill or clear the detail text from that list.
 */
package com.share.ibaby.ui.doctor;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.Logger;
import com.dv.Utils.PreferenceUtils;
import com.app.resources.Widgets.DvRoundedImageView;
import com.share.ibaby.R;
import com.share.ibaby.adapter.CalendarAdapter;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.entity.Schedule;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.CalendarUtils;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 门诊时间表
 */
public class ScheduleActivity extends BaseActivity implements
        GestureDetector.OnGestureListener, View.OnClickListener, CalendarAdapter.CalendarCallback {

    CalendarUtils calendarHelper;
    @InjectView(R.id.im_head)
    DvRoundedImageView mImHead;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.days)
    TextView mDays;
    @InjectView(R.id.year)
    TextView mYear;
    @InjectView(R.id.gridview)
    GridView gridView;
    @InjectView(R.id.tv_activity)
    TextView mTvActivity;
    @InjectView(R.id.root_layout)
    ScrollView mRootLayout;
    @InjectView(R.id.iv_tips_hua_dong)
    ImageView mIvTipsHuaDong;
    private TranslateAnimation slideLeftIn;
    private TranslateAnimation slideLeftOut;
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calendarAdapter = null;
    /**
     * Static, so the offset is shared by every instance and survives after the activity closes,
     * until refreshCalendar sets it back to zero; onFling moves it by one per swipe.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    /**
     * Passed to every adapter alongside jumpMonth, but nothing here ever changes it except
     * refreshCalendar's reset.
     */
    private static int jumpYear = 0;  // 年份偏移,默认为0(即当前年)
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;
    private String todayText = "";
    /**
     * Cleared by requestSchedules and filled by onSuccess; onScheduleFound reads it by the index
     * the adapter reports, so that index must match this list's order.
     */
    public static ArrayList<Schedule> scheduleList = new ArrayList<>();   //用来保存排班信息
    public static ArrayList<Schedule> loadedSchedules = new ArrayList<>();

    /**
     * The "yyyy-M-d" pattern writes month and day without leading zeros, so splitting on "-"
     * yields three plain integers; todayText is kept so refreshCalendar can parse the same values
     * again later.
     */
    public ScheduleActivity() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        todayText = sdf.format(date);
        currentYear = Integer.parseInt(todayText.split("-")[0]);
        currentMonth = Integer.parseInt(todayText.split("-")[1]);
        currentDay = Integer.parseInt(todayText.split("-")[2]);
    }

    private DoctorInfo doctorInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("门诊日程");
        //返回按钮
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Throws if the intent has no bundle under "id"; a bundle without a "message" parcel
        // leaves doctorInfo null and takes the toast-and-finish branch.
        readDoctorInfo();
        if (doctorInfo == null) {
            ToastUtils.showToast("初始化失败！");
            finish();
        } else {
            mDays.setOnClickListener(this);
            initAnimations();
            calendarHelper = new CalendarUtils();
            gestureDetector = new GestureDetector(this);
            // Built with the stored offsets before refreshCalendar replaces it further down, so
            // this first adapter only lives until that call.
            calendarAdapter = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
                    currentYear, currentMonth, currentDay, this);
            // 手势监听
            setupGridTouchListener();
            gridView.setAdapter(calendarAdapter);
            //设置动画
            LayoutAnimationController controller = createGridLayoutAnimation();
            gridView.setLayoutAnimation(controller);
            ImageLoaderHelper.displayImage("http://api.service.example//UploadFile/Mobbig/" + doctorInfo.HeadPic, mImHead);
            // 基本信息填充
            ToastUtils.setText(mName, doctorInfo.RealName);
            // Also calls requestSchedules through showHeaderDate; the later requestSchedules call
            // cancels that request under the same id 4097 and sends a fresh one.
            refreshCalendar();
            // Hands touches on the whole scroll view to the gesture detector, so a swipe outside
            // the grid still changes the month.
            mRootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return gestureDetector.onTouchEvent(motionEvent);
                }
            });
            requestSchedules();
            calendarAdapter.setListener(this);
            mRootLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
            // Defaults to true, so the swipe hint shows until the user taps it once; the tap
            // stores false under the same key.
            boolean showTips = (boolean) PreferenceUtils.getPreference(this, "tips_schedule", true);
            if (showTips)
                mIvTipsHuaDong.setVisibility(View.VISIBLE);
            else mIvTipsHuaDong.setVisibility(View.GONE);

            mIvTipsHuaDong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mIvTipsHuaDong.setVisibility(View.GONE);
                    PreferenceUtils.putPreference(ScheduleActivity.this, "tips_schedule", false);
                }
            });
        }
    }

    private void readDoctorInfo() {
        Bundle bundle = getIntent().getBundleExtra("id");
        doctorInfo = bundle.getParcelable("message");
    }

    private void requestSchedules() {
        showLoading("正在加载中...");
        // Every request in this class uses id 4097, so this cancel drops any answer still pending
        // for a month that is no longer shown.
        HttpClient.getInstance().cancelRequest(4097); // an earlier month's answer is not wanted any more
        // Both lists are emptied before the reply arrives, so the calendar shows no schedules
        // while the new month loads.
        loadedSchedules.clear();
        scheduleList.clear();
        HashMap values = new HashMap<>();
        values.put("doctorId", doctorInfo.Id);
        // Built by joining strings: the display year, the display month exactly as the adapter
        // returns it, then "01".
        values.put("TimeStart", calendarAdapter.getDisplayYear() + calendarAdapter.getDisplayMonth() + "01");
        // The last day comes from getDaysInMonth, which is given the leap-year flag of the
        // displayed year, so the range covers exactly the displayed month.
        values.put("TimeEnd", calendarAdapter.getDisplayYear() + calendarAdapter.getDisplayMonth() + calendarHelper.getDaysInMonth(
                calendarHelper.isLeapYear(Integer.parseInt(calendarAdapter.getDisplayYear())), Integer.parseInt(calendarAdapter.getDisplayMonth())));
        Logger.logInfoMessage(values.toString());
        HttpClient.getInstance().send("http://api.service.example//MMUser/GetDoctorScheduleByDoctorId", 4097, values, this);
    }

    /**
     * 刷新Calendar，回到当前月
     */
    private void refreshCalendar() {
        // Any swipe offset is discarded here, so the view always returns to today's month.
        int jumpMonth1 = jumpMonth;
        int jumpYear1 = jumpYear;
        jumpMonth = 0;
        jumpYear = 0;
        setupGridTouchListener();
        currentYear = Integer.parseInt(todayText.split("-")[0]);
        currentMonth = Integer.parseInt(todayText.split("-")[1]);
        currentDay = Integer.parseInt(todayText.split("-")[2]);
        // A new adapter is needed because the month offset and today's date are only passed in
        // through its constructor.
        calendarAdapter = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, currentYear, currentMonth, currentDay, this);
        gridView.setAdapter(calendarAdapter);
        showHeaderDate(mYear);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_schedule;
    }

    private void initAnimations() {
        // 从右侧缓慢移入屏幕的效果
        slideLeftIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        // 从左侧缓慢移入屏幕的效果
        slideLeftOut = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        slideLeftIn.setDuration(500);
        slideLeftOut.setDuration(500);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = true;
        // Returns false when either event is missing, so the fling is left unhandled.
        if (e1 == null || e2 == null) {
            return false;
        }
        // Hides the previous day's schedule text as soon as any fling is reported, before deciding
        // whether it changes the month.
        mTvActivity.setVisibility(View.INVISIBLE);
        // Only horizontal distance counts, with an 80-pixel threshold: a start x of 300 and an end
        // x of 150 gives 150 > 80, a left swipe, so the next month is shown; a gap of 80 or less
        // in either direction returns false and changes nothing.
        if (e1.getX() - e2.getX() > 80) {
            // 向左滑动
            setupGridTouchListener();
            gridView.startAnimation(slideLeftIn);
            jumpMonth = jumpMonth + 1;
            // The adapter works out the displayed month from today plus jumpMonth, so going past
            // December is left to it and not handled here.
            calendarAdapter = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, currentYear, currentMonth, currentDay, this);
            gridView.setAdapter(calendarAdapter);

            showHeaderDate(mYear);
        } else if (e1.getX() - e2.getX() < -80) {
            // 向右滑动
            setupGridTouchListener();
            gridView.startAnimation(slideLeftOut);
            jumpMonth = jumpMonth - 1;
            calendarAdapter = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, currentYear, currentMonth, currentDay, this);
            gridView.setAdapter(calendarAdapter);
            showHeaderDate(mYear);
        } else {
            result = false;
        }
        return result;

    }

    /**
     * gridview的布局动画
     */
    protected LayoutAnimationController createGridLayoutAnimation() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f); //初始透明  逐渐显示出
        animation.setDuration(100);
        set.addAnimation(animation);
        animation = new TranslateAnimation(//从自身上方(y方向-100%)移动到原位置
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(100);
        set.addAnimation(animation);
        // The set lasts 100 ms and the delay is 0.5 of that, so each grid cell starts about 50 ms
        // after the one before, from the first cell to the last.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL); //按顺序加载
        return controller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches the activity's views do not consume end up here, so they can also trigger a
        // month swipe.
        return this.gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Only onFling does any work; these other detector callbacks report the event as not
        // handled.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 重新加载排班并显示当前年月
     *
     * @param mTextView 标题栏的年月显示
     */
    public void showHeaderDate(TextView mTextView) {
        // Each header update also reloads schedules, so every path that changes the month (swipe
        // or reset) fetches that month's data.
        requestSchedules();
        StringBuffer textDate = new StringBuffer();
        textDate.append(calendarAdapter.getDisplayYear()).append("年").append(
                calendarAdapter.getDisplayMonth()).append("月").append("\t");
        mTextView.setText(textDate);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 手势监听
     */
    private void setupGridTouchListener() {
        // Set again after every adapter change, so the grid keeps passing its touches to the same
        // gesture detector.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onSuccess(JSONObject response, int method) {
        super.onSuccess(response, method);
        try {
            // Appends instead of replacing; requestSchedules has already emptied the list. On a
            // JSONException the list stays empty and the error is only logged.
            scheduleList.addAll(Schedule.getSchedules(response.getString("Data")));
            calendarAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            Logger.logErrorWithException(ScheduleActivity.class,e);
        }
    }

    @Override
    public void onFail(Exception e, int method) {
        super.onFail(e, method);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Closes any loading dialog from a request still running before the activity ends.
        dismissLoading();
        finish();
        super.onBackPressed();
    }

    @Override
    public void onScheduleFound(int index) {
        Logger.logInfoMessage("" + index);
        mTvActivity.setVisibility(View.VISIBLE);
        mTvActivity.setText(DateUtils2.formatDayTime(scheduleList.get(index).DayTime, this) + " " + scheduleList.get(index).Time + " " + "\n" +
                scheduleList.get(index).HospitalName + " " + "出诊");

    }

    @Override
    public void onCalendarReset() {
        mTvActivity.setText("");
    }

    @Override
    public void onClick(View view) {
        refreshCalendar();
    }

}
