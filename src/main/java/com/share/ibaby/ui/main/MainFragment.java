package com.share.ibaby.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.DialogUtils;
import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.BadgeView;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.orm.db.DataBase;
import com.share.ibaby.R;
import com.share.ibaby.adapter.AdvAdapter;
import com.share.ibaby.entity.AdvEntity;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.entity.ExpertInte;
import com.share.ibaby.entity.TodayFocus;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.entity.WeekMind;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.modle.http.ResponseCallback;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.TalkMessageHandler;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseFragment;
import com.share.ibaby.ui.doctor.DoctorDynamicActivity;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.doctor.WeiBoInfoActivity;
import com.share.ibaby.ui.inquiry.ChatHistoryActivity;
import com.share.ibaby.ui.inquiry.FreeInquiryActivity;
import com.share.ibaby.ui.inquiry.im.ChatActivity;
import com.share.ibaby.ui.setting.ChangePasswordActivity;
import com.share.ibaby.ui.setting.WebActivity;
import com.share.ibaby.widgets.dialog.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 首页
 */
public class MainFragment extends BaseFragment implements OnClickListener, Runnable {

    private PopupWindow popupWindow;
    DataBase db;

    int freeDiagnosisScore = 0;

    // Views
    @InjectView(R.id.tv_yun_week_more)
    TextView tvYunWeekMore;

    @InjectView(R.id.lyt_yun_week_tips)
    LinearLayout lytYunWeekTips;

    @InjectView(R.id.pager1)
    ViewPager pager1;

    @InjectView(R.id.progressBar1)
    ProgressBar progressBar1;
    @InjectView(R.id.progressBar2)
    ProgressBar progressBar2;
    @InjectView(R.id.progressBar3)
    ProgressBar progressBar3;

    @InjectView(R.id.tv_more_doctor)
    TextView tvMoreDoctor;

    @InjectView(R.id.tv_care)
    TextView tvCare;

    @InjectView(R.id.lyt_today_focus_one)
    LinearLayout lytImagesOne;

    @InjectView(R.id.lyt_today_focus_two)
    LinearLayout lytImagesTwo;

    @InjectView(R.id.lyt_doctor_read)
    LinearLayout mLytDoctorRead;

    // 免费提问
    @InjectView(R.id.lyt_free_talk)
    LinearLayout ivFreeTalk;

    // 我的医生
    @InjectView(R.id.ryt_my_doctor)
    RelativeLayout rytMyDoctor;
    @InjectView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @InjectView(R.id.icon_img_doctor_head)
    DvRoundedImageView iconImgDoctorHead;

    // 专家解读
    @InjectView(R.id.rlt_doctor_read)
    RelativeLayout mRltDoctorRead;

    // 准妈妈 几周+几天
    @InjectView(R.id.tv_bron_day)
    TextView mTvBoronDay;

    // 离预产期还有 几天
    @InjectView(R.id.tv_bron_day_detail)
    TextView mTvBronDayDetail;

    // 医生信息
    private DoctorInfo myDoctor;

    /**
     * Description: 头部消息
     */
    public BadgeView badgeView;

    private LoadingDialog loadingDialog;

