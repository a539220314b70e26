package com.share.ibaby.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.share.ibaby.R;
import com.share.ibaby.entity.UserReg;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpCallback2;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.pb)
    ProgressBar pb;
    private String netAddress;
    @InjectView(R.id.webview)
    WebView mWvWeb;
    private PopupWindow sharePopup;
    private String shareText;

    private int requestCode = 18;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.onBackPressed();
            }
        });
        setTitleIfNotEmpty("正在加载...");
        // 获得传过来的URL地址
        netAddress = getIntent().getStringExtra("net_address");
        Pattern p = Pattern
                .compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
        Matcher m = p.matcher(netAddress);
        if (!m.matches())
            netAddress = "http://api.maternity.example/" + netAddress;
        if (getIntent().getBooleanExtra("chatType", false)) {
            setRightIcon(R.drawable.btn_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePopup = showSharePopup(v);
                }
            });
        }

        final String message = getIntent().getStringExtra("message");
        if (!StringUtils.isEmpty(message)) {
            setOtherText(message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("规则".equals(message)) {
                        Intent intent = new Intent(WebActivity.this, WebActivity.class);
                        intent.putExtra("net_address", "News/MMIntegral");
                        startActivity(intent);
                    }
                }
            });
        }
        // 设置执行js
        mWvWeb.getSettings().setJavaScriptEnabled(true);
        mWvWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 设置webview相关数据
        mWvWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWvWeb.setWebChromeClient(new ProgressChromeClient());
        mWvWeb.loadUrl(netAddress);
        configureUmeng();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_dynamic_info;
    }

    private void configureUmeng() {
        pb.setMax(100);
    }

    private class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            pb.setProgress(progress);
            if (progress == 100) {
                pb.setVisibility(View.GONE);
                if (mWvWeb.getTitle() != null) {
                    shareText = mWvWeb.getTitle();
                    setTitleIfNotEmpty(shareText);
                }
            }
            super.onProgressChanged(view, progress);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        } else if (view.getId() == R.id.wechat_friend) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            share(Wechat.NAME);
        } else if (view.getId() == R.id.qq) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            share(QQ.NAME);
        } else if (view.getId() == R.id.wechat) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            share(WechatMoments.NAME);
        } else if (view.getId() == R.id.sine) {
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
            share(SinaWeibo.NAME);
        }
    }

    @Override
    protected void onRequestFinished(int requestId) {
    }

    private PopupWindow showSharePopup(View v) {
        View view = getLayoutInflater().inflate(R.layout.pop_share_web, null);
        applyNavigationBarPadding(view);
        TextView mTvWechat = (TextView) view.findViewById(R.id.wechat);
        TextView mTvWechatFriend = (TextView) view.findViewById(R.id.wechat_friend);
        TextView mTvQq = (TextView) view.findViewById(R.id.qq);
        TextView mTvSina = (TextView) view.findViewById(R.id.sine);
        TextView mTvCancel = (TextView) view.findViewById(R.id.btn_cancel);
        mTvWechat.setOnClickListener(this);
        mTvWechatFriend.setOnClickListener(this);
        mTvQq.setOnClickListener(this);
        mTvSina.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        final PopupWindow w = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.GREE)));
        w.setOutsideTouchable(false);
        w.setFocusable(true);
        view.measure(0, 0);
        w.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        return w;
    }

    private void share(final String name) {
        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode();
        String mAddress=netAddress;
        if(netAddress.contains("/News/KnowledgeInfo/"))
            mAddress=netAddress.replace("/News/KnowledgeInfo/","/News/ShareKnowledge/");
        oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
        oks.setUrl(getShareParam("url", mAddress));
        if (name.equals(WechatMoments.NAME)) {
            oks.setTitle(mWvWeb.getTitle() + " | iBaby轻松孕育");
        } else {
            oks.setTitle(getString(R.string.share_title));
        }
        oks.setTitleUrl(getShareParam("titleUrl", mAddress));
        if (TextUtils.equals(name, SinaWeibo.NAME)) {
            shareText = shareText + netAddress;
        }
        // text是分享文本
        oks.setText(shareText);
        // imagePath是图片的本地路径
        oks.setImagePath(getShareParam("imagePath", "http://www.maternity.example/mmicon.png"));
        // imageUrl是图片的网络路径
        oks.setImageUrl(getShareParam("imageUrl", "http://www.maternity.example/mmicon.png"));
        // comment是我对这条分享的评论
        oks.setComment(getShareParam("comment", getString(R.string.share_title)));
        // site是分享此内容的网站名称
        oks.setSite(getShareParam("site", getString(R.string.app_name)));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(getShareParam("siteUrl", mAddress));

        // venueName是分享社区名称
        oks.setVenueName(getShareParam("venueName", getString(R.string.app_name)));
        // venueDescription是分享社区描述
        oks.setVenueDescription(getShareParam("venueDescription", "This is a beautiful place!"));

        oks.setSilent(false);
        oks.setPlatform(name);
        oks.setEditPageBackground(View.inflate(this, R.layout.skyblue_share_platform_list, null));
        oks.setDialogMode();
        oks.setInstallUrl(mAddress);
        oks.show(this);
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Logger.logErrorFor(WebActivity.class, throwable.toString());
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                if (MyApplication.getInstance().isLoggedIn()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("userType", "1");
                    params.put("objectId", MyApplication.getInstance().getUserReg().Id);
                    HttpClient.getInstance().request(AppConfig.buildApiUrl("/MMUser/ShareArticle"), requestCode,
                            params, new HttpCallback2<JSONObject>() {
                                @Override
                                public void onSuccess(JSONObject t, int requestId) {
                                    super.onSuccess(t, requestId);
                                    try {
                                        if (t.has("Data")
                                                && !StringUtils.isEmpty(t.getString("Data"))
                                                && t.getJSONObject("Data")
                                                .has("TotalScore")) {
                                            UserReg mUser = MyApplication.getInstance().getUserReg();
                                            mUser.Integral = t.getJSONObject("Data").getInt(
                                                    "TotalScore");
                                            MyApplication.getInstance().saveUser(mUser);
                                        }
                                    } catch (JSONException e) {
                                        Logger.logErrorWithException(WebActivity.class, e);
                                    }
                                }

                                @Override
                                public void onFailure(String requestUrl, int requestId) {
                                    super.onFailure(requestUrl, requestId);
                                }

                                @Override
                                public void onError(Exception e, int requestId) {
                                    super.onError(e, requestId);
                                }
                            });

                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Logger.logErrorFor(WebActivity.class, platform.getName());
            }
        });
    }

    public static String getShareParam(String key, String defValue) {
        String value = defValue;
        if (shareOverrides.containsKey(key)) {
            value = shareOverrides.get(key);
        }
        return value;
    }

    private static final String[] shareKeys = new String[] {"enableSSO(1,0)", "theme(classic,skyblue)", "title", "titleUrl",
            "text", "imagePath", "imageUrl", "url", "filePath", "comment", "site", "siteUrl", "venueName", "venueDescription"};

    private static final HashMap<String, String> shareOverrides = new HashMap<String, String>(shareKeys.length);

    private void applyNavigationBarPadding(View rootView) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (hasSoftNavigationBar(this)) {
                rootView.setPadding(0, 0, 0, getNavigationBarHeight(this));
            }
        }
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources
                .getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    @SuppressLint("NewApi")
    public boolean hasSoftNavigationBar(Context context) {
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();

        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

        return !hasMenuKey && !hasBackKey;
    }
}
