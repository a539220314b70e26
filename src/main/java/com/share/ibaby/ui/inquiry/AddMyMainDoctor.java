package com.share.ibaby.ui.inquiry;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvClearEditText;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMyMainDoctor extends BaseActivity {

    @InjectView(R.id.det_doctor_code)
    DvClearEditText detDoctorCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("添加主管医生");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setOtherText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StringUtils.isEmpty(detDoctorCode.getText() + "")){
                    trackRequest(0);
                }
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_add_my_main_doctor;
    }

    @Override
    protected void trackRequest(int requestFrom) {
        super.trackRequest(requestFrom);
        RequestParams params = new RequestParams();
        params.put("userId", MyApplication.getInstance().getUserReg().Id);
        params.put("inviteCode", detDoctorCode.getText() + "");
        HttpRequest.post("http://api.maternity.example//MMUser/AddMainDoctor", params, requestFrom, this);
    }

    @Override
    public void onSuccess2(JSONObject result, int requestFrom) {
        super.onSuccess2(result, requestFrom);
        ToastUtils.show("添加主管医生成功。");
        finish();
    }

    @Override
    public void onFail(Exception e, JSONObject result, int requestFrom) {
        super.onFail(e, result, requestFrom);
        if(result != null){
            try {
                ToastUtils.show(result.getString("Msg"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onMsg(String message, JSONObject data, int requestFrom) {
        super.onMsg(message, data, requestFrom);
        if(data != null){
            try {
                ToastUtils.show(data.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
