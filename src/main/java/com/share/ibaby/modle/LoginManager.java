/*
 * Signs a user in to the HTTP service and, once that succeeds with a complete user record, signs
 * the same account in to the chat SDK. Results of both stages go to the caller's LoginCallback.
 * onLoginSuccess fires before the chat login starts, so onImLoginSuccess or onImLoginError always
 * follows it later. A chat login that succeeds loads groups, conversations and contacts. It stores
 * the contact map both in the application object and in the local database.
 */
package com.share.ibaby.modle;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dv.Utils.Logger;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.StringUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.share.ibaby.db.UserDao;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.entity.im.User;
import com.share.ibaby.modle.http.HttpCallback;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.TalkMessageHandler;
import com.share.ibaby.tools.im.SdCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    /**
     * Every outcome path calls this without a null check, so the constructor must receive a
     * non-null callback.
     */
    private LoginCallback callback;
    private Context context;

    public LoginManager(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * With no network it shows a toast and returns without calling any callback method. Otherwise
     * it posts params with request code 1.
     */
    public void login2(Map<String, String> params) {
        if (!SdCardUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpRequest.requestWithMap("http://api.mobile-service.example//MMUser/Login", 1,
                params, new HttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject, int what) {
                        try {
                            // If the response has no Data object, or a JSONException is caught
                            // below, no callback method is called.
                            if (jsonObject.has("Data")) {
                                JSONObject json = jsonObject.getJSONObject("Data");
                                // The letter packet is saved before the user record is checked, so
                                // it is kept even when onLoginError follows.
                                TalkMessageHandler.saveLetterPacket(json, context);
                                String UserInfo = json.getString("UserInfo");

                                if (StringUtils.isEmpty(UserInfo)) {
                                    callback.onLoginError();
                                    return;
                                }

                                UserReg reg = UserReg.getReg(UserInfo);
                                // All four fields must be non-empty. Id and Pwd are reused as the
                                // chat account credentials.
                                if (StringUtils.isEmpty(reg.NickName)
                                        || StringUtils.isEmpty(reg.Id)
                                        || StringUtils.isEmpty(reg.Phone)
                                        || StringUtils.isEmpty(reg.Pwd)) {
                                    callback.onLoginError();
                                    return;
                                }
                                // The user is saved first because the next line reads the unread
                                // reply count back from the application object.
                                MyApplication.getInstance().saveUser(reg);
                                PreferenceUtils.putPreference(context,"new_comment_count",MyApplication.getInstance().getUserReg().NotReadReplyCount);
                                callback.onLoginSuccess(reg);
                                loginEM(reg.Id, reg.Pwd);

                            }

                        } catch (JSONException e) {
                            Logger.logErrorWithException(LoginManager.class, e);
                        }

                    }

                    @Override
                    public void onFail(Exception e, JSONObject jsonObject, int what) {
                        // Request failures map to onLoginError. Server-supplied messages go to
                        // onLoginFailed instead.
                        callback.onLoginError();
                    }

                    @Override
                    public void onMsg(String msg, JSONObject jsonObject, int what) {
                        callback.onLoginFailed(msg);
                    }



                    @Override
                    public void onProgress(long readBytes, long totalBytes, int what) {

                    }
                });
    }


    /**
     * Does nothing if either argument is empty. The check at the HTTP stage already guarantees
     * both are set when called from there.
     */
    private void loginEM(String address, String pwd) {
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(pwd)) {
            EMChatManager.getInstance().login(address, pwd, new EMCallBack() {

                @Override
                public void onSuccess() {
                    try {
                        // Groups and conversations are loaded before the contact list is built
                        // from the SDK roster.
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        List<String> usernames = EMContactManager.getInstance().getContactUserNames();
                        EMLog.d("roster", "contacts size: " + usernames.size());
                        Map<String, User> userlist = new HashMap<String, User>();
                        // Each contact gets a User holding only its username. The fixed entry is
                        // put after the loop, so it would replace a contact named
                        // item_new_friends.
                        for (String username : usernames) {
                            User user = new User();
                            user.setUsername(username);
                            userlist.put(username, user);
                        }
                        User newFriends = new User();
                        newFriends.setUsername("item_new_friends");
                        newFriends.setNick("申请与通知");
                        newFriends.setHeader("");
                        userlist.put("item_new_friends", newFriends);

                        // 存入内存
                        MyApplication.getInstance().setContacts(userlist);
                        // 存入db
                        UserDao dao = new UserDao(context);
                        List<User> users = new ArrayList<User>(userlist.values());
                        dao.saveContactList(users);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed nick update is only logged and does not stop the success callback.
                    if (!EMChatManager.getInstance().updateCurrentUserNick(MyApplication.userNick)) {
                        EMLog.e("LoginActivity", "update current user nick fail");
                    }
                    callback.onImLoginSuccess();
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, final String message) {
                    // The error message is reported first, then the application's stored
                    // certificate is cleared.
                    callback.onImLoginError(message);
                    MyApplication.getInstance().clearCertificate();

                }
            });
        }
    }

    /**
     * The first three methods report the HTTP stage: error, success with the parsed user, or a
     * server message. The last two report only the chat stage.
     */
    public interface LoginCallback {

        public void onLoginError();

        public void onLoginSuccess(UserReg reg);

        public void onLoginFailed(String msg);

        public void onImLoginSuccess();

        public void onImLoginError(String msg);



    }
}
