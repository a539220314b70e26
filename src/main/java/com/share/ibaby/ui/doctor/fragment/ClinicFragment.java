package com.share.ibaby.ui.doctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.share.ibaby.R;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.alipay.PayActivity;
import com.share.ibaby.ui.base.BaseFragment;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.inquiry.im.ChatActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *    诊所
 */
public class ClinicFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.tv_buy_time)
    TextView tvBuyTime;
    @InjectView(R.id.ly_can_ask)
    LinearLayout lyCanAsk;
    @InjectView(R.id.fy_ask)
    FrameLayout fyAsk;

    private double price = -1;
    private boolean isDiagnosing = false;
    private String doctorId;

    public static ClinicFragment newInstance(boolean title, String CompId, String id, String message) {
        ClinicFragment fragment = new ClinicFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("title", title);
        bundle.putString("CompId", CompId);
        bundle.putString("id", id);
        bundle.putString("message", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments().getBoolean("title")) {
            fyAsk.setVisibility(View.VISIBLE);
            lyCanAsk.setClickable(false);
        } else {
            lyCanAsk.setClickable(true);
            lyCanAsk.setOnClickListener(this);
            fyAsk.setVisibility(View.GONE);

            doctorId = getArguments().getString("message");
            if (!StringUtils.isEmpty(doctorId) && MyApplication.getInstance().isLoggedIn()) {
                requestDoctorPrice(doctorId);
            }
        }

        ToastUtils.setText(tvBuyTime, "已有" + getArguments().getString("CompId") + "次购买 | 好评" + getArguments().getString("id") + "%");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_clinic;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (!MyApplication.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            ToastUtils.startLogin(null, getActivity());
            return;
        }
        //正在问诊中，直接进入聊天
        if (isDiagnosing)
            startChat();
        else if (((DoctorInfoActivity) getActivity()).doctorInfo.IsAccept) {
            //是否接单
            startChat();
        } else {
            if (price == -1) {
                //资费尚未取到，重新请求
                trackRequest(18);
                ToastUtils.showToast("获取医生费用失败！正在重试···");
            } else if (price == 0) {
                ToastUtils.showToast("该医生暂未设置资费！");
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("message", ((DoctorInfoActivity) getActivity()).doctorInfo);
                Intent i = new Intent(getActivity(), PayActivity.class)
                        // 资费生成
                        .putExtra("id", price)
                        .putExtra("CompId", bundle)
                        .putExtra("message", 33);
                startActivity(i);
            }
        }
    }

    private void startChat() {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("userId", ((DoctorInfoActivity) getActivity()).doctorInfo.Id);
        intent.putExtra("nick", ((DoctorInfoActivity) getActivity()).doctorInfo.RealName);
        intent.putExtra("head", ((DoctorInfoActivity) getActivity()).doctorInfo.HeadPic);
        startActivity(intent);
    }

    protected void requestDoctorPrice(String doctorId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("doctorId", doctorId);
        params.put("userId", MyApplication.getInstance().isLoggedIn() ? MyApplication.getInstance().getUserReg().Id : "");
        HttpRequest.sendRequest(AppConfig.buildApiUrl("/MMUser/GetDoctorPrice"), 18, params, this);
    }

    @Override
    public void onSuccess(JSONObject response, int requestCode) {
        super.onSuccess(response, requestCode);

        try {
            if (!StringUtils.isEmpty(response.toString())) {
                JSONObject data = response.getJSONObject("Data");
                price = data.getDouble("ImageTextConsultPrice");
                if (data.has("IsDiagnosising"))
                    isDiagnosing = data.getBoolean("IsDiagnosising");
            }

        } catch (JSONException e) {
            Logger.logErrorWithException(ClinicFragment.class, e);
        }
    }

    @Override
    public void onMsg(String msg, JSONObject response, int requestCode) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFailure(Exception e, int requestCode) {
        super.onFailure(e, requestCode);
    }
}
