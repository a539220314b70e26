/*
 * Decides where the app goes at launch: a first-run guide, a version check, then an automatic
 * login chain that ends on the main pager or the pregnancy setup screen. trackRequest sends
 * requests under codes 4099 (version check), 4100 (login by device id) and 4101 (auto login), and
 * each reply comes back to onSuccess or onFail under the same code. Every failure steps down one
 * level: version check to auto login, auto login to anonymous login, and anonymous login to
 * enterMainPage. A successful auto login saves the user, signs in to the chat service, registers
 * push and opens the main pager.
 */
package com.share.ibaby.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.resources.App.AppManager;
import com.alibaba.fastjson.JSON;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.dv.http.RequestParams;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;
import com.share.ibaby.R;
import com.share.ibaby.db.UserDao;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.entity.UserUnReg;
import com.share.ibaby.entity.Version;
import com.share.ibaby.entity.im.User;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.SoftUpdater;
import com.share.ibaby.tools.TalkMessageHandler;
import com.share.ibaby.ui.main.MainPagerActivity;
import com.share.ibaby.ui.user.SetPregnancyActivity;
import com.share.tools.security.AESUtil;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WelcomeActivity2 extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen); 
		// Runs on every launch, before any request, so each start begins with no UserReg rows in
		// the local database.
		DbHelper.getInstance(this).deleteAll(UserReg.class);
		// The first-run flag defaults to true when it was never stored, so a fresh install goes to
		// the guide and sends no request at all; finishing keeps back navigation from returning
		// here.
		if ((boolean) PreferenceUtils.getPreference(this, AppConfig.firstRunKey, true)) {
			Intent inte = new Intent(this, GuideActivity.class);
			startActivity(inte);
			finish();
		} else {
			trackRequest(4099);
		}
	}

	@Override
	protected int getTitleLayoutId() {
		return 0;
	}

	@Override
	protected void trackRequest(int flag) {
		// The params object is filled by the matching case only; a flag other than these three
		// sends nothing from this override.
		RequestParams params = new RequestParams();
		super.trackRequest(flag);
		switch (flag) {
		case 4099:
			// The version code is sent as a decimal string, for example 12 becomes "12".
			params.put("number", ScreenUtils.getPackageInfo(this).versionCode
					+ "");
			HttpRequest.post("http://api.service.example//MMUser/UserAppVersion",
					params, flag, this);
			break;
		case 4100:
			params.put("mobileCode",
					MyApplication.getInstance().getDeviceId2());
			params.put("cityCode", AppConfig.getCityCode());
			HttpRequest.post("http://api.service.example//MMUser/LoginByMobileCode",
					params, flag, this);
			break;
		case 4101:
			params.put("phoneType", "1");
			params.put("cityCode", AppConfig.getCityCode());
			params.put("mobileCode",
					MyApplication.getInstance().getDeviceId2());
			HttpRequest.post("http://api.service.example//MMUser/AutoLogin",
					params, flag, this);
			break;
		}
	}

	/**
	 * Uses the stored certificate only when it decrypts to a value whose third "+" part equals
	 * this device's id and whose second part is non-empty; every other outcome falls back to
	 * anonymous login.
	 */
	public void tryAutoLogin() {
		if (StringUtils.isEmpty(MyApplication.getInstance().getCertificate())) {
			requestAnonymousLogin();
		} else {
			try {
				// The plus sign is escaped because split takes a regex. For a decrypted value
				// "a+b+dev", values[1] is "b" and values[2] is "dev", which passes only if
				// getDeviceId2 returns "dev"; a value with fewer than three parts throws, and the
				// catch below falls back.
				String[] values = AESUtil.Decode(MyApplication.getInstance().getCertificate()).split("\\+");
				if (MyApplication.getInstance().getDeviceId2().equals(values[2])
								&& !StringUtils.isEmpty(values[1])) {
					trackRequest(4101);
				} else
					requestAnonymousLogin();
			} catch (Exception e) {
				e.printStackTrace();
				requestAnonymousLogin();
			}
		}
	}

	/**
	 * Anonymous login needs a device id; without one no request is sent and the flow goes straight
	 * to enterMainPage.
	 */
	public void requestAnonymousLogin() {
		if (!StringUtils.isEmpty(MyApplication.getInstance().getDeviceId2())) {
			trackRequest(4100);
		} else {
			enterMainPage();
		}
	}

	@Override
	public void onSuccess(JSONObject response, int requestCode) {
		super.onSuccess(response, requestCode);
		String data = "";
		switch (requestCode) {
		case 4099:
			try {
				data = response.getString("Data");
				final Version version = JSON.parseObject(data, Version.class);
				// When Type is true the login chain stops here and waits on the dialog: cancelling
				// exits the app, and updating hands the name and download url to SoftUpdater, so
				// neither button continues to login.
				if (version.Type) {
					AlertDialog dialog = new AlertDialog.Builder(this)
							.setTitle("发现新版本")
							.setMessage(
									"版本：" + version.Name + "\n更新内容："
											+ version.Info)
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											AppManager.getInstance().exitApp(WelcomeActivity2.this);
										}
									})
							.setPositiveButton("立即更新",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											SoftUpdater downloader = new SoftUpdater(WelcomeActivity2.this);
											HashMap<String, String> item = new HashMap<String, String>();
											item.put("name", "iBaby");
											item.put("url", version.DownUrl);
											downloader.showUpdateDialog(item);
										}
									}).create();
					dialog.show();
				} else {
					tryAutoLogin();
				}
			} catch (Exception e) {
				e.printStackTrace();
				tryAutoLogin();
			}
			break;
		case 4100:
			try {
				data = response.getString("Data");
				if (!StringUtils.isEmpty(data)) {
					UserUnReg user = UserUnReg.getUnReg(data);
					// The unregistered user is saved only when it carries a due date;
					// enterMainPage runs either way and chooses the next screen.
					if (!StringUtils.isEmpty(user.DueDate))
						MyApplication.getInstance().saveUnRegUser(user);
				}
				enterMainPage();
			} catch (Exception e) {
				e.printStackTrace();
				enterMainPage();
			}
			break;
		case 4101:
			try {
				if (response.has("Data")) {
					JSONObject object = response.getJSONObject("Data");
					if (object.has("UserInfo") && !StringUtils.isEmpty(object.getString("UserInfo"))) {
						UserReg user = UserReg.getReg(object
								.getString("UserInfo"));
						// All four fields are required; if any is empty the registered login is
						// abandoned for anonymous login, and the return skips saving the user.
						if (StringUtils.isEmpty(user.NickName)
								|| StringUtils.isEmpty(user.Id)
								|| StringUtils.isEmpty(user.Phone)
								|| StringUtils.isEmpty(user.Pwd)) {
							requestAnonymousLogin();
							return;
						}
						// Order matters: the next line and registerXGPush both read getUserReg, so
						// saveUser has to run before them.
						MyApplication.getInstance().saveUser(user);
						PreferenceUtils.putPreference(this, 
								"new_comment_count", MyApplication.getInstance().getUserReg().NotReadReplyCount);
						TalkMessageHandler.saveLetterPacket(object, this);
						// Id and Pwd were already checked as non-empty above, so loginIm's own
						// guard passes on this path.
						loginIm(user.Id, user.Pwd);
					} else
						requestAnonymousLogin();
				} else
					requestAnonymousLogin();
			} catch (Exception e) {
				e.printStackTrace();
				requestAnonymousLogin();
			}
			break;
		}
	}

	/**
	 * Failures follow the same fallbacks as the error paths in onSuccess.
	 */
	@Override
	public void onFail(Exception e, JSONObject response, int requestCode) {
		super.onFail(e, response, requestCode);
		switch (requestCode) {
		case 4099:
			tryAutoLogin();
			break;
		case 4100:
			enterMainPage();
			break;
		case 4101:
			requestAnonymousLogin();
			break;
		}
	}
	
	private void loginIm(String name, String pwd) {
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)){
			EMChatManager.getInstance().login(name,pwd,new EMCallBack() {//回调
						@Override
						public void onSuccess() {
							// Loading groups, conversations and contacts is wrapped on its own, so
							// a failure here is only logged and navigation below still happens.
							try {
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance().loadAllConversations();

								List<String> contactNames = EMContactManager.getInstance().getContactUserNames();
								EMLog.d("roster", "contacts size: " + contactNames.size());
								// The map is keyed by username and gets two fixed entries after
								// the real contacts, so three contacts give five entries, and a
								// contact with one of those fixed names is replaced.
								Map<String, User> userlist = new HashMap<String, User>();
								for (String contactName : contactNames) {
									User user = new User();
									user.setUsername(contactName);
									userlist.put(contactName,user);
								}
								User imnewfriends = new User();
								// 添加user"申请与通知"
								imnewfriends.setUsername("item_new_friends");
								imnewfriends.setNick("申请与通知");
								imnewfriends.setHeader("");
								userlist.put("item_new_friends",imnewfriends);
								// 添加"群聊"
								User groupUser = new User();
								groupUser.setUsername("item_groups");
								groupUser.setNick("群聊");
								groupUser.setHeader("");
								userlist.put("item_groups", groupUser);

								MyApplication.getInstance().setContacts(userlist);
								UserDao dao = new UserDao(WelcomeActivity2.this);
								List<User> users = new ArrayList<User>(userlist.values());
								dao.saveContacts(users);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 更新当前用户的nickname
							boolean updatenick = EMChatManager.getInstance()
									.updateCurrentUserNick(
											MyApplication.userNick);
							// A failed nickname update is only logged and does not stop the login.
							if (!updatenick) {
								EMLog.e("LoginActivity","update current user nick fail");
							}
							registerXGPush();
							// This path opens the main pager directly, with no due-date check of
							// the kind enterMainPage does.
							Intent intent = new Intent(WelcomeActivity2.this, MainPagerActivity.class);
							startActivity(intent);
							finish();
							
						}

						@Override
						public void onProgress(int progress, String status) {
							
						}

						@Override
						public void onError(int code, final  String message) {
							
							
							// The fallback is posted to the UI thread so the next request and any
							// activity switch run on the main thread instead of on the callback's
							// thread.
							WelcomeActivity2.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									requestAnonymousLogin();
								}
							});
							
						}
					});
		}
	}
	
	private void registerXGPush() {
		// XG推送
		XGPushConfig.enableDebug(this, false);
		// Registers push under the saved registered user's Id, so this may only be called after
		// saveUser.
		XGPushManager.registerPush(this, MyApplication.getInstance().getUserReg().Id);
		Context context = getApplicationContext();
		Intent service = new Intent(context, XGPushService.class);
		context.startService(service);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls see it rather than the one that first
		// started the activity.
		setIntent(intent);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_welcome;
	}
	
	/**
	 * An empty due date sends the user to SetPregnancyActivity and any other value to
	 * MainPagerActivity; both paths finish this screen.
	 */
	private void enterMainPage() {
		if (StringUtils.isEmpty(MyApplication.getInstance().getDueDate())) {
			Intent inte = new Intent(this, SetPregnancyActivity.class);
			startActivity(inte);
			finish();
		} else {
			Intent inte = new Intent(this, MainPagerActivity.class);
			startActivity(inte);
			finish();
		}
	}

}
