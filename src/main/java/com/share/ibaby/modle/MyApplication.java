/*
 * Starts app-wide services when the process starts and holds session state that other screens
 * reach through the static instance. onCreate sets up storage, the image loader, the device id,
 * the request manager, chat (main process only) and location, then registers a connectivity
 * receiver. Location fixes go to handleLocation, which either matches the cached city and stops
 * the client or asks the server for a city code; onSuccess then stores the city and stops
 * location. Registered and unregistered user records are cached in fields, reloaded lazily from
 * the local database, and torn down by logout and clearSession.
 */
package com.share.ibaby.modle;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.dv.HeadsUp.HeadsUp;
import com.dv.HeadsUp.HeadsUpManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.dv.Utils.Logger;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.StringUtils;
import com.dv.Utils.MediaFileUtils;
import com.dv.Utils.FileUtils;
import com.dv.http.RequestParams;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.exceptions.EaseMobException;
import com.share.ibaby.R;
import com.share.ibaby.db.ImDbHelper;
import com.share.ibaby.db.UserDao;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.entity.UserUnReg;
import com.share.ibaby.entity.im.User;
import com.share.ibaby.modle.http.HttpCallback;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.modle.http.RequestManager;
import com.share.ibaby.modle.location.MyLocationListener;
import com.share.ibaby.tools.im.ImSettings;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.inquiry.InquiryMainActivity;
import com.share.ibaby.ui.inquiry.im.ChatActivity;
import com.share.ibaby.ui.main.MainPagerActivity;
import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own Handler callback, as the ShareSDK listener for third-party authorization
 * results, and as the HTTP callback for the city-code request.
 */
public class MyApplication extends Application implements Handler.Callback, PlatformActionListener, HttpCallback<JSONObject> {

    /**
     * Created near the end of onCreate; the ShareDSK result callbacks post their status codes to
     * it.
     */
    private Handler handler;

    /**
     * Assigned first in onCreate, so getInstance() returns null only before the Application has
     * been created.
     */
    private static MyApplication instance;

    public static String appDir;
    /**
     * Stays null until initBaiduLocation runs; stopLocation and refreshLocation check for that
     * case.
     */
    public LocationClient locationClient = null;
    public BDLocationListener locationListener = new MyLocationListener();

