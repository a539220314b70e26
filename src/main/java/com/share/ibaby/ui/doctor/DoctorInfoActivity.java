/*
 * Shows one doctor's profile: the doctor id comes from the launching intent, and each resume posts
 * request 16 to load that doctor's record. When the record arrives, the header is filled in, the
 * tab fragments are rebuilt and the tab saved in onPause is restored. Request 18 toggles whether
 * the user follows the doctor, then reloads the record. Tabs switch through rgTitle, and pulling
 * up on the scroll view asks the experts or evaluation fragment for its next page. Fling callbacks
 * map horizontal swipes to neighbouring fragments through switchFragment.
 */
package com.share.ibaby.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DialogUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.View.PullToRefresh.DvPullToRefreshBase.Mode;
import com.dv.View.PullToRefresh.DvPullToRefreshBase.OnPullRefreshListener;
import com.dv.View.PullToRefresh.DvScrollView;
import com.app.resources.Widgets.DvRoundedImageView;
import com.share.ibaby.R;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.doctor.fragment.ClinicFragment;
import com.share.ibaby.ui.doctor.fragment.EvaluationFragment;
import com.share.ibaby.ui.doctor.fragment.ExpertsClassFragment;
import com.share.ibaby.ui.doctor.fragment.IntroductionFragment;
import com.share.ibaby.ui.inquiry.im.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DoctorInfoActivity extends BaseActivity implements
        OnGestureListener, OnClickListener, OnCheckedChangeListener {

    @InjectView(R.id.my_scroll)
    public DvScrollView myScroll;
    @InjectView(R.id.ry_info_top)
    RelativeLayout ryInfoTop;
    @InjectView(R.id.tv_info)
    RadioButton tvInfo;
    @InjectView(R.id.doc_root_layout)
    LinearLayout docRootLayout;
    @InjectView(R.id.tv_begood)
    RadioButton tvBegood;
    @InjectView(R.id.tv_pinjia)
    RadioButton tvPinjia;
    @InjectView(R.id.im_userHead)
    DvRoundedImageView imUserHead;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_doctor_job)
    TextView tvDoctorJob;
    @InjectView(R.id.tv_hospital)
    TextView tvHospital;
    @InjectView(R.id.tv_praise)
    TextView tvPraise;
    @InjectView(R.id.tv_about_num)
    TextView tvAboutNum;
    @InjectView(R.id.im_carfor)
    ImageView imCarfor;
    @InjectView(R.id.btn_ask)
    Button btnAsk;
    @InjectView(R.id.fy_btn_ask)
    FrameLayout fyBtnAsk;
    @InjectView(R.id.tv_server)
    RadioButton tvServer;
    @InjectView(R.id.rg_title)
    RadioGroup rgTitle;
    @InjectView(R.id.rb_1)
    RadioButton rb1;
    /**
     * rb3 is bound to rb_2 and rb2 to rb_3; rb3 is the button hidden together with tvServer when
     * the ask button shows.
     */
    @InjectView(R.id.rb_2)
    RadioButton rb3;
    @InjectView(R.id.rb_3)
    RadioButton rb2;
    @InjectView(R.id.rb_4)
    RadioButton rb4;
    @InjectView(R.id.rg_line)
    RadioGroup rgLine;
    /**
     * Holds the doctor's tab fragments in the order intro, experts, optional clinic, evaluation,
     * so it has three or four entries.
     */
    private FragmentManager fragmentManager = null;
    private Fragment introFragment; // 医生简介
    private Fragment clinicFragment; // 诊所简介
    private ExpertsClassFragment expertsFragment; // 专家课堂
    private EvaluationFragment evaluationFragment; // 评价
    private String doctorId; // 医生id
    private String userId;// 当前登录用户id
    private ArrayList<Fragment> fragments;
    private GestureDetector gestureDetector = null;
    /**
     * Public so other code can read it; it is null until the first GetDoctorById response is
     * bound.
     */
    Handler handler = new Handler();
    public DoctorInfo doctorInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @InjectView fields, which are null before this call.
        ButterKnife.inject(this);
        this.setTitleIfNotEmpty("医生介绍");
        this.setBackListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without a doctor id neither request can be built, so the screen closes at once.
        doctorId = this.getIntent().getStringExtra("id");
        if (StringUtils.isEmpty(doctorId)) {
            ToastUtils.showToast("初始化失败！");
            this.finish();
            return;
        }
        initFragmentList();
        loadUserId();
        // Pull-to-refresh stays off until selectTab turns on PULL_FROM_END for a paged tab.
        myScroll.setMode(Mode.DISABLED);
        btnAsk.setOnClickListener(this);

        myScroll.setOnRefreshListener(new OnPullRefreshListener<ScrollView>() {

            @Override
            public void onPullDown(DvPullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUp(DvPullToRefreshBase<ScrollView> refreshView) {
                // Only the experts (2) and evaluation (3) tabs page; intro and clinic tabs ignore
                // the pull.
                int current = getVisibleTabIndex();
                switch (current) {
                    case 2:
                        // 专家课堂
                        if (expertsFragment != null) {
                            expertsFragment.loadNextPage();
                        }
                        break;
                    case 3:
                        if (evaluationFragment != null) {
                            evaluationFragment.loadNextPage();
                        }
                        // 评价
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Maps the visible fragment to an index: experts 2, evaluation 3, intro 1, and 0 for anything
     * else, including the clinic fragment or none. Experts is tested first, so if several were
     * visible experts would win.
     */
    private int getVisibleTabIndex() {
        int current = 0;
        if (expertsFragment != null && expertsFragment.isVisible()) {
            current = 2;
        } else if (evaluationFragment != null && evaluationFragment.isVisible()) {
            current = 3;
        } else if (introFragment != null && introFragment.isVisible()) {
            current = 1;
        }
        return current;
    }

    private void initFragmentList() {
        fragmentManager = this.getSupportFragmentManager();
        fragments = new ArrayList<Fragment>();
    }

    /**
     * A logged-out user gets an empty id, which is still sent as the userId parameter of request
     * 16.
     */
    private void loadUserId() {
        if (MyApplication.getInstance().isLoggedIn()) {
            userId = MyApplication.getInstance().getUserReg().Id;
        } else {
            userId = "";
        }
    }

    /**
     * Called on every bind, so the listener and detector are replaced each time the doctor
     * reloads.
     */
    private void initTabs() {
        this.rgTitle.setOnCheckedChangeListener(this);
        gestureDetector = new GestureDetector(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved here so restoreTab can reopen the same tab after onResume reloads the doctor.
        lastTab = getVisibleTabIndex();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user may have logged in or out while paused, so the id is read again before the
        // reload.
        loadUserId();
        this.trackRequest(16);
    }

    /**
     * Runs on every bind, including the reload after a follow toggle, so fragments from the
     * previous bind are removed first to avoid stacking duplicates in fy_count.
     */
    private void setupFragments() {
        if (!fragments.isEmpty()) {
            for (Fragment fragment : fragments) {
                this.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
            fragments.clear();
        }
        introFragment = IntroductionFragment.newInstance(doctorInfo.Info, doctorInfo.SpecialityInfo);
        fragments.add(introFragment);
        expertsFragment = ExpertsClassFragment.newInstance(doctorInfo.Id);
        fragments.add(expertsFragment);
        // The clinic fragment is built only when the ask button is hidden: a logged-out user, or a
        // logged-in one for whom the doctor is neither accepted nor paid for. For example,
        // IsAccept false and IsBuyImageTextConsult true gives a three-entry list with no clinic
        // tab.
        if (MyApplication.getInstance().isLoggedIn()) {
            if (doctorInfo.IsAccept) {
                // 如果用户已经将该医生设为主管医生，则显示图文问诊
                this.setAskButtonVisible(true);
            } else if (doctorInfo.IsBuyImageTextConsult) {
                // 未设为主管医生，但已经付费购买图文问诊
                this.setAskButtonVisible(true);
            } else {
                this.setAskButtonVisible(false);
                clinicFragment = ClinicFragment.newInstance(!doctorInfo.IsImageTextConsult, doctorInfo.TransactionsNumber, doctorInfo.PraiseRate, doctorInfo.Id);
                fragments.add(clinicFragment);
            }
        } else {
            this.setAskButtonVisible(false);
            clinicFragment = ClinicFragment.newInstance(!doctorInfo.IsImageTextConsult, doctorInfo.TransactionsNumber, doctorInfo.PraiseRate, doctorInfo.Id);
            fragments.add(clinicFragment);
        }
        evaluationFragment = EvaluationFragment.newInstance(doctorInfo.Id);
        fragments.add(evaluationFragment);
        // Each fragment is added in its own transaction and none is hidden here; bindDoctor's
        // showFragment call hides all but the intro afterwards.
        for (Fragment fragment : fragments) {
            getSupportFragmentManager().beginTransaction().add(R.id.fy_count, fragment).commit();
        }
        fragmentManager.beginTransaction().show(introFragment).commit();
    }

    /**
     * Hides every listed fragment, then shows the one passed, so exactly one stays visible if it
     * is in the list.
     */
    private void showFragment(Fragment fragment) {
        Fragment temp;
        for (int j = 0; j < fragments.size(); j++) {
            temp = fragments.get(j);
            fragmentManager.beginTransaction().hide(temp).commit();
        }
        fragmentManager.beginTransaction().show(fragment).commit();
    }

    /**
     * The ask button and the clinic tab controls (tvServer, rb3) are never visible together;
     * switchFragment and selectTab read these visibilities to tell which layout is active.
     */
    private void setAskButtonVisible(boolean visible) {
        if (visible) {
            // 显示ASK按钮并将左边两个按钮隐藏
            fyBtnAsk.setVisibility(View.VISIBLE);
            tvServer.setVisibility(View.GONE);
            rb3.setVisibility(View.GONE);
        } else {
            fyBtnAsk.setVisibility(View.GONE);
            tvServer.setVisibility(View.VISIBLE);
            rb3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_doctor_info;
    }

    @Override
    protected void trackRequest(int requestCode) {
        // The button is made unclickable until onSuccess or onFail re-enables it, so repeated taps
        // cannot send overlapping toggles.
        super.trackRequest(requestCode);
        HashMap<String, String> params = new HashMap<String, String>();
        switch (requestCode) {
            case 18:
                this.imCarfor.setClickable(false);
                params.put("DoctorId", doctorId);
                // Reads the logged-in user directly; onClick only sends request 18 after checking
                // isLoggedIn.
                params.put("userId", MyApplication.getInstance().getUserReg().Id);
                HttpRequest.post("http://api.example//MMUser/ExecDoctorAttentionOrCancel", requestCode, params, this);
                break;
            case 16:
                // The loading dialog is dismissed in onSuccess or onFail.
                this.showLoading("正在加载中...");
                params.put("id", doctorId);
                params.put("userId", userId);
                HttpRequest.post("http://api.example//MMUser/GetDoctorById", requestCode, params, this);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject json, int requestCode) {
        super.onSuccess(json, requestCode);
        try {
            this.dismissLoading();
            switch (requestCode) {
                case 18:
                    imCarfor.setClickable(true);
                    trackRequest(16);
                    // The tag holds the follow state as a Boolean, first set in bindDoctor before
                    // the click listener is attached, so the cast has a value. The icon and tag
                    // flip here, and the reload sent just above rebinds both from the server's
                    // IsAttention.
                    if ((Boolean) imCarfor.getTag()) {
                        imCarfor.setImageDrawable(resources.getDrawable(R.drawable.btn_guanzhu));
                        imCarfor.setTag(false);
                    } else {
                        imCarfor.setImageDrawable(resources.getDrawable(R.drawable.btn_quxiaoguanzhu));
                        imCarfor.setTag(true);
                    }
                    break;
                case 16:
                    Logger.logInfoMessage(json.toString());
                    // The doctor record is nested under the "Data" key; any parse or binding
                    // exception is caught below and logged, leaving the screen as it was.
                    DoctorInfo info = DoctorInfo.getInfo(json.getString("Data"));
                    this.bindDoctor(info);
                    break;
            }

        } catch (Exception e) {
            Logger.logErrorWithException(DoctorInfoActivity.class, e);
        }
    }

    @Override
    public void onMsg(String msg, int requestCode) {
        super.onMsg(msg, requestCode);
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFail(Exception e, JSONObject jsonObject, int requestCode) {
        super.onFail(e, jsonObject, requestCode);
        // Re-enabled for every failed request code, since a failed request 18 would otherwise
        // leave the follow button dead.
        imCarfor.setClickable(true);
        try {
            this.dismissLoading();
        } catch (Exception ee) {
            Logger.logErrorWithException(DoctorInfoActivity.class, ee);
        }
    }

    /**
     * Resets the intro tab as checked, fills the header, then rebuilds the tabs. doctorInfo must
     * be assigned before setupFragments, which reads it, and before the ask button can be tapped,
     * since onClick reads it too.
     */
    private void bindDoctor(DoctorInfo info) {
        rb1.setChecked(true);
        tvInfo.setChecked(true);
        ImageLoaderHelper.displayImage("http://api.example//UploadFile/Mobbig/" + info.HeadPic, imUserHead);
        ToastUtils.setText(tvName, info.RealName);
        ToastUtils.setText(tvDoctorJob, info.DepartmentsName + " | " + info.JobTitleName);
        ToastUtils.setText(tvHospital, info.HospitalName);
        // PraiseRate is shown with a percent sign appended, e.g. 98 becomes "98%".
        ToastUtils.setText(tvPraise, info.PraiseRate + "%");
        ToastUtils.setText(tvAboutNum, info.AttentionCount);
        if (info.IsAttention) {
            imCarfor.setTag(true);
            imCarfor.setImageDrawable(resources.getDrawable(R.drawable.btn_quxiaoguanzhu));
        } else {
            imCarfor.setTag(false);
            imCarfor.setImageDrawable(resources.getDrawable(R.drawable.btn_guanzhu));
        }
        imCarfor.setOnClickListener(this);
        this.doctorInfo = info;
        this.setRightIcon(R.drawable.icon_yuchanqi, new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(DoctorInfoActivity.this, ScheduleActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("message", info);
                // The doctor record travels as a Parcelable inside a Bundle stored under the extra
                // key "id".
                intent.putExtra("id", bundle);
                startActivity(intent);
            }
        });
        this.initTabs();
        this.setupFragments();
        // Hides every fragment added by setupFragments except the intro.
        this.showFragment(introFragment);

        this.restoreTab();
    }

    /**
     * Tab index saved in onPause, using getVisibleTabIndex's values; 0 leaves the intro tab
     * selected.
     */
    private int lastTab = 0;

    private void restoreTab() {
        // A saved 1 becomes 0 while the ask button is hidden; selectTab treats 0 as the default
        // case and leaves the intro tab that bindDoctor already checked.
        if (lastTab == 1 && fyBtnAsk.getVisibility() == View.GONE) {
            lastTab = 0;
        }
        selectTab(lastTab);
    }

    /**
     * Tab 1 is clinic, 2 experts, 3 evaluation; any other value does nothing.
     */
    private void selectTab(int tab) {
        switch (tab) {
            case 1:
                // 在线问诊
                if (fyBtnAsk.getVisibility() == View.GONE) {
                    this.showFragment(clinicFragment); // 在线问诊
                    // The scroll is reset to the top both before and after the mode change.
                    myScroll.scrollTo(0, 0);
                    rb3.setChecked(true);
                    tvServer.setChecked(true);
                    myScroll.setMode(Mode.DISABLED);
                    myScroll.scrollTo(0, 0);
                }
                break;
            case 2:
                // 专家课堂
                this.showFragment(expertsFragment);
                myScroll.scrollTo(0, 0);
                rb2.setChecked(true);
                tvBegood.setChecked(true);
                // Paged tabs enable pulling from the end so onPullUp can request their next page.
                myScroll.setMode(Mode.PULL_FROM_END);
                myScroll.scrollTo(0, 0);
                break;
            case 3:
                // 评价
                this.showFragment(evaluationFragment);
                myScroll.scrollTo(0, 0);
                rb4.setChecked(true);
                tvPinjia.setChecked(true);
                myScroll.setMode(Mode.PULL_FROM_END);
                myScroll.scrollTo(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ask:
                Intent i = new Intent(this, ChatActivity.class);
                // The chat screen gets the doctor's id, display name and head picture, and this
                // screen closes after it starts.
                i.putExtra("userId", doctorInfo.Id);
                i.putExtra("nick", doctorInfo.RealName);
                i.putExtra("head", doctorInfo.HeadPic);
                startActivity(i);
                this.finish();
                break;
            case R.id.im_carfor:
                if (MyApplication.getInstance().isLoggedIn()) {
                    // If the doctor is the user's accepted primary doctor, unfollowing needs a
                    // confirmation that warns about losing that status; confirming sends request
                    // 18, and cancelling does nothing.
                    if (doctorInfo.IsAccept) {
                        // 取消关注将提示
                        DialogUtils.showConfirmDialog(this, "温馨提示", "若您取消关注后，该医生将不再是您的主管医生，问诊时将支付相应爱心币", "确定", new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // 取消关注
                                DoctorInfoActivity.this.trackRequest(18);
                            }
                        }, "取消", new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                            }
                        }).showDialog();
                    } else {
                        this.trackRequest(18);
                    }
                } else {
                    ToastUtils.showToast("请先登录");
                    // Logged-out users get a prompt and ToastUtils.openActivity is called with a
                    // null first argument.
                    ToastUtils.openActivity(null, this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            // The intro tab is handled here rather than in selectTab, and it turns pull-to-refresh
            // off since the intro has no pages.
            case R.id.tv_info:
                // 医生简介
                this.showFragment(introFragment);
                myScroll.scrollTo(0, 0);
                rb1.setChecked(true);
                tvInfo.setChecked(true);
                myScroll.setMode(Mode.DISABLED);
                myScroll.scrollTo(0, 0);
                break;
            case R.id.tv_server:
                // 在线问诊
                selectTab(1);
                break;
            case R.id.tv_begood:
                // 专家课堂
                selectTab(2);
                break;
            case R.id.tv_pinjia:
                // 评价
                selectTab(3);
                break;
            default:
                break;
        }
    }

    /**
     * The gesture callbacks other than onFling return false or do nothing, so those events are not
     * consumed.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A swipe counts only if the horizontal travel exceeds 80 pixels; e1.getX() - e2.getX() >
        // 80 means the finger moved left, toward the next tab.
        if (e1 != null && e2 != null) {
            int current = -1;
            if (e1.getX() - e2.getX() > 80) {
                // The checked id is turned into a position: intro and experts both give 2, clinic
                // 1, evaluation 3.
                switch (rgLine.getCheckedRadioButtonId()) {
                    case R.id.tv_info:
                        // 医生简介
                        current = 2;
                        break;
                    case R.id.tv_server:
                        // 在线问诊
                        current = 1;
                        break;
                    case R.id.tv_begood:
                        // 专家课堂
                        current = 2;
                        break;
                    case R.id.tv_pinjia:
                        // 评价-最右
                        current = 3;
                        break;
                    default:
                        break;
                }
                // Evaluation (3) is treated as the rightmost tab, so a left swipe there is ignored
                // and returns false.
                if (current != -1 && current != 3) {
                    switchFragment(current, true);
                    return true;
                }
            } else if (e1.getX() - e2.getX() < -80) {
                switch (rgLine.getCheckedRadioButtonId()) {
                    case R.id.tv_info:
                        // 医生简介
                        current = 2;
                        break;
                    case R.id.tv_server:
                        // 在线问诊
                        current = 1;
                        break;
                    case R.id.tv_begood:
                        // 专家课堂
                        current = 2;
                        break;
                    case R.id.tv_pinjia:
                        // 评价
                        current = 3;
                        break;
                    default:
                        break;
                }
                // Clinic (1) is treated as the leftmost stop for a right swipe, so that swipe is
                // ignored.
                if (current != -1 && current != 1) {
                    switchFragment(current, false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns a position into a list index and shows that fragment. With rb3 visible (four entries),
     * it moves one step: for example, a forward swipe from 1 shows fragments.get(2), the clinic.
     * With rb3 hidden, a forward swipe from 1 jumps to 3, and a backward swipe from 3 jumps to 1.
     */
    private void switchFragment(int i, boolean positve) {
        if (rb3.getVisibility() == View.GONE) {
            if (positve) {
                if (i == 1) {
                    i += 2;
                } else {
                    i += 1;
                }
                this.showFragment(fragments.get(i));
            } else {
                if (i == 3) {
                    i -= 2;
                } else {
                    i -= 1;
                }
                this.showFragment(fragments.get(i));
            }
        } else {
            if (positve) {
                this.showFragment(fragments.get(i + 1));
            } else {
                this.showFragment(fragments.get(i - 1));
            }
        }
    }
}
