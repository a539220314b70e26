package com.share.ibaby.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity{


    @InjectView(R.id.ed_old)
    DvClearEditText mEdOld;
    @InjectView(R.id.ed_pwd)
    DvClearEditText mEdPwd;
    @InjectView(R.id.ed_pwdt)
    DvClearEditText mEdPwdt;
    private String oldPassword;
    private String newPassword;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("修改密码");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setOtherText(resources.getString(R.string.btn_text_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();

            }
        });
    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.getInstance().getUserReg().Id);
        map.put("userPwd", oldPassword);
        map.put("newUserPwd", newPassword);
        // only the keys are logged, the values hold the passwords
        Logger.logInfoMessage(map.keySet().toString());
        HttpClient.getInstance().post("http://api.service-host.example//MMUser/ChangeUserPwd", 78934, map, this);
    }

    private void submit() {
        oldPassword = mEdOld.getText().toString();
        newPassword = mEdPwd.getText().toString();
        String NPassword = mEdPwdt.getText().toString();
        if (StringUtils.isEmpty(oldPassword)) {
            showError("旧密码不能为空", mEdOld);
        } else if (StringUtils.isEmpty(newPassword)) {
            showError("新密码不能为空", mEdPwd);
        } else if (StringUtils.isEmpty(NPassword)) {
            showError("请再次输入密码", mEdPwdt);
        } else if (newPassword.equals(oldPassword)) {
            showError("两次密码不能相同", mEdOld);
            mEdOld.getText().clear();
            mEdPwd.getText().clear();
            mEdPwdt.getText().clear();
        } else if (!newPassword.equals(NPassword)) {
            showError("两次输入密码不一致", mEdPwdt);
            mEdPwdt.getText().clear();
            mEdPwdt.getText().clear();
        } else {
            trackRequest(0);
        }
    }

    @Override
    public void onSuccess2(JSONObject object, int requestCode) {
        try {
            ToastUtils.showToast(object.getString("Msg"));
        } catch (JSONException e) {
            Logger.logContextError(this, e.toString());
        } finally {
            finish();
        }
    }

    @Override
    public void onMsg(String msg, int requestCode) {
        super.onMsg(msg, requestCode);
        ToastUtils.showToast(msg.toString());
    }


    private void showError(String str, EditText ed) {
        ed.setError(str);
        ed.requestFocus();
    }


}
