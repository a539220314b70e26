package com.share.ibaby.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvExpandableListView;
import com.share.ibaby.R;
import com.share.ibaby.adapter.PrivateExanderAdapter;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.entity.PrivateDoctor;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.ui.alipay.PayActivity;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.inquiry.im.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的医生
 */
public class PrivateDoctorsActivity extends BaseActivity {
    @InjectView(R.id.elv_pull)
    DvExpandableListView mLvPull;
    private PrivateExanderAdapter mAdapter;
    private ArrayList<String> groupTitles = new ArrayList<>();
    private ArrayList<ArrayList<PrivateDoctor>> groups = new ArrayList<>();
    private ArrayList<PrivateDoctor> mainDoctors = new ArrayList<>();
    private ArrayList<PrivateDoctor> diagnosisDoctors = new ArrayList<>();
    private ArrayList<PrivateDoctor> attentionDoctors = new ArrayList<>();
    private PrivateDoctor selectedDoctor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.inject(this);


        setTitleIfNotEmpty("我的医生");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mLvPull.setBackgroundColor(getResources().getColor(R.color.white));
        mLvPull.getRefreshableView().setGroupIndicator(null);
        mAdapter = new PrivateExanderAdapter(this);
        mLvPull.getRefreshableView().setAdapter(mAdapter);
        mLvPull.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        for (int i = 0; i < groups.size(); i++)
            mLvPull.getRefreshableView().expandGroup(i);


    }

    @Override
    protected void onResume() {
        super.onResume();
        trackRequest(4099);
    }

    public void selectDoctor(PrivateDoctor privateDoctor) {
        selectedDoctor =privateDoctor;
        trackRequest(4097);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_private_doctor;
    }

    @Override
    protected void trackRequest(int requet) {
        super.trackRequest(requet);
        Map<String, String> params = new HashMap<>();
        switch (requet) {//获取我的医生
            case 4099:
                showLoading("正在加载中...");
                params.put("userId", "" + MyApplication.getInstance().getUserReg().Id);
                params.put("pageIndex", "1");
                params.put("pageSize", "9999");
                HttpRequest.request("http://api.app.example//MMUser/GetMyDoctor", requet, params, this);
                break;
            case 4097://检查接诊
                params.put("doctorId", "" + selectedDoctor.Id);
                params.put("userId", MyApplication.getInstance().getUserReg().Id);
                HttpRequest.request(AppConfig.buildApiUrl("/MMUser/GetDoctorPrice"), requet, params, this);

                break;
        }
    }

    @Override
    public void onSuccess2(JSONObject json, int reqTag) {
        super.onSuccess2(json, reqTag);
        dismissLoading();
        Logger.logInfoMessage(json.toString());
        try {
            switch (reqTag) {
                case 4097://正在问诊则直接聊天，否则进入支付
                    if (!StringUtils.isEmpty(json.toString())) {
                        double price = json.getJSONObject("Data").getDouble("ImageTextConsultPrice");
                        boolean isDiagnosising = json.getJSONObject("Data").getBoolean("IsDiagnosising");
                        if (isDiagnosising) {
                            startChat(selectedDoctor);
                        } else {
                            Bundle b = new Bundle();
                            DoctorInfo doctorInfo = new DoctorInfo();
                            doctorInfo.Id = selectedDoctor.Id;
                            doctorInfo.RealName = selectedDoctor.RealName;
                            doctorInfo.HeadPic = selectedDoctor.HeadPic;
                            b.putParcelable("message", doctorInfo);
                            startActivity(new Intent(this, PayActivity.class).putExtra("id", price).putExtra("CompId", b)
                                    .putExtra("message", 33));

                        }
                    }

                    break;
                case 4099:
                    if (!StringUtils.isEmpty(json.getString("Data"))) {
                        for (int i = 0; i < groups.size(); i++)
                            groups.get(i).clear();
                        groups.clear();
                        groupTitles.clear();
                        mainDoctors.clear();
                        diagnosisDoctors.clear();
                        attentionDoctors.clear();
                        mAdapter = new PrivateExanderAdapter(this);
                        mLvPull.getRefreshableView().setAdapter(mAdapter);
                        groupTitles.add("主管医生");
                        String mainDoctorInfo = json.getJSONObject("Data").getString("MainDoctorInfo");
                        if (!StringUtils.isEmpty(mainDoctorInfo)) {
                            mainDoctors.add(PrivateDoctor.getPrivateDoctor(mainDoctorInfo));
                        }
                        if (mainDoctors.size() == 0)
                            mainDoctors.add(new PrivateDoctor());
                        groups.add(mainDoctors);
                        String diagnosisDoctorList = json.getJSONObject("Data").getString("DiagnosisDoctorList");
                        if (!StringUtils.isEmpty(diagnosisDoctorList)) {
                            diagnosisDoctors.addAll(PrivateDoctor.getPrivateDoctorList(diagnosisDoctorList));
                        }
                        if (diagnosisDoctors.size() > 0) {
                            groupTitles.add("问诊医生");
                            groups.add(diagnosisDoctors);
                        }
                        String attentionDoctorList = json.getJSONObject("Data").getString("AttentionDoctorList");
                        if (!StringUtils.isEmpty(attentionDoctorList)) {
                            attentionDoctors.addAll(PrivateDoctor.getPrivateDoctorList(attentionDoctorList));
                        }
                        if (attentionDoctors.size() > 0) {
                            groupTitles.add("关注医生");
                            groups.add(attentionDoctors);
                        }

                        mAdapter.setGroupTitles(groupTitles);
                        mAdapter.setChildDoctors(groups);
                        mAdapter.refresh();
                        for (int i = 0; i < groups.size(); i++)
                            mLvPull.getRefreshableView().expandGroup(i);
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFail(Exception e, JSONObject t, int reqTag) {
        super.onFail(e, t, reqTag);
    }

    @Override
    public void onMsg(String msg, JSONObject t, int reqTag) {
        super.onMsg(msg, t, reqTag);
    }


    public void startChat(PrivateDoctor doctor) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", doctor.Id);
        intent.putExtra("nick", doctor.RealName);
        intent.putExtra("head", doctor.HeadPic);
        this.startActivity(intent);
    }
}