    /**
     * A null value means the contacts are not loaded yet; getContacts fills it lazily and
     * clearSession resets it to null.
     */
    private Map<String, User> contacts;
    /**
     * Holds the last fix that carried a city name; onSuccess reads its city, so it must be set
     * before a city-code reply arrives.
     */
    public BDLocation location;
    ConnectivityReceiver connectivityReceiver;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            Logger.enableAllLogs();
            L.writeDebugLogs(false);
            initStorage();
            initImageLoader(this);
            // getDeviceId2 also writes the static deviceId itself, so this assignment stores the
            // same value again.
            deviceId = getDeviceId2();
            RequestManager.init(this);
            initEMChat();
            initBaiduLocation();
            handler = new Handler(this);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            connectivityReceiver = new ConnectivityReceiver();
            // The receiver gets every connectivity change broadcast while the process lives, until
            // onTerminate unregisters it.
            registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
            Logger.logError("MyApplication", e.toString());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // The null check stops a second unregister, which Android rejects for a receiver that is
        // not registered.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
        super.onTerminate();
    }

    public void initStorage() {
        // appDir is the external storage root plus "/IBaby"; it is static, so it keeps this value
        // for the whole process.
        appDir = Environment.getExternalStorageDirectory().toString() + "/IBaby";
        // A .nomedia entry tells the Android media scanner not to index the folder, so cached
        // images and voice clips stay out of the gallery.
        FileUtils.createDirectory(AppConfig.imageCacheDir + ".nomedia");
        FileUtils.createDirectory(AppConfig.voiceCacheDir + ".nomedia");
        FileUtils.createFile(appDir + "/.nomedia");
        FileUtils.createFile(AppConfig.updateDir + "/.nomedia");
        File dir = new File(AppConfig.updateDir);
        // On each start the update directory is removed recursively whenever it exists.
        if(FileUtils.fileExists(dir)) {
            FileUtils.deleteRecursively(dir);
        }
    }


    public void initImageLoader(Context context) {

        // The memory and disk caches are each 10 * 1024 * 1024 = 10485760 bytes. Three threads
        // load images, and LIFO order serves the newest request first. Only one decoded size of
        // each image is kept in memory, and downloads use a 5000 ms connect timeout and a 30000 ms
        // read timeout.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                .threadPoolSize(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(10 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .imageDownloader(new BaseImageDownloader(context, 5000, 30000))
                .build();
        ImageLoader.getInstance().init(config);

    }


    /**
     * Called from onCreate, and again by refreshLocation when no client exists. GPS is off,
     * coordinates are bd09ll, a fix is requested every 5000 ms, and address data is enabled so
     * that fixes carry the city name used by handleLocation.
     */
    private void initBaiduLocation() {
        SDKInitializer.initialize(getApplicationContext());
        this.locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(false);
        option.setCoorType("bd09ll");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
        locationClient.setDebug(false);

    }

    /**
     * Once this is true, handleLocation ignores every fix. It is set when the cached city matches
     * or a city-code reply succeeds; setCityResolved(false) resumes lookups.
     */
    private boolean cityResolved = false;
    HashMap<String, Boolean> flagMap = new HashMap<String, Boolean>();

    /**
     * Example: if the stored "my_city" equals the fix's city, lookup ends and the client stops.
     * Otherwise a city-code request goes out. Until a reply succeeds, each periodic fix that has a
     * city sends another request.
     */
    public void handleLocation(BDLocation location) {
        if (cityResolved || location == null) {
            return;
        }
        try {
            if (location.getCity() == null) {
                return;
            }

            this.location = location;
            // The stored preference defaults to "", so a first run never matches and always asks
            // the server.
            if(((String)PreferenceUtils.getPreference(this, "my_city", "")).equals(this.location.getCity())){
                cityResolved = true;
                stopLocation();
            }else {
                requestCityCode(this.location.getCity());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCityResolved(boolean cityResolved){
        this.cityResolved=cityResolved;
    }

    public void requestCityCode(String cityName) {
        RequestParams params = new RequestParams();
        params.put("cityName", cityName);
        // Request code 0 is passed as "what"; onSuccess does not check it.
        HttpRequest.requestWithParams("http://api.mobile-service.example//MMUser/GetCityCodeByName", params, 0, this);
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Three cases: a running client is asked for a fresh fix, a stopped client is restarted, and a
     * missing client is built from scratch.
     */
    public void refreshLocation() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.requestLocation();
        } else if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        } else {
            initBaiduLocation();
        }

    }

    /** 轮询新消息的间隔（秒）：聊天中用 fastRefreshInterval，平时用 refreshInterval */
    public int fastRefreshInterval = 5;
    /**
     * Plain public fields with defaults; nothing here enforces a range on them.
     */
    public int refreshInterval = 60;

    /** 一组连续打开的页面（抢免费礼品的流程），完成后一起关闭 */
    private List<Activity> activities = new ArrayList<Activity>();

    /**
     * No duplicate check: the same activity added twice is finished twice and needs two removals.
     */
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Loops over a copy, so the loop is unaffected if the list changes while activities finish.
     * The list is cleared afterwards.
     */
    public void finishActivities() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Stricter than getUserReg(): it also needs DueDate. Each getUserReg() call may query the
     * database again when the cached user is incomplete.
     */
    public boolean isLoggedIn() {
        return getUserReg() != null && getUserReg().Id != null && getUserReg().NickName != null && getUserReg().Phone != null && getUserReg().Pwd != null && getUserReg().DueDate != null;

    }


    /**
     * Application.onCreate runs in every process of the app, so the chat SDK is set up only when
     * this process's name is exactly the package name. Notification sound, vibration and speaker
     * settings come from ImSettings at start-up.
     */
    private void initEMChat() {

        int pid = android.os.Process.myPid();
        String processAppName = getProcessName(pid);
        if (processAppName != null && processAppName.equalsIgnoreCase("com.share.ibaby")) {
            EMChat.getInstance().init(this);
            EMChat.getInstance().setDebugMode(false);
            Log.d("EMChat Demo", "initialize EMChat SDK");
            EMChatOptions options = EMChatManager.getInstance().getChatOptions();
            options.setAcceptInvitationAlways(false);
            options.setUseRoster(false);
            options.setNotifyBySoundAndVibrate(ImSettings.getInstance(getApplicationContext()).isNotifyEnabled());
            options.setNoticeBySound(ImSettings.getInstance(getApplicationContext()).isSoundEnabled());
            options.setNoticedByVibrate(ImSettings.getInstance(getApplicationContext()).isVibrateEnabled());
            options.setUseSpeaker(ImSettings.getInstance(getApplicationContext()).isSpeakerEnabled());
            // A tapped notification opens ChatActivity. Only single-chat messages add the sender
            // as userId and chatType 1; other chat types open it with no extras.
            options.setOnNotificationClickListener(new OnNotificationClickListener() {

                @Override
                public Intent onNotificationClick(EMMessage message) {
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    EMMessage.ChatType chatType = message.getChatType();
                    if (chatType == EMMessage.ChatType.Chat) { // 单聊信息
                        intent.putExtra("userId", message.getFrom());
                        intent.putExtra("chatType", 1);
                    }
                    return intent;
                }
            });

            EMChatManager.getInstance().addConnectionListener(
                    new ConnectionListener());
            // The text uses the message's "mynick" attribute; when reading it throws, a fixed
            // fallback text is shown instead. The title is always "Ibaby" and the icon is the
            // launcher icon.
            options.setNotifyText(new OnMessageNotifyListener() {

                @Override
                public String onNewMessageNotify(EMMessage message) {
                    try {
                        return message.getStringAttribute("mynick") + "发来了" + "一条消息";
                    } catch (EaseMobException e) {
                        Logger.logErrorWithException(MyApplication.class, e);
                    }
                    return "你的好友发来了一条消息";
                }

                @Override
                public String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum) {
                    try {
                        return message.getStringAttribute("mynick") + "发来了" + messageNum + "条消息";
                    } catch (Exception e) {
                        Logger.logErrorWithException(MyApplication.class, e);
                    }

                    return "你的好友发来了一条消息哦";
                }

                @Override
                public String onSetNotificationTitle(EMMessage message) {
                    return "Ibaby";
                }

                @Override
                public int onSetSmallIcon(EMMessage message) {
                    return R.drawable.ic_launcher;
                }


            });
        }
    }


    /**
     * Only disconnects with code -1014 cause a reaction; onConnected does nothing.
     */
    class ConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            // -1014: connection conflict
            if (error == -1014) {
                Intent intent = new Intent(getApplicationContext(), InquiryMainActivity.class);
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("conflict", true);
                startActivity(intent);
            }
        }

    }

    /**
     * Scans the running processes for the given pid. The label lookup's result is discarded, but
     * getApplicationInfo throws for a name that is not an installed package, so such entries are
     * skipped. The method returns null when nothing matches.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pid) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
                            PackageManager.GET_META_DATA));
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }


    /**
     * With no registered user it opens MainPagerActivity in a new task. Otherwise it unregisters
     * push so that no more push messages arrive for this device. Both paths then clear the
     * session, reset DbHelper's static database and instance fields, and drop the cached user.
     */
    public void logout(boolean anonymity) {
        if (getUserReg() == null)
            startActivity(new Intent(this, MainPagerActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        else {
            /**
             * clean the token for sending push message
             */
            XGPushManager.unregisterPush(MyApplication.getInstance());
        }
        clearSession();
        com.share.ibaby.modle.db.DbHelper.database = null;
        com.share.ibaby.modle.db.DbHelper.instance = null;
        user = null;
    }


    public void setContacts(Map<String, User> contacts) {
        this.contacts = contacts;
    }

    /**
     * Callers need a registered user, since getUserReg() is dereferenced directly. The contacts
     * are loaded from UserDao only once per session, while the cache is null.
     */
    public Map<String, User> getContacts() {
        if (getUserReg().Id != null && contacts == null) {
            contacts = (new UserDao(instance)).getContactList();
        }
        return contacts;
    }

    /**
     * Logs out of chat, closes the chat database, drops the contacts, deletes the certificate and
     * the stored registered user, cancels pending HTTP requests, and resets the "chat_number"
     * preference to 0.
     */
    public void clearSession() {
        EMChatManager.getInstance().logout();
        ImDbHelper.getInstance(getApplicationContext()).closeDatabase();
        setContacts(null);
        clearCertificate();
        HttpRequest.cancelAll();
        PreferenceUtils.putPreference(this, "chat_number", 0);

    }

    /**
     * When a registered row already exists it is updated, and Id and CityCode from getUserReg()
     * are copied into the cached unregistered record, which is then saved. With an empty table the
     * record is inserted and the unregistered record is left unchanged.
     */
    public void saveUser(UserReg reg) {
        if (com.share.ibaby.modle.db.DbHelper.getInstance(this).queryCount(UserReg.class) != 0) {
            com.share.ibaby.modle.db.DbHelper.getInstance(this).update(reg);
            if (unRegUser != null) {
                unRegUser.Id = getUserReg().Id;
                unRegUser.CityCode = getUserReg().CityCode;
                saveUnRegUser(unRegUser);
            }
        } else {
            com.share.ibaby.modle.db.DbHelper.getInstance(this).insert(reg);
        }
    }

    /**
     * Uses save when a row exists and insert otherwise, then caches the record so getUnRegUser can
     * return it without a query.
     */
    public void saveUnRegUser(UserUnReg reg) {
        if (com.share.ibaby.modle.db.DbHelper.getInstance(this).queryCount(UserUnReg.class) != 0) {
            com.share.ibaby.modle.db.DbHelper.getInstance(this).save(reg);
        } else {
            com.share.ibaby.modle.db.DbHelper.getInstance(this).insert(reg);
        }
        unRegUser = reg;
    }


    public void setUserName(String name) {
        PreferenceUtils.putPreference(this, "name", name);
    }

    public String getUserName() {
        return (String) PreferenceUtils.getPreference(this, "name", "");
    }


    public final String userNameKey = "username";
    /**
     * Static and shared across instances; filled by getDeviceId2, and "" means no id could be
     * read.
     */
    public static String deviceId = "";
    public static String userNick = "";
    /**
     * Platform names compared in bindThirdParty to choose the auth type id.
     */
    final static String qqName = QQ.NAME;
    final static String wechatName = Wechat.NAME;
    final static String sinaName = SinaWeibo.NAME;


    private UserUnReg unRegUser;
    private UserReg user;

    /**
     * Removes the certificate from the data cache and every stored UserReg row, so the next
     * getUserReg() returns null.
     */
    public void clearCertificate() {
        com.dv.Utils.DataCache.getInstance(this).remove("certificate");
        com.share.ibaby.modle.db.DbHelper.getInstance(this).deleteAll(UserReg.class);
        user = null;
    }


    /**
     * Does nothing when no unregistered record exists; otherwise it updates the cached record and
     * writes it to the database.
     */
    public void setDueDate(String date) {
        if (getUnRegUser() != null) {
            getUnRegUser().DueDate = date;
            com.share.ibaby.modle.db.DbHelper.getInstance(this).update(getUnRegUser());
        }
    }

    public String getDueDate() {
        return getUnRegUser() != null ? getUnRegUser().DueDate : "";
    }

    /**
     * The table count is checked before the cache, so an empty table returns null even when a
     * record is still cached. Otherwise the first stored row is loaded once and reused.
     */
    public UserUnReg getUnRegUser() {
        if (com.share.ibaby.modle.db.DbHelper.getInstance(this).queryCount(UserUnReg.class) == 0)
            return null;
        if (unRegUser == null) {
            List<UserUnReg> users = com.share.ibaby.modle.db.DbHelper.getInstance(this).queryAll(UserUnReg.class);
            if (users == null || users.isEmpty())
                return null;
            unRegUser = users.get(0);
        }

        return unRegUser;
    }

    public String getCertificate() {
        return com.dv.Utils.DataCache.getInstance(this).getString("certificate");
    }


    /**
     * Example: a logged-in user with Id "42" yields "?userId=42"; otherwise it returns an empty
     * string.
     */
    public String getUserIdParam() {
        if (isLoggedIn()) {
            return "?userId=" + getUserReg().Id;
        }
        return "";
    }

    /**
     * The cached user is reused only while Id, NickName, Phone and Pwd are all non-null. Otherwise
     * the first stored row is loaded into the cache and returned only if it passes the same test,
     * else null.
     */
    public UserReg getUserReg() {
        if (user != null && user.Id != null && user.NickName != null
                && user.Phone != null && user.Pwd != null) {
            return user;
        }
        if (com.share.ibaby.modle.db.DbHelper.getInstance(this).queryCount(UserReg.class) == 0)
            return null;
        List<UserReg> users = com.share.ibaby.modle.db.DbHelper.getInstance(this).queryAll(UserReg.class);
        if (MediaFileUtils.isNotEmpty(users)) {
            user = users.get(0);
            if (user != null && user.Id != null && user.NickName != null
                    && user.Phone != null && user.Pwd != null)
                return user;
        }

        return null;
    }

    /**
     * Reads the telephony device id only while deviceId is empty. A failed read, such as a missing
     * phone-state permission, is caught and returns the current value, and an empty result returns
     * "".
     */
    public String getDeviceId2() {
        try {
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (StringUtils.isEmpty(deviceId))
                    return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return deviceId;
        }

        return deviceId;
    }




    public void authorizeSinaWeibo() {
        Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
        authorize(plat);
    }

    public void authorizeQQ() {
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        authorize(plat);
    }

    public void authorizeWechat() {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        authorize(plat);
    }

    /**
     * Only user-info results are handled: the handler gets code 15, then the platform's stored
     * user id is bound.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(15);
            String userId = platform.getDb().getUserId();
            bindThirdParty(platform.getName(), userId, res);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Code 14 is posted only for user-info failures; the stack trace is printed for every
        // failure.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(14);
        }
        t.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Code 13 is posted only for a cancelled user-info request.
        if (action == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(13);
        }
    }

    public void initShareSdk() {
        ShareSDK.initSDK(this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * On each connectivity change it checks the mobile and Wi-Fi networks. When neither is
     * connected and an activity is in the foreground, it shows a sticky heads-up with id 18 that
     * opens system settings; otherwise it dismisses id 18. Reusing that id means a later show
     * replaces the earlier one.
     */
    class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent other) {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobilenetinfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo wifinetinfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Intent intent = new Intent(
                    Settings.ACTION_SETTINGS);
            // FLAG_UPDATE_CURRENT reuses the pending intent with request code 11 and replaces its
            // extras.
            PendingIntent pIntent = PendingIntent.getActivity(context,
                    11, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            HeadsUpManager m = HeadsUpManager.getInstance(context);
            if ((mobilenetinfo == null || !mobilenetinfo.isConnected()) && (wifinetinfo == null || !wifinetinfo.isConnected()) && BaseActivity.isForeground) {
                HeadsUp.Builder b = new HeadsUp.Builder(context);
                b.setTitle("Ibaby提示：").setPriority(7)
                        .setText("世界上最遥远的距离就是没有网，请检查设置>>").setIcon(R.drawable.ic_launcher)
                        .setContentIntent(pIntent)
                        .setFullScreenIntent(pIntent, false).setAutoCancel(true);
                HeadsUp lHud = b.buildHeadsUp();
                lHud.setSticky(true);
                m.show(18,
                        lHud);
            } else {
                m.dismiss(18);
            }

        }
    }

    /**
     * Maps the platform to an auth type: QQ is 2, Sina Weibo is 3, WeChat is 4, and any other name
     * keeps 0. With a registered user it assembles DoctorId, OpenId and AuthType. Without one it
     * broadcasts the binding action with title "no_register" and the platform name as its message.
     */
    private void bindThirdParty(String plat, String openId, HashMap<String, Object> res) {
        int id = 0;
        Intent intent;
        intent = new Intent("com.share.MomLove.ui.me.BindingActivity.binding");
        if (plat.equals(qqName)) {
            id = 2;
            plat = qqName;
        } else if (plat.equals(wechatName)) {
            id = 4;
            plat = wechatName;
        } else if (plat.equals(sinaName)) {
            id = 3;
            plat = sinaName;
        }
        intent.putExtra("id", id);
        if (getUserReg() != null && getUserReg().Id != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("DoctorId", getUserReg().Id);
            params.put("OpenId", openId);
            params.put("AuthType", id + "");
        } else {
            intent.putExtra("title", "no_register");// go to register
            intent.putExtra("message", plat);
            sendBroadcast(intent);
        }
    }

    /**
     * A platform already authorized with a known user id is bound right away with no profile data.
     * Otherwise this object becomes the listener and showUser(null) requests the current account's
     * profile, whose result arrives in onComplete, onError or onCancel.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            String userId = plat.getDb().getUserId();
            if (userId != null) {
                bindThirdParty(plat.getName(), userId, null);
                return;
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(false);
        plat.showUser(null);
    }



    @Override
    public void onSuccess(JSONObject jsonObject, int what) {
        try {
            if (jsonObject.has("Data") && !StringUtils.isEmpty(jsonObject.getString("Data"))) {
                PreferenceUtils.putPreference(getInstance(), "my_city_code", jsonObject.getString("Data"));
            }
            PreferenceUtils.putPreference(getInstance(), "my_city", location.getCity());
            cityResolved = true;
            stopLocation();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMsg(String msg, JSONObject jsonObject, int what) {

    }

    @Override
    public void onFail(Exception e, JSONObject jsonObject, int what) {

    }

    @Override
    public void onProgress(long readBytes, long totalBytes, int what) {

    }
}
