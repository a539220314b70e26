/*
 * Runs a password-reset screen: the user enters a phone number, requests an SMS code, then submits
 * that code with a new password typed twice. onClick validates input and calls trackRequest with
 * code 19 (send SMS code) or 21 (change password), which posts parameters through HttpClient with
 * this activity as the callback. Replies return through onSuccess, onMsg or onFail under the same
 * code; they start or reset the 60-second ResendTimer on the code button, or leave for the main
 * pager after 21 succeeds.
 */
package com.share.ibaby.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.im.SdCardUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.main.MainPagerActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgotActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.ed_phone)
    DvClearEditText mEdPhone;
    @InjectView(R.id.btn_get_verify_code)
    Button mBtnGetVerifyCode;
    @InjectView(R.id.verfiy_code)
    DvClearEditText mVerfiyCode;
    @InjectView(R.id.tv_newPwd)
    DvClearEditText mTvNewPwd;
    @InjectView(R.id.tv_newPwd_two)
    DvClearEditText mTvNewPwdTwo;
    @InjectView(R.id.btn_login)
    Button mBtnLogin;
    /**
     * Stays null until the first code request succeeds, which is why resetVerifyButton checks it
     * before cancelling.
     */
    private ResendTimer resendTimer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("忘记密码");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mBtnGetVerifyCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_forget_pwd;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                trackRequest(21);
                break;
            case R.id.btn_get_verify_code:
                // Only the length is checked: an entry of anything other than exactly 11
                // characters, such as a 10-digit number, gets an error on the field and no request
                // is sent.
                if (StringUtils.isEmpty(mEdPhone.getText().toString()) || mEdPhone.getText().toString().length() != 11) {
                    mEdPhone.setError("请输入正确手机号码?");
                    return;
                }
                // Only the code request is guarded by this network check; the btn_login path goes
                // straight to trackRequest.
                if (!SdCardUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                trackRequest(19);
                break;
        }
    }


    // 19 requests the SMS code, 21 changes the password with it
    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        switch (requestCode) {
            case 19:
                showLoading("发送中···");
                // Sends the phone and a fixed type value of "4". The reply arrives with
                // requestCode 19.
                HashMap<String, String> params = new HashMap<>();
                params.put("phone", mEdPhone.getText().toString());
                params.put("type", "4");
                HttpClient.getInstance().request("http://api.service.example//MMUser/GetSmsCode", requestCode, params, this);
                break;
            case 21:
                // Loading is shown before validation, so every early return below must call
                // dismissLoading or the indicator stays up.
                showLoading("验证中···");
                String newPwd = mTvNewPwd.getText().toString();
                String confirmPwd = mTvNewPwdTwo.getText().toString();
                String phone = mEdPhone.getText().toString();
                String smsCode = mVerfiyCode.getText().toString();
                // Checks run in a fixed order (new password, confirmation, SMS code, match, phone)
                // and stop at the first failure, so only one field shows an error at a time.
                if (StringUtils.isEmpty(newPwd)) {
                    mTvNewPwd.setError("请输入新密码");
                    mTvNewPwd.requestFocus();
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(confirmPwd)) {
                    mTvNewPwdTwo.setError("请再次确认密码");
                    mTvNewPwdTwo.requestFocus();
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(smsCode)) {
                    mVerfiyCode.setError("请输入验证码");
                    mVerfiyCode.requestFocus();
                    dismissLoading();
                    return;
                }
                // On a mismatch both password fields are cleared so the user retypes both, while
                // the error and focus go to the first field.
                if (!newPwd.equals(confirmPwd)) {
                    mTvNewPwd.setError("两次密码不一致");
                    mTvNewPwd.requestFocus();
                    mTvNewPwdTwo.getText().clear();
                    mTvNewPwd.getText().clear();
                    dismissLoading();
                    return;
                }
                if (StringUtils.isEmpty(phone) || phone.length() != 11) {
                    mEdPhone.setError("请输入正确手机号码?");
                    dismissLoading();
                    return;
                }
                HashMap<String, String> forgotParams = new HashMap<>();
                forgotParams.put("smsCode", smsCode);
                forgotParams.put("newPwd", newPwd);
                forgotParams.put("phone", phone);
                HttpClient.getInstance().request("http://api.service.example//MMUser/ChangePwdByPhone", 21, forgotParams, this);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject result, int requestCode) {
        super.onSuccess(result, requestCode);
        // Any exception thrown while handling the reply is only logged, so the screen is left as
        // it is.
        try {

            switch (requestCode) {
                case 19:
                    ToastUtils.showToast("短信已发送");
                    resendTimer = new ResendTimer(60 * 1000, 1000);
                    resendTimer.start();
                    break;
                case 21:
                    // Cancels any running countdown before finishing, so the timer stops updating
                    // the button of a finished activity.
                    resetVerifyButton();
                    finish();
                    ToastUtils.openActivity(MainPagerActivity.class, this);
                    break;
            }

        } catch (Exception e) {
            Logger.logErrorFor(RegisterActivity.class, e.toString());
        }
    }

    @Override
    public void onMsg(String resultCode, int requestCode) {
        super.onMsg(resultCode, requestCode);
        // Only the code request resets the button; a message for request 21 is just shown as a
        // toast.
        if (requestCode == 19) {
            resetVerifyButton();
        }
        ToastUtils.showToast(resultCode);
    }

    @Override
    public void onFail(Exception e, int requestCode) {
        super.onFail(e, requestCode);
        // Apart from the call to super, this method only re-enables the code button after a failed
        // code request; it shows no toast itself.
        if (requestCode == 19) {
            resetVerifyButton();
        }
    }

    /**
     * Shared by the failure paths of request 19 and the success path of 21. It puts the button
     * into its resend state whether or not a timer ran.
     */
    private void resetVerifyButton() {
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        mBtnGetVerifyCode.setText("重新发送");
        mBtnGetVerifyCode.setClickable(true);
    }

    class ResendTimer extends CountDownTimer {

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled only here, and it is re-enabled in onFinish or
            // resetVerifyButton.
            mBtnGetVerifyCode.setClickable(false);
            // Integer division drops the fraction, so 45,300 ms left shows as 45 seconds.
            mBtnGetVerifyCode.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");

        }

        @Override
        public void onFinish() {
            mBtnGetVerifyCode.setText("重新发送");
            mBtnGetVerifyCode.setClickable(true);
        }
    }
}
