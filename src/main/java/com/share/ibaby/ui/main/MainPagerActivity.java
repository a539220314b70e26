/*
 * Hosts the app's main screen: a bottom radio group switches between four tab fragments in one
 * container, and a slide menu opens other screens, the invite-share popup and the phone dialer.
 * onCreate wires the UI, restores or creates the tab fragments, starts an update check and
 * registers three broadcast receivers that onDestroy unregisters. The update flow runs from a
 * server version check to a dialog, a DownloadManager download, a signature check on the finished
 * file and the system installer. The refresh and chat-message receivers update badge views in the
 * home and inquiry fragments. New chat broadcasts are aborted unless the open chat screen shows
 * the same conversation.
 */
package com.share.ibaby.ui.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.squareup.otto.Subscribe;
import com.dv.Utils.Logger;
import com.dv.Utils.PreferenceUtils;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.share.ibaby.R;
import com.share.ibaby.entity.Version;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.LoactionComplete;
import com.share.ibaby.modle.http.HttpCallback2;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.doctor.PrivateDoctorsActivity;
import com.share.ibaby.ui.inquiry.im.ChatActivity;
import com.share.ibaby.ui.kdg.KdgFragment;
import com.share.ibaby.ui.me.RemindActivity;
import com.share.ibaby.ui.me.ReportActivity;
import com.share.ibaby.ui.notes.NotesActivity;
import com.share.ibaby.widgets.MyRadioGroup;
import com.share.ibaby.widgets.menu.MenuItem;
import com.share.ibaby.widgets.menu.SlideMenu;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainPagerActivity extends FragmentActivity implements View.OnClickListener, MyRadioGroup.OnCheckedChangeListener {

    private FragmentManager fragmentManager = null;
    /**
     * Built in initSlideMenu and attached to the activity; dispatchTouchEvent routes every touch
     * through it, so it must exist before the first touch arrives.
     */
    public SlideMenu slideMenu;
    public Resources resources;
    /**
     * Static handle to the most recently created instance, set near the end of onCreate.
     */
    static MainPagerActivity instance;

    @InjectView(R.id.lyt_main_page)
    LinearLayout lytMainPage;

    /**
     * Otto delivers this only while the activity is registered on the bus, which is between
     * onResume and onPause.
     */
    @Subscribe
    public void show(LoactionComplete complete) {
        MyApplication.getInstance().stopLocation();
    }

    @Override
    public void onCheckedChanged(MyRadioGroup group, int radioButton) {
        // The "book" default is only sent when the checked id matches none of the four tabs; each
        // case overwrites it.
        Map<String, String> map = new HashMap<>();
        map.put("type", "book");
        switch (radioButton) {
            case R.id.rb_home:
                // A tab fragment is created lazily on first selection and then reused, so each tab
                // keeps one instance for the activity's lifetime.
                if (homeFragment == null)
                    homeFragment = new MainFragment();
                else {
                    homeFragment.onResume();
                }
                showFragment("fragment_home", homeFragment);
                map.put("type", "home");
                break;
            case R.id.rb_ask:
                if (inquiryFragment == null) {
                    inquiryFragment = new InquiryFragment();
                }
                // Writes into the Bundle kept from onCreate; when the activity started fresh that
                // Bundle is null and the call does nothing.
                saveFragmentState(inquiryFragment, savedState, "fragment_ask");
                showFragment("fragment_ask", inquiryFragment);
                map.put("type", "inquiry");
                break;
            case R.id.rb_kno:
                if (knowledgeFragment == null)
                    knowledgeFragment = new KdgFragment();
                saveFragmentState(knowledgeFragment, savedState, "fragment_kno");
                showFragment("fragment_kno", knowledgeFragment);
                map.put("type", "knowledge");
                break;
            case R.id.rb_me:
                if (meFragment == null)
                    meFragment = new MeFragment();
                saveFragmentState(meFragment, savedState, "fragment_me");
                showFragment("fragment_me", meFragment);
                map.put("type", "me");
                break;
            default:
                break;
        }
        // Reports one analytics event per tab change, tagged with the tab name collected above.
        MobclickAgent.onEvent(hostActivity, "bottom_button", map);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Hands every touch to the slide menu instead of the default dispatch, so the menu decides
        // how touches reach the content below it.
        return slideMenu.dispatchTouchEvent(ev);
    }

    @InjectView(R.id.rg_group)
    MyRadioGroup rgGroup;

    @InjectView(R.id.tv_bad)
    TextView tvBad;
    /**
     * Tab fragments, each null until first shown or restored from saved state; the receivers below
     * cast them to their concrete types.
     */
    private Fragment homeFragment;
    /**
     * Holds the latest invite popup so the popup's own buttons, which route to onClick, can
     * dismiss it.
     */
    private PopupWindow sharePopup;
    private Fragment inquiryFragment;
    private Fragment knowledgeFragment;
    private Fragment meFragment;
    private RefreshReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pager);
        // Injection must run first because padForNavigationBar and the radio-group listener use
        // injected views.
        ButterKnife.inject(this);
        padForNavigationBar(lytMainPage);
        hostActivity = this;
        initSlideMenu();
        // Creates the fragment manager and tag map that restoreFragment and showFragment depend
        // on, so it must precede both.
        initFragmentManager();

        // After a configuration change or process restore the fragment manager has already
        // re-attached the old fragments; fetching them by tag and recording them in fragmentMap
        // keeps showFragment from adding duplicates.
        if (savedInstanceState != null) {
            homeFragment = restoreFragment(savedInstanceState, "fragment_home");
            inquiryFragment = restoreFragment(savedInstanceState, "fragment_ask");
            knowledgeFragment = restoreFragment(savedInstanceState, "fragment_kno");
            meFragment = restoreFragment(savedInstanceState, "fragment_me");
        }
        if (homeFragment == null) {
            homeFragment = new MainFragment();
        }
        showFragment("fragment_home", homeFragment);
        // Keeps the incoming Bundle so later tab switches can write fragment references into it
        // through saveFragmentState.
        savedState = savedInstanceState;
        saveFragmentState(homeFragment, savedState, "fragment_home");
        rgGroup.setOnCheckedChangeListener(this);

        MobclickAgent.updateOnlineConfig(hostActivity);
        MyApplication.getInstance().initShareSdk();

        checkAppUpdate();
        // Listens for DownloadManager completions so the update APK enqueued by checkAppUpdate can
        // be verified and installed.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter("com.share.ibaby.modle.service.DyanmicServer.refresh");
        registerReceiver(refreshReceiver, filter);

        instance = this;

        chatReceiver = new ChatMessageReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        // Priority 2 makes this receiver run before lower-priority receivers of the same ordered
        // broadcast, so ChatMessageReceiver can abort it before they see it.
        intentFilter.setPriority(2);
        registerReceiver(chatReceiver, intentFilter);
        EMChat.getInstance().setAppInited();
    }

    /**
     * On API 21 and above, adds bottom padding equal to the system navigation-bar height when the
     * device appears to use a soft bar, so content is not drawn under it; other sides are set to
     * zero.
     */
    private void padForNavigationBar(final View view){
        if(Build.VERSION.SDK_INT >= 21){
            if(hasSoftNavigationBar(this)){
                int bottomPadding = getNavigationBarHeight(this);
                view.setPadding(0,0,0,bottomPadding);
            }
        }
    }


    /**
     * Bundle handed to onCreate; may be null.
     */
    Bundle savedState;
    /**
     * Same object as this, set in onCreate; anonymous callbacks and inner receivers use it as
     * their Context.
     */
    private MainPagerActivity hostActivity;
    private MenuItem notesItem;
    private MenuItem remindItem;
    private MenuItem doctorItem;
    private MenuItem reportItem;
    private MenuItem inviteItem;
    private MenuItem feedbackItem;

    /**
     * Stores a fragment reference in the bundle under the tag; silently skips when either is null,
     * and swallows exceptions thrown by putFragment, for example when the fragment is not attached
     * to this manager.
     */
    private void saveFragmentState(Fragment Fragment, Bundle bundle, String tag) {
        if (bundle != null && Fragment != null) {
            try {
                fragmentManager.putFragment(bundle, tag, Fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
        fragmentMap = new HashMap<>();
    }

    /**
     * Returns the fragment saved under the tag, or null, and registers a found fragment in
     * fragmentMap so it counts as already added.
     */
    private Fragment restoreFragment(Bundle bundle, String tag) {
        Fragment fragment = fragmentManager.getFragment(bundle, tag);
        if (fragment != null) {
            fragmentMap.put(tag, fragment);
        }
        return fragment;
    }

    /**
     * Tag-to-fragment map of everything added to the container; it doubles as the list of
     * fragments to hide on each switch.
     */
    private HashMap<String, Fragment> fragmentMap;

    /**
     * Adds the fragment to the container only the first time its tag is seen, then makes it the
     * only visible one. Example: first tap on the ask tab finds no "fragment_ask" key, adds the
     * fragment, records it, then hides home and ask and shows ask.
     */
    private void showFragment(String tag, Fragment Fragment) {
        if (!fragmentMap.containsKey(tag)) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_top, Fragment).commit();
            fragmentMap.put(tag, Fragment);
        }
        switchFragment(Fragment);
    }

    /**
     * Hides every tracked fragment, the target included, then shows the target; each step commits
     * its own transaction, and the transactions run in commit order.
     */
    public void switchFragment(Fragment Fragment) {
        for (String tag : fragmentMap.keySet()) {
            fragmentManager.beginTransaction().hide(fragmentMap.get(tag)).commit();
        }
        fragmentManager.beginTransaction().show(Fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause so the bus never holds this activity while it is
        // paused.
        BusProvider.getInstance().register(this);
        // Reloads menu data on every resume so the menu reflects changes made in screens opened
        // from it.
        refreshSlideMenu();
    }

    public void refreshSlideMenu() {
        slideMenu.setData(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    private void initSlideMenu() {
        slideMenu = new SlideMenu(this);
        slideMenu.attachToActivity(this);
        // 0.6F is passed to SlideMenu as its scale value.
        slideMenu.setScaleValue(0.6F);
        resources = getResources();
        notesItem = new MenuItem(this, R.drawable.pen, resources.getString(R.string.notes));
        remindItem = new MenuItem(this, R.drawable.btn_tixing_ye, resources.getString(R.string.remind));
        doctorItem = new MenuItem(this, R.drawable.my_doctor, resources.getString(R.string.my_doctor));
        reportItem = new MenuItem(this, R.drawable.icon_my_case, resources.getString(R.string.my_report));
        inviteItem = new MenuItem(this, R.drawable.invite_my_friends, resources.getString(R.string.my_invitation));
        feedbackItem = new MenuItem(this,R.drawable.icon_feed_back,resources.getString(R.string.feedback));
        slideMenu.setShadowVisible(false);

        // All six items share this activity as listener; onClick tells them apart by object
        // identity, not by view id.
        notesItem.setOnClickListener(this);
        remindItem.setOnClickListener(this);
        doctorItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        inviteItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);

        slideMenu.addMenuItem(notesItem, 0);
        slideMenu.addMenuItem(remindItem, 0);
        slideMenu.addMenuItem(doctorItem, 0);
        slideMenu.addMenuItem(reportItem, 0);
        slideMenu.addMenuItem(inviteItem, 0);
        slideMenu.addMenuItem(feedbackItem,0);
        slideMenu.setSwipeDirectionDisable(1);
    }

    @Override
    public void onClick(View v) {
        // Popup buttons are matched by view id because they are inflated from a layout, while menu
        // items below are matched by reference.
        if (v.getId() == R.id.tv_cancel) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        } else if (v.getId() == R.id.tv_wechat_share) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareInviteCode(Wechat.NAME);
        } else if (v.getId() == R.id.tv_qq_share) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            shareInviteCode(QQ.NAME);
        } else if (v == remindItem)
            ToastUtils.openActivity(RemindActivity.class, this);
        else if (v == notesItem)
            ToastUtils.openActivity(NotesActivity.class, this);
        else if (v == doctorItem)
            ToastUtils.openActivity(PrivateDoctorsActivity.class, this);
        else if (v == reportItem)
            ToastUtils.openActivity(ReportActivity.class, this);
        else if (v == inviteItem) {
            // Only a logged-in user gets the share popup, since the share text needs the user's
            // invite code.
            if (MyApplication.getInstance().isLoggedIn())
                sharePopup = showSharePopup(v);
            else
                ToastUtils.openActivity(null, this);
        } else if (v == feedbackItem){
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call
            // itself.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Saves a reference to each created tab fragment under the same tags that onCreate reads back
     * through restoreFragment; the tags must stay identical in both places.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (homeFragment != null) {
            putFragmentState(outState, "fragment_home", homeFragment);
        }
        if (inquiryFragment != null) {
            putFragmentState(outState, "fragment_ask", inquiryFragment);
        }
        if (knowledgeFragment != null) {
            putFragmentState(outState, "fragment_kno", knowledgeFragment);
        }
        if (meFragment != null) {
            putFragmentState(outState, "fragment_me", meFragment);
        }
    }

    private void putFragmentState(Bundle bundle, String tag, Fragment Fragment) {
        if (Fragment != null) {
            fragmentManager.putFragment(bundle, tag, Fragment);
        }
    }

    /**
     * Time of the last back press that showed the exit toast; 0 until the first such press.
     */
    long lastBackPressTime;

    /**
     * Closing an open menu takes priority; otherwise exiting needs two presses within 2000 ms.
     * Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 gives 1500,
     * not over 2000, so the activity finishes and the process exits; a press at 12500 instead
     * gives 2500 and only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        if (slideMenu.isOpened())
            slideMenu.closeMenu();
        else if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    private DownloadManager downloadManager;
    /**
     * Id of the update download enqueued by the dialog; downloadReceiver acts only on completions
     * carrying this id.
     */
    long downloadId;

    /**
     * Sends the installed versionCode as "Number" with request id 4098 and lets the callback
     * decide whether to prompt.
     */
    private void checkAppUpdate() {
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        PackageInfo info = ScreenUtils.getPackageInfo(this);
        Map<String, String> map = new HashMap<>();
        map.put("Number", "" + info.versionCode);
        HttpClient.getInstance().request("http://api.app.example//MMUser/UserAppVersion",
                4098, map, new HttpCallback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data, int requestId) {
                        try {
                            // Reads the "Data" field of the response as a Version; parsing or
                            // dialog errors are caught and logged, so the user then sees no
                            // prompt.
                            final Version version = JSON.parseObject(data.getString("Data"), Version.class);
                            new AlertDialog.Builder(hostActivity)
                                    .setTitle("发现新版本").setMessage("版本：" + version.Name + "\n" + "更新内容：" + version.Info)
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // When the Type flag is true, cancelling closes the
                                            // main screen instead of just closing the dialog.
                                            if (version.Type) {
                                                hostActivity.finish();
                                            } else {
                                                dialog.dismiss();
                                            }

                                        }
                                    }).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.DownUrl));
                                    // Saves the file as IBaby.apk in the public Downloads folder;
                                    // the id returned by enqueue is what the completion receiver
                                    // matches against.
                                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "IBaby.apk");
                                    downloadId = downloadManager.enqueue(request);
                                }
                            }).create().show();
                        } catch (Exception e) {
                            Logger.logErrorWithException(MainPagerActivity.class, e);
                        }
                    }

                    @Override
                    public void onFail(Exception e, int requestId) {
                        super.onFail(e, requestId);

                    }
                });


    }

    /**
     * Reacts to any finished download but continues only when the id equals downloadId and the
     * file's MIME type is an APK.
     */
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                try {
                    long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    if (downId == downloadId && downloadManager.getMimeTypeForDownloadedFile(downId).equalsIgnoreCase("application/vnd.android.package-archive")) {
                        // Refuses to install unless the downloaded package matches this app's
                        // package name and signatures.
                        if (!hasSameSignature(downId)) {
                            ToastUtils.showToast("下载失败");
                            return;
                        }
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(downloadManager.getUriForDownloadedFile(downId), "application/vnd.android.package-archive");
                        // Opens the system installer on the downloaded file, then ends this
                        // process.
                        startActivity(i);
                        System.exit(0);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("下载失败");
                    Logger.logErrorWithException(MyApplication.class, e);
                }
            }
        }

    };

    /**
     * Looks up the download's local URI through a DownloadManager query, turns it into a file path
     * and reads package info from the archive. Returns false when the row, the URI or the archive
     * info is missing, when the archive has no signatures, or when its package name differs from
     * this app's. Arrays.equals compares the two signature arrays element by element, in order.
     */
    private boolean hasSameSignature(long downId) throws PackageManager.NameNotFoundException {
        String path = null;
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downId));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (localUri != null) {
                        path = Uri.parse(localUri).getPath();
                    }
                }
            } finally {
                // Closes the cursor even when reading a column throws.
                cursor.close();
            }
        }
        if (path == null) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        return archive != null && archive.signatures != null && archive.signatures.length > 0
                && getPackageName().equals(archive.packageName)
                && Arrays.equals(archive.signatures, installed.signatures);
    }

    /**
     * Unregisters exactly the three receivers registered in onCreate; each must have been
     * registered once, or unregisterReceiver throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(chatReceiver);
    }

    /**
     * Inflates the share sheet, wires its QQ, WeChat and cancel buttons to this activity's
     * onClick, and shows it at the bottom of the anchor's window over a half-black background.
     */
    private PopupWindow showSharePopup(View anchor) {
        View view = getLayoutInflater().inflate(R.layout.pop_slide_share, null);
        padForNavigationBar(view);
        TextView tvQQShare = (TextView) view.findViewById(R.id.tv_qq_share);
        TextView tvWechatShare = (TextView) view.findViewById(R.id.tv_wechat_share);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);

        tvQQShare.setOnClickListener(this);
        tvWechatShare.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        PopupWindow pWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                R.color.half_black)));
        pWindow.setOutsideTouchable(false);
        // A focusable popup receives key and touch input itself while it is shown.
        pWindow.setFocusable(true);

        view.measure(0, 0);
        pWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        return pWindow;
    }

    /**
     * Builds the share text from the user's invite code plus a fixed promotional sentence and
     * passes the normalized text to shareApp for the chosen platform.
     */
    private void shareInviteCode(String name) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("邀请码：");
        stringBuffer.append(MyApplication.getInstance().getUserReg().InviteCode);
        stringBuffer.append("，轻松孕育就用iBaby。孕产咨询，妇产专家快速解答；孕期知识，应有尽有轻松掌握。孕期管理，各种工具有你所需。");

        shareApp(StringUtils.normalize(stringBuffer.toString()), name);
    }

    /**
     * Configures a OnekeyShare for one preselected platform in dialog mode, taking each field from
     * getShareParam with a fixed default, then shows it.
     */
    private void shareApp(String text, String platformToShareTo) {
        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode();
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        oks.setTitle(getString(R.string.share_title));
        oks.setTitleUrl(getShareParam("titleUrl", "http://www.app.example/downdoc"));
        oks.setText(text);
        oks.setImagePath(getShareParam("imagePath", "http://www.app.example/mmicon.png"));
        oks.setImageUrl(getShareParam("imageUrl", "http://www.app.example/mmicon.png"));
        oks.setUrl(getShareParam("url", "http://www.app.example/downdoc"));
        oks.setComment(getShareParam("comment", getString(R.string.share_title)));
        oks.setSite(getShareParam("site", getString(R.string.app_name)));
        oks.setSiteUrl(getShareParam("siteUrl", "http://www.app.example/downdoc"));
        oks.setVenueName(getShareParam("venueName", getString(R.string.app_name)));
        oks.setVenueDescription(getShareParam("venueDescription", "This is a beautiful place!"));
        oks.setSilent(false);
        oks.setPlatform(platformToShareTo);
        oks.setEditPageBackground(View.inflate(this, R.layout.skyblue_share_platform_list, null));
        oks.setDialogMode();
        oks.setInstallUrl("http://www.app.example/downdoc");

        oks.show(this);
    }

    /**
     * Only the length of this array is used here, to size shareParams.
     */
    private final static String[] shareKeys = new String[]{"enableSSO(1,0)", "theme(classic,skyblue)", "title",
            "titleUrl", "text", "imagePath", "imageUrl", "url", "filePath",
            "comment", "site", "siteUrl", "venueName", "venueDescription"};
    private final static HashMap<String, String> shareParams = new HashMap<String, String>(
            shareKeys.length);

    /**
     * Returns the value stored in shareParams for the key, or defValue when the key is absent.
     */
    public static String getShareParam(String key, String defValue) {
        if (shareParams.containsKey(key)) {
            return shareParams.get(key);
        }

        return defValue;
    }
    /**
     * Reads the platform's navigation_bar_height dimension; getIdentifier returns 0 when no such
     * resource exists, so the method then returns 0.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Treats the navigation bar as on-screen when the device has neither a permanent menu key nor
     * a hardware back key.
     */
    @SuppressLint("NewApi")
    public  boolean hasSoftNavigationBar(Context context){
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        return !viewConfiguration.hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /**
     * Receives the dynamic-server refresh broadcast registered in onCreate and, for a logged-in
     * user, refreshes the inquiry and home badges, but only where the badge view already exists.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MyApplication.getInstance().isLoggedIn()) {
                if (inquiryFragment != null && ((InquiryFragment)inquiryFragment).badge != null)
                    ((InquiryFragment)inquiryFragment).hideOtherText();
                if (homeFragment != null && ((MainFragment)homeFragment).badgeView!=null)
                    ((MainFragment)homeFragment).updateBadge();
            }
        }
    }

    BroadcastReceiver chatReceiver;

    /**
     * Handles the chat library's ordered new-message broadcast, registered in onCreate with
     * priority 2.
     */
    private class ChatMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Counts every incoming message in the persisted "chat_number" preference, whether or
            // not a badge is updated afterwards.
            int num = (Integer) PreferenceUtils.getPreference(hostActivity, "chat_number", 0);
            num++;
            PreferenceUtils.putPreference(hostActivity, "chat_number", num);

            // Badges are refreshed only while the home tab is visible with its view created and
            // the user is logged in; the next block does the same for the inquiry tab.
            if (homeFragment != null && !homeFragment.isHidden() && ((MainFragment)homeFragment).rootView!= null && MyApplication.getInstance().isLoggedIn()) {
                if (inquiryFragment != null && ((InquiryFragment)inquiryFragment).badge != null)
                    ((InquiryFragment)inquiryFragment).hideOtherText();
                if (homeFragment != null && ((MainFragment)homeFragment).badgeView!=null)
                    ((MainFragment)homeFragment).updateBadge();
            }
            if (inquiryFragment != null && !inquiryFragment.isHidden() && ((InquiryFragment)inquiryFragment).rootView != null && MyApplication.getInstance().isLoggedIn()){
                if (inquiryFragment != null && ((InquiryFragment)inquiryFragment).badge != null)
                    ((InquiryFragment)inquiryFragment).hideOtherText();
                if (homeFragment != null && ((MainFragment)homeFragment).badgeView!=null)
                    ((MainFragment)homeFragment).updateBadge();
            }
            String from = intent.getStringExtra("from");
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            // Stop the broadcast unless the open chat screen is showing this conversation
            if (ChatActivity.instance == null) {
                abortBroadcast();
                return;
            }

            // Group messages are matched on the recipient, which is the group, while single chats
            // are matched on the sender.
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                if (!message.getTo().equals(ChatActivity.instance.getChatUserId())) {
                    abortBroadcast();
                    return;
                }
            } else {
                if (!from.equals(ChatActivity.instance.getChatUserId())) {
                    abortBroadcast();
                    return;
                }
            }
        }
    }


}
