/*
 * Drives the sign-in screen: a phone-and-password form plus buttons for third-party authorization,
 * registration and password recovery. onCreate first checks the application's stored session and,
 * if one exists, jumps straight to the follow-up screen; it then binds views and listeners either
 * way. Pressing login validates the fields, builds a parameter map and hands it to LoginManager,
 * which reports back through the LoginCallback methods here. onLoginSuccess caches an encoded
 * certificate and starts push registration, while navigation waits for onImLoginSuccess; the error
 * callbacks re-enable the login button and hide the loading dialog.
 */
package com.share.ibaby.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.DataCache;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.LoginManager;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.widgets.dialog.LoadingDialog;
import com.share.tools.security.AESUtil;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginManager.LoginCallback {

    @InjectView(R.id.ed_user_name)
    DvClearEditText mEdUserName;
    @InjectView(R.id.ed_user_pwd)
    DvClearEditText mEdUserPwd;
    @InjectView(R.id.im_image)
    ImageView imImage;
    @InjectView(R.id.tv_forget)
    TextView mTvForget;
    @InjectView(R.id.btn_login)
    Button mBtnLogin;
    @InjectView(R.id.ry_login_qq)
    RelativeLayout mRyLoginQq;
    @InjectView(R.id.ry_logo_sine)
    RelativeLayout mRyLogoSine;
    @InjectView(R.id.ry_login_wechat)
    RelativeLayout mRyLoginWechat;

    @InjectView(R.id.tv_register)
    TextView mTvRegister;

    private int loginType;
    /**
     * Set only when onCreate finds an existing session; it keeps onResume from refilling the form
     * of an activity that is already finishing.
     */
    private boolean loggedIn = false;
    private LoadingDialog loadingDialog2;
    /**
     * Fully qualified class name from the "nextActivity" intent extra; empty or absent means
     * success is announced by broadcast instead of opening a screen.
     */
    private String nextActivity;
    private String openId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            UserReg user = MyApplication.getInstance().getUserReg();
            nextActivity = getIntent().getStringExtra("nextActivity");
            // Even on this early exit onCreate carries on to inject and set up views, so
            // loadingDialog2 still exists when onPause runs.
            if (MyApplication.getInstance().isLoggedIn()) {
                Logger.logInfoMessage(user.toString());
                loggedIn = true;
                navigateAfterLogin();
                finish();
            }
        } catch (Exception e) {
            Logger.logErrorWithException(LoginActivity.class, e);
        }
        ButterKnife.inject(this);
        setupLoginViews();
        bindUserNameWatcher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void bindUserNameWatcher() {
        mEdUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change to the user name empties the password field, including the
                // programmatic fill in onResume, so a restored name is shown with a blank
                // password.
                mEdUserPwd.setText(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (!loggedIn) {
            loadingDialog2.resume();
            // Refills the phone number that onLoginSuccess recorded through setUserName.
            if (MyApplication.getInstance().getUserName() != null) {
                mEdUserName.setText(MyApplication.getInstance().getUserName());
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        loadingDialog2.pause();
    }

    private void setupLoginViews() {
        setTitleIfNotEmpty("登录");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imImage.setImageDrawable(resources.getDrawable(R.drawable.login_top));
        mBtnLogin.setOnClickListener(this);
        mRyLoginQq.setOnClickListener(this);
        mRyLoginWechat.setOnClickListener(this);
        mRyLogoSine.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        // The dialog is created here, so onResume and onPause depend on setupLoginViews having run
        // in onCreate.
        loadingDialog2 = new LoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin(1, "");
                break;
            case R.id.tv_register:
                openRegister();
                break;
            case R.id.tv_forget:
                openForgot();
                break;
            case R.id.ry_login_qq:
                MyApplication.getInstance().authorizeQQ();
                break;
            case R.id.ry_logo_sine:
                MyApplication.getInstance().authorizeSinaWeibo();
                break;
            case R.id.ry_login_wechat:
                MyApplication.getInstance().authorizeWechat();
                break;
        }
    }

    // login type 1 checks and sends the typed phone and password
    private void doLogin(int loginType, String openId) {
        // The button stays unclickable until a validation failure or an error callback re-enables
        // it, which blocks repeat requests while one is in flight.
        mBtnLogin.setClickable(false);
        showLoading("登录中···");
        this.loginType = loginType;
        HashMap<String, String> params = new HashMap<>();
        String userName = "";
        String userPwd = "";
        if (loginType == 1) {
            userName = mEdUserName.getText().toString();
            userPwd = mEdUserPwd.getText().toString();
            if (StringUtils.isEmpty(userName)) {
                dismissLoading();
                mEdUserName.setError("请输入手机号码");
                mEdUserName.requestFocus();
                mBtnLogin.setClickable(true);
                return;
            }
            if (StringUtils.isEmpty(userPwd)) {
                dismissLoading();
                mBtnLogin.setClickable(true);
                mEdUserPwd.setError("请输入密码");
                mEdUserPwd.requestFocus();
                return;
            }
        }
        // For types other than 1 the phone and pwd entries go out as empty strings and OpenID
        // carries the identity; for type 1, onClick passes an empty OpenID.
        this.openId = openId;
        params.put("OpenID", openId);
        params.put("phoneType", "1");
        params.put("phone", userName);
        params.put("pwd", userPwd);
        // The type is sent as text, so type 1 becomes "1".
        params.put("logintype", loginType + "");
        params.put("mobilecode", MyApplication.deviceId);
        new LoginManager(this, this).login2(params);
    }


    public void openRegister() {
        startActivity(new Intent(this, RegisterActivity.class).putExtra("id", 1).putExtra("message", ""));
        finish();
    }

    public void openForgot() {
        startActivity(new Intent(this, ForgotActivity.class));
        finish();
    }

    public void navigateAfterLogin() {
        dismissLoading();
        // With no target the activity broadcasts the LOGIN_SUCCESS action for whoever opened it,
        // then closes.
        if (TextUtils.isEmpty(nextActivity)) {
            sendBroadcast(new Intent("com.share.ibaby.ui.LOGIN_SUCCESS"));
            finish();
        } else {
            // classForName turns the stored name into a Class so an explicit intent can be built.
            Class<?> nextAct = ToastUtils.classForName(nextActivity);
            startActivity(new Intent(this, nextAct));
            finish();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onLoginSuccess(UserReg user) {
        // The plaintext joins a literal 1, the user Id, the second device id and today's date as
        // yyyyMMdd with plus signs, so user 42 on device abc gives "1+42+abc+" followed by eight
        // date digits before AES encoding; the cached value therefore changes from day to day.
        String certificate = AESUtil.Encode("1+" + user.Id + "+" + MyApplication.getInstance().getDeviceId2() + "+" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
        DataCache.getInstance(this).putString("certificate", certificate);
        // Reset runs after the new certificate is cached, so the request layer starts afresh once
        // that value is in place.
        HttpRequest.reset();
        MyApplication.getInstance().setUserName(user.Phone);
        // No navigation happens here; the screen only moves on when onImLoginSuccess fires, which
        // keeps the loading dialog up until then.
        registerXgPush();
    }

    @Override
    public void onLoginError() {
        mBtnLogin.setClickable(true);
        dismissLoading();
    }

    @Override
    public void onLoginFailed(String resultCode) {
        ToastUtils.showToast(resultCode);
        mBtnLogin.setClickable(true);
        dismissLoading();
    }

    @Override
    public void onImLoginSuccess() {
        navigateAfterLogin();
    }

    private void registerXgPush() {
        XGPushConfig.enableDebug(this, false);
        // The push account is the Id of the application's current user rather than the user passed
        // to onLoginSuccess.
        XGPushManager.registerPush(this, MyApplication.getInstance().getUserReg().Id);
        Context context = this.getApplicationContext();
        Intent service = new Intent(context, XGPushService.class);
        context.startService(service);
    }

    @Override
    public void onImLoginError(String resultCode) {
        mBtnLogin.setClickable(true);
        dismissLoading();
    }

}