    /**
     * 广告数据页
     */
    private ArrayList<View> advViews = new ArrayList<View>();
    /**
     * 滚动消息
     */
    private Handler autoScrollHandler = null;
    private AtomicInteger pageIndex = new AtomicInteger(0);

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initData(Bundle bundle) {

        // 点击打开侧滑菜单
        setSlideBackListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainPagerActivity) getActivity()).slideMenu.openMenu(0);
            }
        });

        // 先判断是否需要提示修改密码和未读消息
        if (MyApplication.getInstance().isLoggedIn()) {
            if (MyApplication.getInstance().getUserReg().IsWarn) {
                showPasswordWarning();
            } else {
                // 检查是否还有未读消息
                showUnreadMessages(TalkMessageHandler.countUnreadTalks(getActivity()));
            }
        }

        ((MainPagerActivity) getActivity()).slideMenu.addIgnoredView(pager1);

        setRightIcon(R.drawable.btn_xiaoxi, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().isLoggedIn()) {
                    // 已登录 - 跳转到聊天历史页面
                    Intent intent = new Intent(getActivity(), ChatHistoryActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    // 未登录 - 跳转到登录页面
                    ToastUtils.showToast("请先登录");
                    ToastUtils.openActivity(null, getActivity());
                }
            }
        });

        lytYunWeekTips.setOnClickListener(this);
        tvYunWeekMore.setOnClickListener(this);

        tvMoreDoctor.setOnClickListener(this);
        rytMyDoctor.setOnClickListener(this);
        ivFreeTalk.setOnClickListener(this);
        iconImgDoctorHead.setOnClickListener(this);

        // 初始化DB
        db = DbHelper.getDataBase(getActivity());
        loadingDialog = new LoadingDialog(getActivity());

        // 初始化头部消息
        badgeView = new BadgeView(getActivity(), rightContainer);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.setBadgePosition(2);
        badgeView.setTextSize(10);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setBadgeMargin(15, 15);

        // 加载缓存数据
        loadCachedData();
    }

    /**
     * Description: 当前计算出的怀孕天数
     */
    public int pregnancyDays = -1;

    @Override
    public void onResume() {
        super.onResume();

        // 更新未读消息提示
        if (MyApplication.getInstance().isLoggedIn()) {
            updateBadge();
        }

        loadingDialog.start();

        // 计算怀孕天数
        int temp = hideOtherText();
        if (pregnancyDays != temp) {

            // 天数有变化 - 隐藏受影响的所有项目
            mRltDoctorRead.setVisibility(View.GONE);
            lytImagesOne.setVisibility(View.GONE);
            lytImagesTwo.setVisibility(View.GONE);
            mLytDoctorRead.setVisibility(View.GONE);
            // 清除内部的子视图
            lytImagesOne.removeAllViews();
            lytImagesTwo.removeAllViews();
            mLytDoctorRead.removeAllViews();

            // 重新加载首页内容
            requestHomePage();

            // 判断完，更新一下
            pregnancyDays = temp;

            // 更新准妈妈进度条
            updateProgress();
        } else {
            // 天数未变 - 根据登录状态和我的医生情况决定显示
            if (MyApplication.getInstance().isLoggedIn() && myDoctor != null) {
                rytMyDoctor.setVisibility(View.VISIBLE);
                ivFreeTalk.setVisibility(View.GONE);
            } else {
                ivFreeTalk.setVisibility(View.VISIBLE);
                rytMyDoctor.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        loadingDialog.stop();
    }

    /**
     * Description: 更新准妈妈进度条
     */
    private void updateProgress() {
        if (pregnancyDays > 180) {
            progressBar1.setProgress(90);
            progressBar2.setProgress(100);
            progressBar3.setProgress(pregnancyDays - 180);
        } else if (pregnancyDays <= 180 && pregnancyDays > 90) {
            progressBar1.setProgress(90);
            progressBar2.setProgress(pregnancyDays - 90);
            progressBar3.setProgress(0);
        } else if (pregnancyDays > 0 && pregnancyDays <= 90) {
            progressBar1.setProgress(pregnancyDays);
            progressBar2.setProgress(0);
            progressBar3.setProgress(0);
        }

        // 几周 +天
        int weeks = (pregnancyDays + 1) / 7 >= 40 ? 40 : (pregnancyDays + 1) / 7;
        int days = weeks >= 40 ? 0 : pregnancyDays % 7 == 0 ? 1 : pregnancyDays % 7 + 1 == 7 ? 0 : pregnancyDays % 7 + 1;
        int day2 = 280 - pregnancyDays - 1 > 0 ? 280 - pregnancyDays - 1 : 0;

        mTvBoronDay.setText("孕" + weeks + "周+" + days + "天");
        mTvBronDayDetail.setText("距离预产期还有" + day2 + "天");
    }

    public int hideOtherText() {
        int days = 0;
        try {
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            try {
                if (MyApplication.getInstance().isLoggedIn())
                    calendar.setTime(sDateFormat
                            .parse(MyApplication.getInstance().getUserReg().DueDate));
                else
                    calendar.setTime(sDateFormat
                            .parse(MyApplication.getInstance().getUnRegUser().DueDate));
                calendar.add(Calendar.DAY_OF_MONTH, -280);
                Date date = Calendar.getInstance().getTime();
                days = DateUtils2.daysBetween(date, calendar.getTime());
            } catch (ParseException e) {
                Logger.logErrorWithException(MainFragment.class, e);
            }
        } catch (Throwable t) {
        }

        return days;
    }


    /**
     * Description: 获取首页数据
     */
    private void requestHomePage() {
        HashMap<String, String> params = new HashMap<String, String>();
        if (MyApplication.getInstance().isLoggedIn()) {
            params.put("userId", MyApplication.getInstance().getUserReg().Id);
        }
        requestData("http://service.example//MMUser/GetHomePageV13", 4131, params);
    }

    private void requestData(String url, final int requestCode, Map<String, String> params) {
        showLoadingDialog("努力加载中...");
        try {
            HttpClient.getInstance().request(url, requestCode, params, new ResponseCallback<JSONObject>() {

                @Override
                public void onSuccess(JSONObject result, int action) {

                    dismissLoading();
                    try {
                        Logger.logInfoMessage(result.toString());

                        // 首页数据
                        JSONObject homeData = result.getJSONObject("Data");

                        // 免费提问所需爱心币
                        if (homeData.has("FreeDiagnosisSocre"))
                            freeDiagnosisScore = homeData.getInt("FreeDiagnosisSocre");

                        // 广告数据
                        if (homeData.has("HomePageAdvertising")
                                && !StringUtils.isEmpty(homeData
                                .getString("HomePageAdvertising"))) {
                            advList = AdvEntity.getAdvList(homeData
                                    .getString("HomePageAdvertising"));
                            if (db.queryCount(AdvEntity.class) > 0)
                                db.deleteAll(AdvEntity.class);
                            db.save(advList);
                            loadAdvViews();
                        }

                        // 孕周小贴士
                        if (homeData.has("WeekRemind")
                                && !StringUtils.isEmpty(homeData.getString("WeekRemind"))) {
                            ArrayList<WeekMind> weekMinds = WeekMind
                                    .getWeekMindList(homeData.getString("WeekRemind"));
                            if (db.queryCount(WeekMind.class) > 0)
                                db.deleteAll(WeekMind.class);
                            db.save(weekMinds);
                            showWeekTips(weekMinds);
                        }

                        // 今日关注
                        if (homeData.has("TodayFocus")
                                && !StringUtils.isEmpty(homeData.getString("TodayFocus"))) {
                            ArrayList<TodayFocus> todayFocus = TodayFocus
                                    .getLists(homeData.getString("TodayFocus"));
                            if (todayFocus != null && !todayFocus.isEmpty()) {
                                db.save(todayFocus);
                                showTodayFocus(todayFocus);
                            }
                        }

                        // 我的医生
                        if (homeData.has("MainDoctor")
                                && !StringUtils.isEmpty(homeData.getString("MainDoctor"))) {
                            JSONObject dcotor = homeData.getJSONObject("MainDoctor");

                            myDoctor = new DoctorInfo();
                            myDoctor.Id = dcotor.getString("Id");
                            myDoctor.RealName = dcotor.getString("RealName");
                            myDoctor.HeadPic = dcotor.getString("HeadPic");
                }

                showMyDoctor(myDoctor);

                        // 专家解读
                        if (homeData.has("ExpertInterpretation")
                                && !StringUtils.isEmpty(homeData.getString("ExpertInterpretation"))) {
                            ArrayList<ExpertInte> expertInte = ExpertInte
                                    .getLists(homeData.getString("ExpertInterpretation"));
                            if (expertInte != null && !expertInte.isEmpty()) {
                                db.save(expertInte);
                                showExpertReads(expertInte);
                            }
                        }
                    } catch (JSONException e) {
                        Logger.logErrorFor(MainFragment.class, e.toString());
                    } catch (Exception e) {
                        Logger.logErrorFor(MainFragment.class, e.toString());
                    }

                    // 登录奖励
                    if (MyApplication.getInstance().isLoggedIn() && Integer.parseInt(MyApplication.getInstance().getUserReg().CurrentIntegral) > 0) {
                        showLoginReward(tvYunWeekMore,
                                MyApplication.getInstance().getUserReg().CurrentIntegral,
                                MyApplication.getInstance().getUserReg().LoginDays);

                        // 奖励窗已弹出，将缓存的奖励设置为0，避免下次再次弹窗
                        UserReg userReg = MyApplication.getInstance().getUserReg();
                        userReg.CurrentIntegral = "0";
                        MyApplication.getInstance().saveUser(userReg);
                    }
                }

                @Override
                public void onMsg(String msg, int action) {
                    Logger.logInfoMessage(msg);
                    dismissLoading();
                    ToastUtils.showToast(msg);
                }

                @Override
                public void onFail(Exception e, int action) {
                    Logger.logErrorWithException(MainFragment.class, e);
                    dismissLoading();
                    onLoadFailed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoadFailed() {

    }

    private ArrayList<AdvEntity> advList = new ArrayList<AdvEntity>();
    private AdvAdapter advAdapter = null;

    private void loadCachedData() {
        advList = db.queryAll(AdvEntity.class);
        if (advList != null && advList.size() > 0)
            loadAdvViews();

        ArrayList<WeekMind> weekMinds = db.queryAll(WeekMind.class);
        if (weekMinds != null && weekMinds.size() > 0)
            showWeekTips(weekMinds);

        ArrayList<TodayFocus> todayFoucs = db.queryAll(TodayFocus.class);
        if (todayFoucs != null && todayFoucs.size() > 0)
            showTodayFocus(todayFoucs);

        ArrayList<ExpertInte> expertInte = db.queryAll(ExpertInte.class);
        if (expertInte != null && expertInte.size() > 0)
            showExpertReads(expertInte);
    }

    private void showMyDoctor(DoctorInfo myDoctor) {
        if (myDoctor != null) {
            ivFreeTalk.setVisibility(View.GONE);
            rytMyDoctor.setVisibility(View.VISIBLE);

            ImageLoaderHelper
                    .displayImageWithFallback(
                            "http://service.example//UploadFile/Mobbig/"
                                    + myDoctor.HeadPic,
                            iconImgDoctorHead, R.drawable.default_doctor);
            ToastUtils.setText(tvDoctorName, myDoctor.RealName);
        } else {
            ivFreeTalk.setVisibility(View.VISIBLE);
            rytMyDoctor.setVisibility(View.GONE);
        }
    }

    // 孕周小贴士
    private void showWeekTips(ArrayList<WeekMind> weekTips) {
        if (weekTips != null && weekTips.size() > 0) {
            lytYunWeekTips.removeAllViews();

            try {
                int size = weekTips.size();
                for (int i = 0; i < size; i++) {
                    View yunWeek = View.inflate(getActivity(),
                            R.layout.view_yun_week_item, null);

                    // 小贴士图标
                    ImageView icon = (ImageView) yunWeek
                            .findViewById(R.id.icon_img_main);

                    // 小贴士标题
                    TextView titleTv = (TextView) yunWeek
                            .findViewById(R.id.tv_yun_week_tips);
                    // 小贴士内容
                    TextView contentTv = (TextView) yunWeek
                            .findViewById(R.id.tv_yun_week_content);

                    ToastUtils.setText(titleTv, weekTips.get(i).Title);
                    ToastUtils.setText(contentTv, weekTips.get(i).Summary);

                    ImageLoaderHelper.displayImageWithFallback(
                            "http://service.example//UploadFile/Mobbig/"
                                    + weekTips.get(i).Poster, icon, R.drawable.iv_baby_default_circle);

                    lytYunWeekTips.addView(yunWeek);

                    if (size > 1 && i != size - 1) {
                        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1, getResources()));
                        TextView cutLine = new TextView(getActivity());
                        cutLine.setLayoutParams(lp);
                        cutLine.setBackgroundColor(getResources().getColor(R.color.cut_line));
                        lytYunWeekTips.addView(cutLine);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 专家解读
    private void showExpertReads(ArrayList<ExpertInte> expertReads) {
        int size = expertReads.size();
        for (int i = 0; i < size; i++) {
            addExpertRead(expertReads.get(i));
        }
    }

    // 今日关注
    private void showTodayFocus(final ArrayList<TodayFocus> focusinfos) {

        // 焦点列表
        int size = focusinfos.size();
        if (size <= 0) {
            lytImagesOne.setVisibility(View.GONE);
            lytImagesTwo.setVisibility(View.GONE);
        }

        DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics(getActivity());
        int widthPixels = (displayMetrics.widthPixels - DisplayUtils.dpToPx(110, resources)) / 4;

        // 关注滚动条参数
        LayoutParams imageParams = new LayoutParams(widthPixels, widthPixels);
        int margin = DisplayUtils.dpToPx(10, getResources());
        imageParams.setMargins(margin, margin, margin, margin / 2);

        // 第一行添加四个
        if (size > 0) {
            addFocusItems(focusinfos, 0, 4, imageParams, lytImagesOne);
            lytImagesOne.setVisibility(View.VISIBLE);
        }

        if (size > 4) {
            addFocusItems(focusinfos, 4, 8, imageParams, lytImagesTwo);
            lytImagesTwo.setVisibility(View.VISIBLE);
        }
    }

    public void addExpertRead(final ExpertInte expertInte) {
        final View itemView = View.inflate(getActivity(),
                R.layout.view_doctor_read_item, null);

        try {
            setTextSafe((TextView) itemView.findViewById(R.id.tv_doctor_text), expertInte.Summary);

            ImageView doctorImg = (ImageView) itemView
                    .findViewById(R.id.iv_doctor_img_main);
            // 医生头像
            ImageLoaderHelper.displayImageWithFallback(
                    "http://service.example//UploadFile/Mobbig/"
                            + expertInte.Poster, doctorImg,
                    R.drawable.default_img_bkg);

            String[] doctorInfo = expertInte.Title.split("\\|");

            TextView doctorName = (TextView) itemView
                    .findViewById(R.id.tv_doctor_name);
            TextView doctorInfo1 = (TextView) itemView
                    .findViewById(R.id.tv_doctor_base_info);
            TextView doctorhHospital = (TextView) itemView
                    .findViewById(R.id.tv_hospital_name);

            if (doctorInfo.length == 4) {
                setTextSafe(doctorName, doctorInfo[0]);
                setTextSafe(doctorInfo1,
                        doctorInfo[2].replace("，", " ")
                                + " | "
                                + doctorInfo[3].replace("，", " "));
                setTextSafe(doctorhHospital, doctorInfo[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置文字的点击事件
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), WeiBoInfoActivity.class);
                i.putExtra("id", expertInte.ObjectId);
                startActivity(i);
            }
        });

        if (mLytDoctorRead.getChildCount() != 0) {
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(1, getResources()));
            lp.setMargins(DisplayUtils.dpToPx(6, resources), 0, DisplayUtils.dpToPx(6, resources), DisplayUtils.dpToPx(3, resources));
            TextView cutLine = new TextView(getActivity());
            cutLine.setLayoutParams(lp);
            cutLine.setBackgroundColor(getResources().getColor(R.color.cut_line));
            mLytDoctorRead.addView(cutLine);
        }

        if (mRltDoctorRead.getVisibility() == View.GONE) {
            mRltDoctorRead.setVisibility(View.VISIBLE);
            mLytDoctorRead.setVisibility(View.VISIBLE);
        }
        mLytDoctorRead.addView(itemView);
    }

    public void addFocusItems(final ArrayList<TodayFocus> focusinfos,
                              int start, int end, LayoutParams imageParams, LinearLayout lytImages) {
        for (int i = start; i < (focusinfos.size() > end ? end : focusinfos
                .size()); i++) {
            LinearLayout itemView = (LinearLayout) View.inflate(getActivity(),
                    R.layout.layout_home_focus_item, null);
            final int index = i;
            DvRoundedImageView ivFocus = (DvRoundedImageView) itemView
                    .findViewById(R.id.im_expert_online);
            TextView ivName = (TextView) itemView
                    .findViewById(R.id.tv_focus_name);

            // 设置文字的点击事件
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), WebActivity.class);
                    i.putExtra("chatType", true);
                    i.putExtra("net_address", "/News/KnowledgeInfo/"
                            + (focusinfos.get(index).ObjectId
                            .concat(MyApplication.getInstance()
                                    .getUserIdParam())));
                    getActivity().startActivity(i);
                }
            });

            ivFocus.setLayoutParams(imageParams);
            ImageLoaderHelper.displayImageWithFallback(
                    "http://service.example//UploadFile/Mobbig/"
                            + focusinfos.get(i).Poster, ivFocus,
                    R.drawable.iv_baby_default_circle);
            ivName.setText(focusinfos.get(i).Title);
            lytImages.addView(itemView);
        }
    }

    private void setTextSafe(TextView textView, String text) {
        textView.setText(StringUtils.nullToEmpty(text));
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;

        switch (view.getId()) {
            // 孕周
            case R.id.lyt_yun_week_tips:
            case R.id.tv_yun_week_more:
                startActivity(new Intent(getActivity(),
                        PregnancyDetailActivity.class));
                break;
            // 免费提问
            case R.id.lyt_free_talk:
                if (MyApplication.getInstance().isLoggedIn()) {
                    if (MyApplication.getInstance().getUserReg().Integral >= Math
                            .abs(freeDiagnosisScore)) {
                        intent = new Intent(getActivity(),
                                FreeInquiryActivity.class);
                        intent.putExtra("id", Math.abs(freeDiagnosisScore));
                        getActivity().startActivity(intent);
                    } else {
                        popupWindow = ToastUtils.showTipPopup(this, this,
                                getActivity(), view, "温馨提示", "您当前爱心币不足，无法免费提问 ",
                                "知道了");
                    }
                } else {
                    ToastUtils.showToast("请先登录");
                    ToastUtils.openActivity(null, getActivity());
                }
                break;
            // 私人
            case R.id.ryt_my_doctor:
                if (myDoctor != null) {
                    intent = new Intent(getActivity(), ChatActivity.class);
                    intent.putExtra("userId", myDoctor.Id);
                    intent.putExtra("nick", myDoctor.RealName);
                    intent.putExtra("head", myDoctor.HeadPic);
                    startActivity(intent);
                }
                break;
            case R.id.icon_img_doctor_head:
                if (myDoctor != null)
                    startActivity(new Intent(getActivity(),
                            DoctorInfoActivity.class).putExtra("id", myDoctor.Id));
                break;
            case R.id.tv_more_doctor:
                if (MyApplication.getInstance().isLoggedIn()) {
                    startActivity(new Intent(getActivity(),
                            DoctorDynamicActivity.class));
                } else {
                    ToastUtils.showToast("请先登录");
                    ToastUtils.openActivity(DoctorDynamicActivity.class, getActivity());
                }
                break;
        }
    }

    private final class PageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pageIndex.getAndSet(position);
            if (position == 0) {
            } else if (position == advViews.size() - 1) {
            }
        }

    }

    private void initAdvPager() {
        advAdapter = new AdvAdapter(advViews);
        pager1.setAdapter(advAdapter);
        pager1.setOnPageChangeListener(new PageChangeListener());

        pager1.setOnTouchListener(new OnTouchListener() {

            float a = 0;
            float b = 5;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        a = event.getX();
                        pager1.requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        float ddx = a - event.getX();
                        int totalPage = advAdapter.getCount();

                        int currentPosition = pager1.getCurrentItem();

                        if (ddx < b && ddx > -b) {
                            // 点击监听=======start
                            pager1.requestDisallowInterceptTouchEvent(false);
                            onAdvClick(currentPosition);
                            // 点击监听=======end
                        } else if (ddx < 0) {
                            // 右滑
                            int nextPage;
                            if (currentPosition > 0) {
                                nextPage = currentPosition - 1;
                            } else {
                                pager1.requestDisallowInterceptTouchEvent(false);
                                nextPage = totalPage - 1;
                            }

                            pageHandler.sendEmptyMessage(nextPage);
                        } else if (ddx > 0) {// 左滑

                            pager1.requestDisallowInterceptTouchEvent(false);
                            int nextPage;

                            if (currentPosition < totalPage - 1) {
                                nextPage = currentPosition + 1;
                            } else {
                                pager1.requestDisallowInterceptTouchEvent(false);
                                nextPage = 0;
                            }

                            pageHandler.sendEmptyMessage(nextPage);
                        } else {
                            pager1.requestDisallowInterceptTouchEvent(true);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        pager1.requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return true;
            }
        });
    }

    private void scheduleNextPage() {
        autoScrollHandler.postDelayed(this, 3000);
        pageIndex.incrementAndGet();
        if (pageIndex.get() > advViews.size() - 1)
            pageIndex.getAndAdd(-4);
    }

    private final Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg != null && pager1 != null)
                pager1.setCurrentItem(msg.what);
            super.handleMessage(msg);
        }
    };

    @Override
    public void run() {
        pageHandler.sendEmptyMessage(pageIndex.get());
        scheduleNextPage();
    }

    /**
     * Description: 加载广告
     */
    private void loadAdvViews() {
        if (advList == null)
            advList = new ArrayList<AdvEntity>();
        int size = advList.size();
        if (size == 0) {
            //设置默认数据
            AdvEntity advEntity = new AdvEntity();
            advEntity.ObjectType = 0;
            advList.add(advEntity);
            size = 1;
        }
        advViews.clear();

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(160, resources));

        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(lp);
            imageView.setScaleType(ScaleType.CENTER_CROP);
            ImageLoaderHelper
                    .displayImageWithFallback(
                            "http://service.example//UploadFile/Mobbig/"
                                    + advList.get(i).Pic,
                            imageView, R.drawable.default_img_bkg);
            advViews.add(imageView);
        }

        if (advAdapter == null) {
            initAdvPager();
        } else {
            advAdapter.notifyDataSetChanged();
        }


        if (autoScrollHandler == null) {
            autoScrollHandler = new Handler();
            scheduleNextPage();
        }
    }

    // 1、初始化UI
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, view);
        return view;
    }

    // 2、释放资源
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    protected void onAdvClick(int currentPosition) {
        Intent intent;
        switch (advList.get(currentPosition).ObjectType) {
            case 0:

                break;
            case 1:
                if (!StringUtils.isEmpty(advList.get(currentPosition).Url)) {
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("net_address",
                            advList.get(currentPosition).Url);
                    startActivity(intent);
                }
                break;
            case 2:
                if (!StringUtils.isEmpty(advList.get(currentPosition).Url)) {
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("net_address", "http://service.example/" + advList.get(currentPosition).Url);
                    startActivity(intent);
                }
                break;
            case 3:
                if (!StringUtils.isEmpty(advList.get(currentPosition).ObjectId)) {
                    startActivity(new Intent(getActivity(),
                            DoctorInfoActivity.class)
                            .putExtra("id", advList.get(currentPosition).ObjectId));
                }
                break;
            case 4:
                if (!StringUtils.isEmpty(advList.get(currentPosition).ObjectId)) {
                    intent = new Intent(getActivity(), WeiBoInfoActivity.class);
                    intent.putExtra("id", advList.get(currentPosition).ObjectId);
                    startActivity(intent);
                }
                break;
            case 5:
                if (!StringUtils.isEmpty(advList.get(currentPosition).ObjectId)) {
                    intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("chatType", true);
                    intent.putExtra("net_address", "/News/KnowledgeInfo/"
                            + (advList.get(currentPosition).ObjectId.concat(MyApplication.getInstance()
                            .getUserIdParam())));
                    getActivity().startActivity(intent);
                }
                break;
        }
    }

    /**
     * 显示密码警告
     */
    private void showPasswordWarning() {
        DialogUtils.showConfirmDialog(getActivity(), "温馨提示", "您的密码过于简单，建议您立即修改", "修改", new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangePasswordActivity.class);
                startActivity(intent);
            }
        }, "忽略", new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 显示未读消息警告
     *
     * @param unreadCount 未读消息数量
     */
    private void showUnreadMessages(int unreadCount) {
        if (unreadCount > 0) {
            DialogUtils.showConfirmDialog(getActivity(), "温馨提示", "您当前有" + unreadCount + "条消息没有阅读，请点击查看", "查看", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChatHistoryActivity.class);
                    startActivity(intent);
                }
            }, "取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    /**
     * Description: 登录奖励弹窗
     */
    private PopupWindow showLoginReward(View v, String money, String days) {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.view_login_reward, null);

        TextView tvTip = (TextView) view.findViewById(R.id.tv_tip);
        TextView tvMoney = (TextView) view.findViewById(R.id.tv_money);

        String info = "";

        int day = Integer.parseInt(days);
        info = day == 0 ? "连续登录" : ("连续登陆" + days + "天");

        tvTip.setText(info + "iBaby送您" + money + "个爱心币");
        tvMoney.setText(money);

        final LinearLayout container = (LinearLayout) view
                .findViewById(R.id.container);
        container.addView(loadingDialog);

        getActivity().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.BLACK));
        loadingDialog.setCount(16);
        loadingDialog.setLayerType(View.LAYER_TYPE_NONE, null);

        view.findViewById(R.id.btn_ikow).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.half_color));
        popupWindow.setBackgroundDrawable(cd);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

        // 2秒后移除动画视图
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            container.removeAllViews();
                        }
                    });
                } catch (InterruptedException e) {
                    Logger.logErrorWithException(MainPagerActivity.class, e);
                }
            }
        }).start();

        MediaPlayer mp = MediaPlayer.create(getActivity(), R.raw.shake);
        mp.start();
        return popupWindow;
    }

    // 更新未读数量
    public void updateBadge() {
        int allUnreadMsg = TalkMessageHandler.countAllUnread(getActivity());
        if (allUnreadMsg > 0) {
            if (allUnreadMsg > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(allUnreadMsg + "");
            }

            badgeView.show();
        } else {
            badgeView.hide();
        }
    }
}
