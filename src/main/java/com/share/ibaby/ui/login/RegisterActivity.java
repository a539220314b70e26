/*
 * Drives a three-step phone registration screen: step one takes an 11-digit number and, once the
 * user confirms, requests an SMS code; step two sends that code for checking; step three collects
 * a nickname, the password twice and an optional invite code, then submits. The current step lives
 * only in which of three layout panels is visible, and currentStep() reads it back as 16, 17 or 18
 * for the OK and back buttons to branch on. Server calls go out through trackRequest with an
 * integer flag, and onSuccess, onMsg and onFail answer by the same flag to move the screen
 * forward. After a successful registration it saves the user, opens the main page and logs in
 * through LoginManager, whose callbacks store a ticket, register for push and close the screen.
 */
package com.share.ibaby.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DataCache;
import com.dv.Utils.DialogUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.LoginManager;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.main.MainPagerActivity;
import com.share.ibaby.ui.setting.WebActivity;
import com.share.tools.security.AESUtil;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, LoginManager.LoginCallback {

    @InjectView(R.id.ed_input_phone)
    DvClearEditText mEdInputPhone;
    @InjectView(R.id.register_view_one)
    LinearLayout mRegisterViewOne;
    @InjectView(R.id.tv_get_verify)
    TextView mTvGetVerify;
    @InjectView(R.id.ed_phone)
    DvClearEditText mEdPhone;
    @InjectView(R.id.register_view_two)
    LinearLayout mRegisterViewTwo;
    @InjectView(R.id.ed_nick)
    DvClearEditText mEdNick;
    @InjectView(R.id.ed_pwd)
    DvClearEditText mEdPwd;
    @InjectView(R.id.register_view_three)
    LinearLayout mRegisterViewThree;
    @InjectView(R.id.btn_get_verify_code)
    Button mBtnGetVerifyCode;
    @InjectView(R.id.tv_prompt)
    TextView mTvPrompt;
    @InjectView(R.id.btn_is_OK)
    Button mBtnIsOK;
    /**
     * Latest countdown for the resend button; kept so the response handlers can cancel it when the
     * code request fails or the number is already registered.
     */
    private VerifyCodeTimer countDownTimer = null;

    /**
     * Sent as "type" with both the code request and the code check.
     */
    private int smsType = 3;//3=注册
    /**
     * Captured when OK is pressed on step one, then reused for the code check, registration and
     * the follow-up login.
     */
    private String phone;//手机号
    /**
     * Last nickname the server reported as taken; step three refuses to submit this exact text
     * again without a new check.
     */
    private String registeredNick;
    @InjectView(R.id.ed_invite)
    DvClearEditText edInvite;
    @InjectView(R.id.ed_pwd2)
    DvClearEditText edPwd2;
    @InjectView(R.id.btn_eyes)
    ImageView btnEyes;

    private String message;
    /**
     * register click view flag
     * 16 - register viewOne
     * 17 - register viewTwo
     * 18 - register viewThree
     * 19 - request verifyCode
     * 20 - complete register
     * 21 - authentication verifyCode
     * 22 - is authentication NickName
     */
    @InjectView(R.id.ly_register_root)
    LinearLayout mLyRegisterRoot;
    /**
     * Read from the "id" extra; -1 means the extra was missing and closes the screen, otherwise it
     * is sent as authType on registration.
     */
    private int registerType;//1=手机
    private boolean passwordVisible = false;

    /**
     * 设置用户协议的文本
     */
    private void setupAgreementText() {
        // Builds the prompt as the agree prefix followed by the agreement text as a tappable link.
        agreeText = new SpannableStringBuilder();
        agreeText.clear();
        agreeText.append(resources.getString(R.string.Agree));
        agreementText = new SpannableString(resources.getString(R.string.agreement));
        // The span runs from 0 to the full length of the agreement string, so the whole link text
        // is tappable; a tap opens WebActivity with a relative page path.
        agreementText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this, WebActivity.class);
                intent.putExtra("net_address", "/News/Protocol");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link state, then forces blue text with no underline.
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        }, 0, resources.getString(R.string.agreement).length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeText.append(agreementText);
        mTvPrompt.setText(agreeText);
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach its onClick.
        mTvPrompt.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPrompt.setVisibility(View.VISIBLE);
    }

    SpannableStringBuilder agreeText;
    SpannableString agreementText;//用户协议文本

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any injected view is touched below.
        ButterKnife.inject(this);
        setTitleIfNotEmpty("手机注册");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // For a missing "id" this calls finish(), but the rest of onCreate still runs because
        // finish only schedules the close.
        readIntentExtras();
        setupAgreementText();
        //显示注册手机号码界面
        showStep(true, false, false);
        mBtnGetVerifyCode.setOnClickListener(this);
        mBtnIsOK.setOnClickListener(this);
        btnEyes.setOnClickListener(this);
    }

    private void readIntentExtras() {
        message = getIntent().getStringExtra("message");
        registerType = getIntent().getIntExtra("id", -1);
        switch (registerType) {
            case -1://初始化失败
                ToastUtils.showToast("初始化失败，请稍后再试");
                finish();
                break;
            case 1://手机注册
                message = "";
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void onBackPressed() {
        // Walks back one panel; only step one closes the screen, and going from step three to two
        // does not request a new code.
        switch (currentStep()) {
            case 16:
                finish();
                break;
            case 17:
                showStep(true, false, false);
                break;
            case 18:
                showStep(false, true, false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_verify_code://获取手机验证码
                // Resend: posts the code request again and starts a fresh 60-second countdown that
                // ticks once per second.
                trackRequest(19);
                countDownTimer = new VerifyCodeTimer(60000, 1000);
                countDownTimer.start();
                break;
            case R.id.btn_eyes:
                // Flips the password fields of step three together; hidden uses text class with
                // the password variation, visible uses the visible-password variation.
                if (passwordVisible) {
                    passwordVisible = false;
                    btnEyes.setImageDrawable(resources.getDrawable(R.drawable.btn_eyes));
                    mEdPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    edPwd2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    passwordVisible = true;
                    mEdPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    edPwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    btnEyes.setImageDrawable(resources.getDrawable(R.drawable.btn_eyes_pressed));
                }
                break;
            case R.id.btn_is_OK:
                switch (currentStep()) {
                    case 16://进入到获取验证码
                        phone = mEdInputPhone.getText().toString();
                        // checkFieldEmpty returns true when empty, so the length check runs only
                        // for non-empty input; only length is tested, e.g. a 10-digit number is
                        // rejected while any 11 characters pass.
                        if (!checkFieldEmpty(mEdInputPhone, "请输入正确的手机号码")) {
                            if (phone.length() != 11) {
                                mEdInputPhone.setError("请输入正确的手机号码！");
                                mEdInputPhone.requestFocus();
                            } else {
                                // The SMS is requested only if the user confirms the dialog.
                                showPhoneConfirmDialog(mLyRegisterRoot, phone);
                            }
                        }
                        break;
                    case 17://二次验证
                        if (!checkFieldEmpty(mEdPhone, "请输入验证码")) {
                            // Code check; its success (flag 21) opens step three.
                            trackRequest(21);
                        }
                        break;
                    case 18://完成注册
                        // Short-circuits, so only the first empty field gets an error and focus.
                        if (!checkFieldEmpty(mEdNick, "请输入昵称")
                                && !checkFieldEmpty(mEdPwd, "请输入密码")
                                && !checkFieldEmpty(edPwd2, "请再次输入密码")) {
                            if (!TextUtils.equals(edPwd2.getText().toString(), mEdPwd.getText().toString())) {
                                edPwd2.setError("两次密码不一致！");
                                edPwd2.requestFocus();
                            } else if (StringUtils.isEmpty(registeredNick) || !registeredNick.equals(mEdNick.getText().toString())) {
                                trackRequest(20);
                            } else {
                                mEdNick.setError("该昵称已存在");
                                mEdNick.getText().clear();
                            }
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Returns true when the field is empty, after putting the error on it and moving focus there;
     * callers negate the result to continue.
     */
    public boolean checkFieldEmpty(EditText editText, String errorMsg) {
        boolean flag = false;
        if (StringUtils.isEmpty(editText.getText().toString())) {
            editText.setError(errorMsg);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.findFocus();
            flag = true;
        }
        return flag;
    }

    /**
     * Panel one is checked first, then panel two; any other case, including all panels hidden,
     * counts as step three.
     */
    public int currentStep() {
        return mRegisterViewOne.getVisibility() == View.VISIBLE ? 16 : mRegisterViewTwo.getVisibility() == View.VISIBLE ? 17
                : 18;
    }

    /**
     * Each flag is applied independently and callers pass exactly one true; step three replaces
     * the agreement prompt with a password hint text.
     */
    public void showStep(boolean viewOne, boolean viewTwo, boolean viewThree) {
        if (viewOne) {
            mRegisterViewOne.setVisibility(View.VISIBLE);
            mBtnIsOK.setText("下一步");
            mTvPrompt.setVisibility(View.VISIBLE);
        } else {
            mRegisterViewOne.setVisibility(View.GONE);
        }

        if (viewTwo) {
            mRegisterViewTwo.setVisibility(View.VISIBLE);
            mBtnIsOK.setText("下一步");
            mTvPrompt.setVisibility(View.GONE);
        } else {
            mRegisterViewTwo.setVisibility(View.GONE);
        }

        if (viewThree) {
            mRegisterViewThree.setVisibility(View.VISIBLE);
            mBtnIsOK.setText("注册");
            mTvPrompt.setVisibility(View.VISIBLE);
            mTvPrompt.setText("为保证您的账号安全请勿设置过于简单的密码！");
            // Reinstalled each time step three is shown; when the nickname field loses focus it
            // either flags an empty value or asks the server whether the nickname exists.
            mEdNick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (StringUtils.isEmpty(mEdNick.getText().toString())) {
                            mEdNick.setError("请填写昵称");
                        } else {
                            //检查用户昵称是否存在
                            trackRequest(22);
                        }
                    }
                }
            });
        } else {
            mRegisterViewThree.setVisibility(View.GONE);
        }
    }

    private void showPhoneConfirmDialog(View parent, final String number) {
        // Confirm updates the label with the number, requests the code and starts the countdown;
        // cancel does nothing.
        DialogUtils.showConfirmDialog(this, "温馨提示", "我们将发送短信验证码到这个号码:(+86)" + number, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送验证码
                mTvGetVerify.setText("验证码已发送到 (+86) " + number);
                trackRequest(19);
                countDownTimer = new VerifyCodeTimer(60000, 1000);
                countDownTimer.start();
            }
        }, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).show();
    }

    @Override
    public void onLoginSuccess(UserReg reg) {
        // Joins "1", the user Id, the device id and today's date as yyyyMMdd with "+" signs,
        // encrypts the result with AESUtil.Encode and stores it under "certificate".
        String ticket = AESUtil.Encode("1+" + reg.Id + "+" + MyApplication.getInstance().getDeviceId2
                () + "+" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
        DataCache.getInstance(this).putString("certificate", ticket);
        HttpRequest.reset();
        MyApplication
                .getInstance().setUserName(reg.Phone);
        // Push registration reads the Id from the user saved in onSuccess, not from reg.
        registerXgPush();
    }

    @Override
    public void onLoginError() {
        dismissLoading();
    }

    @Override
    public void onLoginFailed(String message) {
        ToastUtils.showToast(message);
        dismissLoading();
    }

    @Override
    public void onImLoginSuccess() {
        // The main page was already started in onSuccess, so closing here leaves it on top.
        finish();
    }

    @Override
    public void onImLoginError(String message) {
        ToastUtils.showToast(StringUtils.nullToEmpty(message));
        dismissLoading();
    }

    /**
     * Turns push debug off, registers under the saved user's Id, then starts the push service from
     * the application context.
     */
    private void registerXgPush() {
        XGPushConfig.enableDebug(this, false);
        XGPushManager.registerPush(this, MyApplication.getInstance().getUserReg().Id);
        final Context context = getApplicationContext();
        context.startService(new Intent(context, XGPushService.class));
    }

    @Override
    protected void trackRequest(int flag) {
        super.trackRequest(flag);
        Map<String, String> data;
        switch (flag) {
            case 19:
                data = new HashMap<>();
                // Reads the number straight from the input field rather than from phone.
                data.put("phone", mEdInputPhone.getText().toString());
                data.put("type", smsType + "");
                HttpRequest.post("http://api.service.example//MMUser/GetSmsCode", flag, data, this);
                break;
            case 20:
                doRegister();
                break;
            case 21:
                showLoading("验证中···");
                data = new HashMap<>();
                data.put("msgCode", mEdPhone.getText().toString());
                data.put("type", smsType + "");
                data.put("phone", phone);
                HttpRequest.post("http://api.service.example//MMUser/CheckMsgCode", 21, data, this);
                break;
            case 22:
                // No loading dialog here, since this runs on focus change while the user keeps
                // typing.
                HashMap<String, String> params = new HashMap<>();
                params.put("nickName", mEdNick.getText().toString());
                HttpRequest.post("http://api.service.example//MMUser/IsExistNickName", 22, params, this);
                break;
        }
    }

    private void doRegister() {
        // Sends the device id, phone, password, register type, nickname, invite code, city code
        // and due date; openId is empty for phone registration.
        showLoading("注册中···");
        Map<String, String> data = new HashMap<>();
        data.put("mobilecode", MyApplication.getInstance().getDeviceId2());
        data.put("phone", phone);
        data.put("pwd", mEdPwd.getText().toString());
        data.put("authType", registerType + "");
        data.put("openId", "");
        data.put("dueDate", MyApplication.getInstance().getDueDate());

        data.put("nick", mEdNick.getText().toString());

        // The invite code is optional, so an empty field is sent as an empty value.
        data.put("inviteCode", StringUtils.nullToEmpty(edInvite.getText().toString()));
        data.put("cityCode", AppConfig.getCityCode());
        HttpRequest.post("http://api.service.example//MMUser/RegistUser", 23, data, this);
    }

    @Override
    public void onSuccess(JSONObject response, int flag) {
        super.onSuccess(response, flag);
        try {
            switch (flag) {
                case 19:
                    ToastUtils.showToast("短信已发送");
                    showStep(false, true, false);
                    break;
                case 2:
                case 3:
                case 4:
                case 23:
                    dismissLoading();
                    // Parses the Data string as the new user and saves it before opening the main
                    // page.
                    String userStr = response.getString("Data");
                    MyApplication.getInstance().saveUser(UserReg.getReg(userStr));
                    Intent intent = new Intent(this, MainPagerActivity.class);//跳转到登录后的首页页面
                    startActivity(intent);
                    // Logs in right away with the same phone and password (logintype 11), so
                    // LoginManager's callbacks finish the session setup.
                    Map<String, String> data = new HashMap<>();
                    data.put("OpenID", "");
                    data.put("phoneType", "1");
                    data.put("phone", phone);
                    data.put("pwd", mEdPwd.getText().toString());
                    data.put("logintype", 11 + "");
                    data.put("mobilecode", MyApplication.deviceId);
                    LoginManager loginManager = new LoginManager(this, this);
                    loginManager.login2(data);
                    break;
                case 21:
                    dismissLoading();
                    // Code accepted; show the nickname and password panel.
                    showStep(false, false, true);//到注册界面
                    break;
                case 22:
                    // When Data is true, the nickname is remembered as taken; a free nickname
                    // leaves registeredNick unchanged.
                    boolean isExitNickName = response.getBoolean("Data");
                    if (isExitNickName) {
                        mEdNick.setError("该昵称已存在");
                        registeredNick = mEdNick.getText().toString();
                    }
                    break;
            }
        } catch (JSONException e) {
            Logger.logErrorFor(RegisterActivity.class, e.toString());
        }
    }

    @Override
    public void onMsg(String msg, JSONObject response, int flag) {
        super.onMsg(msg, response, flag);
        if (19 == flag) {
            try {
                switch (response.getInt("Data")) {
                    case 1:
                        ToastUtils.showToast("短信已发送");
                        showStep(false, true, false);
                        break;
                    case 2:
                        // Stops the countdown and re-enables the button so a different number can
                        // be tried.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        mBtnGetVerifyCode.setText("重新发送");
                        mBtnGetVerifyCode.setClickable(true);
                        DialogUtils.showConfirmDialog(this, "温馨提示", "手机号" + mEdInputPhone.getText().toString() + "已注册！", "去登陆", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // SINGLE_TOP reuses the login screen if it is already on top.
                                startActivity(new Intent(RegisterActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                finish();
                            }
                        }, "换手机号", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clears the number so the user can type a new one on step one.
                                mEdInputPhone.getText().clear();
                            }
                        }).show();
                        break;
                    default:
                        ToastUtils.showToast(msg);
                        break;
                }
            } catch (JSONException e) {
                Logger.logErrorWithException(RegisterActivity.class, e);
            }
        } else {
            ToastUtils.showToast(msg);
        }
    }

    @Override
    public void onFail(Exception error, JSONObject json, int flag) {
        super.onFail(error, json, flag);
        if (flag == 19) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            mBtnGetVerifyCode.setText("重新发送");
            mBtnGetVerifyCode.setClickable(true);
        }
    }

    /**
     * Built with 60000 ms total and 1000 ms ticks, and recreated on every send.
     */
    class VerifyCodeTimer extends CountDownTimer {
        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button stays unclickable until the countdown finishes or a failure handler
            // re-enables it.
            mBtnGetVerifyCode.setClickable(false);
            // Integer division truncates, e.g. 59999 ms left shows "(59秒)".
            mBtnGetVerifyCode.setText("重新发送(" + millisUntilFinished / 1000 + "秒)");
        }

        @Override
        public void onFinish() {
            // After the countdown runs out, the button becomes clickable again so the user can
            // resend.
            mBtnGetVerifyCode.setText("重新发送");
            mBtnGetVerifyCode.setClickable(true);
        }

    }
}
