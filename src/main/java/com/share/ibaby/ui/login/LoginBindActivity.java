/*
 * Binds a third-party sign-in identity to an existing phone-and-password account, then logs the
 * user into the chat service and opens the main pager. onCreate reads the third-party identifier
 * and auth type from the intent. The login button validates both fields, builds a form map and
 * posts it through HttpClient with this activity as the callback. onSuccess turns the returned
 * "Data" into a UserReg, stores it in MyApplication and hands its Id and Pwd to loginChat.
 * loginChat loads groups, conversations and contacts, caches them in memory and in UserDao, then
 * starts MainPagerActivity; the loggingIn field decides whether its SDK callbacks act.
 */
package com.share.ibaby.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvClearEditText;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.share.ibaby.R;
import com.share.ibaby.db.UserDao;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.entity.im.User;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.tools.im.SdCardUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.main.MainPagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Third-party identifier from the "message" extra; it is sent as OpenID and forwarded
     * unchanged to the registration screen.
     */
    private String message;
    /**
     * Comes from the "id" extra, with -1 meaning absent; it is also passed to HttpClient.post as
     * the request id, so it comes back as the id argument of the callbacks.
     */
    private int authType;
    @InjectView(R.id.im_back)
    ImageView mImBack;
    @InjectView(R.id.ed_user_name)
    DvClearEditText mEdUserName;
    @InjectView(R.id.ed_user_pwd)
    DvClearEditText mEdUserPwd;
    @InjectView(R.id.btn_login)
    Button mBtnRegister;
    @InjectView(R.id.tv_register)
    TextView mTvRegister;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bind_login;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are null until injected, so this must come before any listener is set.
        ButterKnife.inject(this);
        // finish() inside this call does not stop onCreate, so the listeners below are still wired
        // even when the extras are missing.
        readIntentExtras();
        mBtnRegister.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        mImBack.setOnClickListener(this);
    }

    private void readIntentExtras() {
        message = getIntent().getStringExtra("message");
        authType = getIntent().getIntExtra("id", -1);
        // Both extras are required; either one missing shows a toast and closes the screen.
        if (StringUtils.isEmpty(message) || authType == -1) {
            ToastUtils.showToast("初始化失败，请稍后再试");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.btn_login:
                submitBinding(authType,message);
                   break;
            case  R.id.tv_register:
                // Passes the same identifier and auth type on so the registration screen can bind
                // the same third-party account.
                startActivity(new Intent(this,RegisterActivity.class).putExtra("id",authType).putExtra("message",message));
                   break;
        }
    }

    private void submitBinding(int authType, String openId) {
        // The dialog is shown before validation, so each early return below has to dismiss it
        // itself.
        showLoading("登录中···");
        Map<String, Object> map = new HashMap<>();
        String phone = mEdUserName.getText().toString();
        String pwd = mEdUserPwd.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            dismissLoading();
            mEdUserName.setError("手机号码不能为空");
            return;
        }
        if (StringUtils.isEmpty(pwd)) {
            dismissLoading();
            mEdUserPwd.setError("密码不能为空");
            return;
        }
        map.put("OpenID", openId);
        map.put("phone", phone);
        map.put("pwd", pwd);
        // Sent as a string, so auth type 2 becomes "2".
        map.put("authType", authType + "");
        map.put("mobilecode", MyApplication.getInstance().getDeviceId2());
        Logger.logInfoMessage("bind request, authType=" + authType);
        requestBind(map, authType);
    }

    public void requestBind(Map map, int authType) {

        // With no network no request is made and no callback will arrive, so the dialog is
        // dismissed here.
        if (!SdCardUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
            dismissLoading();
        } else {
            // The result arrives in onSuccess, onMsg or onFail with id equal to authType.
            HttpClient.getInstance().post("http://api.service.example//MMUser/ThirdPartyUser", authType, map, this);
        }
    }

    private void loginChat(String username, String password) {
        // Empty credentials return without starting a chat login.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        // Set before login so that the callbacks below go ahead; they return early whenever it is
        // false.
        loggingIn = true;
        EMChatManager.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                if (!loggingIn) {
                    return;
                }
                // Dialog changes are posted to the UI thread with runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        showLoading("正在获取好友和群聊列表...");
                    }
                });
                // Any exception while loading is printed and swallowed, so navigation to the main
                // page still happens.
                try {
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    List<String> usernames = EMContactManager.getInstance().getContactUserNames();
                    EMLog.d("roster", "contacts size: " + usernames.size());
                    Map<String, User> userlist = new HashMap<String, User>();
                    // Each contact becomes a User with only its username set.
                    for (String username : usernames) {
                        User user = new User();
                        user.setUsername(username);
                        userlist.put(username, user);
                    }
                    // 添加user"申请与通知"
                    User newFriends = new User();
                    // Two fixed-key entries are added to the same map, so 3 contacts give 5
                    // entries; a real contact with one of these keys would be replaced.
                    newFriends.setUsername("item_new_friends");
                    newFriends.setNick("申请与通知");
                    newFriends.setHeader("");
                    userlist.put("item_new_friends", newFriends);
                    // 添加"群聊"
                    User groupUser = new User();
                    groupUser.setUsername("item_groups");
                    groupUser.setNick("群聊");
                    groupUser.setHeader("");
                    userlist.put("item_groups", groupUser);
                    // 存入内存
                    MyApplication.getInstance().setContacts(userlist);
                    // 存入db
                    UserDao dao = new UserDao(LoginBindActivity.this);

                    // The map's values are copied into a list because saveContacts takes a List.
                    List<User> users = new ArrayList<User>(userlist.values());
                    dao.saveContacts(users);

                    // 获取群聊列表
                    EMGroupManager.getInstance().getGroupsFromServer();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        MyApplication.userNick);
                // A failed nickname update is only logged and does not block entry.
                if (!updatenick) {
                    EMLog.e("LoginActivity", "update current user nick fail");
                }
                // The dialog is dismissed only while the activity is not finishing.
                if (!LoginBindActivity.this.isFinishing())
                    dismissLoading();
                // 进入主页面
                startActivity(new Intent(LoginBindActivity.this,MainPagerActivity.class));
                // Finishing removes this screen, so going back from the main page does not return
                // here.
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String message) {
                // Errors are ignored when no login is in progress.
                if (!loggingIn) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        // On failure the user stays on this screen and sees the SDK's error
                        // message.
                        dismissLoading();
                        Toast.makeText(getApplicationContext(), "登录失败: " + message,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }
    /**
     * Shared between loginChat and its EMCallBack.
     */
    private boolean loggingIn;

    @Override
    public void onSuccess(JSONObject response, int id) {
        super.onSuccess(response, id);
        Logger.logInfoMessage(response.toString());
        try {
            // getString throws JSONException when "Data" is missing; the catch below then
            // dismisses the dialog.
            String data = response.getString("Data");
            if (StringUtils.isEmpty(data)) {
                ToastUtils.showToast("綁定失败，请重试！");
                dismissLoading();
            } else {
                UserReg reg = UserReg.getReg(data);
                // All four fields must be non-empty; if any is empty a toast is shown and the chat
                // login is skipped.
                if (StringUtils.isEmpty(reg.NickName)||StringUtils.isEmpty(reg.Id)||StringUtils.isEmpty(reg.Phone)||StringUtils.isEmpty(reg.Pwd)){
                    ToastUtils.showToast("綁定失败，请重试！！");
                    dismissLoading();
                }else {
                    // The phone number becomes the stored user name, while Id and Pwd are used as
                    // the chat credentials.
                    MyApplication.getInstance().setUserName(reg.Phone);
                    MyApplication.getInstance().saveUser(reg);
                    loginChat(reg.Id,reg.Pwd);
                }
            }
        } catch (JSONException e) {
            dismissLoading();
            // The error is logged under the LoginActivity class.
            Logger.logErrorWithException(LoginActivity.class, e);
        }
    }


    @Override
    public void onMsg(String msg, int id) {
        super.onMsg(msg, id);
        // Any message from the server for this request is shown as a toast.
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFail(Exception e, int id) {
        // Failures are left entirely to the base class handling.
        super.onFail(e, id);
    }
}
