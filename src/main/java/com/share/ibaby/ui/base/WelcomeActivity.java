/*
 * Splash screen that waits briefly for a location fix, logs in by device code if needed, then
 * opens the guide or the main screen. checkLoginRunnable, posted from onCreate, either moves on at
 * once when the cached unregistered user's city matches the located city, or starts request 1
 * through trackRequest. The response callbacks chain request 1 to request 2 for logged-in users.
 * Each branch of onSuccess and onFail ends in startNextActivity.
 */
package com.share.ibaby.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dv.Utils.Logger;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.StringUtils;
import com.share.ibaby.R;
import com.share.ibaby.entity.UserUnReg;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.TalkMessageHandler;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.main.MainPagerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity {
    private Handler handler;

    @Override
    protected int getTitleLayoutId() {
        // Zero tells BaseActivity to build no title bar, so the title views stay null on this
        // screen.
        return 0;
    }

    @Override
    protected void trackRequest(int requestId) {
        super.trackRequest(requestId);
        Map<String, String> params = new HashMap<String, String>();
        switch (requestId) {
            case 1:
                String defaultCity = (String) PreferenceUtils.getPreference(this, "my_city", "成都");
                params.put("mobileCode", MyApplication.getInstance().getDeviceId2());
                // The located city is used when present and non-empty; otherwise the saved
                // "my_city" preference, or the built-in default when none is saved.
                params.put("cityName", (MyApplication.getInstance().location != null && !StringUtils.isEmpty(MyApplication.getInstance().location.getCity())) ? MyApplication.getInstance().location.getCity() : defaultCity);
                HttpClient.getInstance().request("http://api.service.example//MMUser/LoginByMobileCode", requestId, params, this);
                break;
            case 2:
                params.put("UserId", MyApplication.getInstance().getUserReg().Id);
                HttpClient.getInstance().request("http://api.service.example//Message/GetAllNewMessageForUser", requestId, params, this);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject result, int tag) {
        // super closes the loading dialog and logs before the tag-specific handling.
        super.onSuccess(result, tag);
        Logger.logInfoMessage(result.toString());
        switch (tag) {
            case 1:
                try {
                    String user = result.getString("Data");
                    // An empty "Data" value keeps whatever unregistered user was saved before.
                    if (!StringUtils.isEmpty(user))
                        MyApplication.getInstance().saveUnRegUser(UserUnReg.getUnReg(user));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the flow always continues: logged-in users
                    // go on to request 2 and the others leave this screen.
                    if (MyApplication.getInstance().isLoggedIn()) {
                        trackRequest(2);
                    } else {
                        startNextActivity();
                    }
                }
                break;
            case 2:
                try {
                    // The message packet is stored by TalkMessageHandler, and the next screen
                    // opens whether saving succeeds or throws.
                    TalkMessageHandler.saveDataPacket(result, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    startNextActivity();
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收新的 Intent
        setIntent(intent);
    }

    @Override
    public void onFail(Exception ex, int tag) {
        super.onFail(ex, tag);
        // Failures follow the same routing as successes: tag 1 still moves on to request 2 or the
        // next screen, and tag 2 goes to the next screen.
        switch (tag) {
            case 1:
                if (MyApplication.getInstance().isLoggedIn()) {
                    trackRequest(2);
                } else {
                    startNextActivity();
                }
                break;
            case 2:
                startNextActivity();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        handler = new Handler();
        // The Handler is created on the main thread, so the check runs from the main queue after
        // onCreate returns.
        handler.post(checkLoginRunnable);
    }

    /**
     * Counts one-second waits for a location; after three, the runnable stops waiting.
     */
    private int retryCount = 0;
    Runnable checkLoginRunnable = new Runnable() {
        @Override
        public void run() {
            // With no location, the runnable reposts itself at retryCount 0, 1 and 2, about three
            // seconds in all. On the fourth run it falls through to the other branches.
            if (MyApplication.getInstance().location == null && retryCount < 3) {
                handler.postDelayed(checkLoginRunnable, 1000);
                retryCount++;
            } else if (MyApplication.getInstance().getUnRegUser() != null && MyApplication.getInstance().location != null && MyApplication.getInstance().getUnRegUser().City != null && MyApplication.getInstance().getUnRegUser().City.equals(MyApplication.getInstance().location.getCity())) {
                PreferenceUtils.putPreference(WelcomeActivity.this, "my_city", MyApplication.getInstance().getUnRegUser().City);
                MyApplication.getInstance().stopLocation();
                startNextActivity();
            } else {
                // Without a network, a toast is shown and the app moves on without logging in.
                if (ToastUtils.isNetworkAvailable(WelcomeActivity.this)) {
                    trackRequest(1);
                } else {
                    ToastUtils.showToast("当前网络环境较差！");
                    startNextActivity();
                }

            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_welcome;
    }

    public void startNextActivity() {
        // A missing or true first-run flag opens GuideActivity. Otherwise GuideActivity opens when
        // no unregistered user is cached, and MainPagerActivity when one is. This activity then
        // finishes.
        boolean isFirstRun = (Boolean) PreferenceUtils.getPreference(this,
                AppConfig.firstRunKey, true);
        Class target = isFirstRun ? GuideActivity.class : (MyApplication
                .getInstance().getUnRegUser() == null ? GuideActivity.class
                : MainPagerActivity.class);
        Intent intent = new Intent(this, target);
        startActivity(intent);
        finish();
    }
}
