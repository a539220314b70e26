package com.share.ibaby.ui.setting;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.app.resources.App.AppManager;
import com.alibaba.fastjson.JSON;
import com.dv.Utils.DialogUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.ScreenUtils;
import com.app.resources.Widgets.BadgeView;
import com.share.ibaby.R;
import com.share.ibaby.entity.Version;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.base.GuideActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
    @InjectView(R.id.im1)
    ImageView mIm1;
    BadgeView badgeView;
    @InjectView(R.id.ry_chengPas)
    RelativeLayout mRyChengPas;
    /**
     * Id of the update download. It is set by the positive button of the update dialog and
     * compared in downloadReceiver.
     */
    long downloadId;
    @InjectView(R.id.im2)
    ImageView mIm2;
    @InjectView(R.id.tv_num)
    TextView mTvNum;
    @InjectView(R.id.ry_update)
    RelativeLayout mRyUpdate;
    @InjectView(R.id.im3)
    ImageView mIm3;
    @InjectView(R.id.ry_aboutus)
    RelativeLayout mRyAboutus;
    @InjectView(R.id.im5)
    ImageView mIm5;
    @InjectView(R.id.ry_news_guide)
    RelativeLayout mRyNewsGuide;
    @InjectView(R.id.ry_loginout)
    RelativeLayout mRyLoginout;
    @InjectView(R.id.tv_login)
    TextView mTvLogin;

    private DownloadManager downloadManager;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        mRyAboutus.setOnClickListener(this);
        mRyChengPas.setOnClickListener(this);
        mRyNewsGuide.setOnClickListener(this);
        mRyLoginout.setOnClickListener(this);
        mRyUpdate.setOnClickListener(this);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitleIfNotEmpty("系统设置");
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        badgeView = new BadgeView(SettingActivity.this, mTvNum);
        mTvNum.setText("当前版本：" + ScreenUtils.getPackageInfo(MyApplication.getInstance()).versionName);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(12);
        badgeView.setBadgePosition(2);
        // Registered here and unregistered in onDestroy. The two must stay paired, or the receiver
        // leaks or unregisterReceiver throws.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                try {
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // Only the download this screen enqueued can trigger an install. Other
                    // completed downloads, and files whose MIME type is not an APK, are ignored.
                    if ((downloadId == SettingActivity.this.downloadId)
                            && downloadManager
                            .getMimeTypeForDownloadedFile(downloadId)
                            .equalsIgnoreCase("application/vnd.android.package-archive")) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(
                                downloadManager.getUriForDownloadedFile(downloadId),
                                "application/vnd.android.package-archive");
                        startActivity(install);
                        // The process is ended right after handing the APK to the installer, so
                        // nothing after this line runs.
                        System.exit(0);
                    }
                } catch (Exception e) {
                    // Any failure while checking or opening the file ends here as a toast,
                    // including a null MIME type for a download that cannot be found.
                    ToastUtils.showToast("下载失败");
                    Logger.logErrorWithException(MyApplication.class, e);
                }

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume so the label is correct again when this screen returns to the
        // foreground.
        if (MyApplication.getInstance().isLoggedIn()) {
            mTvLogin.setText("注销登录");
        } else {
            mTvLogin.setText("请登录");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ry_chengPas:
                    ToastUtils.openActivity(ChangePasswordActivity.class, this);
                break;
            case R.id.ry_update:
                trackRequest(0);
                break;
            case R.id.ry_aboutus:
                intent.setClass(this, WebActivity.class);
                intent.putExtra("net_address", AppConfig.aboutUsUrl);
                startActivity(intent);
                break;
            case R.id.ry_news_guide:
                intent.setClass(this, GuideActivity.class).putExtra("id", 12);
                startActivity(intent);
                break;
            case R.id.ry_loginout:
                // When logged out, this entry opens another activity instead of showing the logout
                // confirmation.
                if (!MyApplication.getInstance().isLoggedIn()) {
                    ToastUtils.openActivity(null, this);
                    break;
                }
                DialogUtils.showConfirmDialog(this, "提示", "确定注销？", "确定",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The due date is copied from the user record to the application
                                // before logout is called.
                                MyApplication.getInstance().setDueDate(MyApplication.getInstance().getUserReg().DueDate);
                                MyApplication.getInstance().logout(false);
                                SettingActivity.this.finish();
                            }
                        }, "取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }

                        }).show();
                break;

            default:
                break;
        }

    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        try {
            Map<String, String> map = new HashMap<>();
            // The installed versionCode is sent as a string under "number".
            map.put("number", ScreenUtils.getPackageInfo(this).versionCode + "");
            HttpClient.getInstance().post("http://api.service-host.example//MMUser/UserAppVersion", requestCode, map, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject object, int requestCode) {
        try {
            // A missing or malformed "Data" is caught below and only logged. No badge or dialog is
            // shown in that case.
            final Version v = JSON.parseObject(object.getString("Data"), Version.class);
            // The version label is cleared so the "new" badge anchored to mTvNum stands alone.
            mTvNum.setText("");
            badgeView.setText("new");
            badgeView.show();
            new AlertDialog.Builder(this).setTitle("发现新版本")
                    .setMessage("版本：" + v.Name + "\n" + "更新内容：" + v.Info)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // declining a mandatory update
                            if (v.Type) {
                                AppManager.getInstance().exitApp(SettingActivity.this);
                            }else {
                                dialog.dismiss();
                            }
                        }
                    }).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(v.DownUrl));
                    // The file name is fixed and each enqueue replaces downloadId, so only the
                    // most recent download leads to the installer.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "IBaby.apk");
                    downloadId = downloadManager.enqueue(request);
                }
            }).create().show();
        } catch (Exception e) {
            Logger.logErrorWithException(SettingActivity.class, e);
        }
    }

    @Override
    public void onMsg(String msg, int requestCode) {
        super.onMsg(msg, requestCode);
        // Only a message containing "最新版本" changes the label; other messages are left to the base
        // handler.
        if (msg.contains("最新版本")) {
            mTvNum.setText("已是最新版本");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy to match the registration in onCreate.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }
}
