/*
 * Shows one free-grab commodity passed in through the intent extra "name", lets the user share it
 * to WeChat to sign up or gather likes, and lists one page of winners below. onCreate reads the
 * FreeRob, draws the banner and the status views, and builds the winner adapter; onResume then
 * posts the winner-page request and, when the static needsReload flag is set, the commodity-detail
 * request. Every request goes through trackRequest with id 4098, 4099 or 4100, and its reply comes
 * back to onSuccess or onFail under the same id, which update freRob, the paging fields and the
 * list. Both callers of updateRobStatus run hideStatusViews first, so each redraw starts from
 * hidden status views.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dv.Utils.DisplayUtils;
import com.dv.Utils.LogUtils;
import com.dv.Utils.StringUtils;
import com.dv.View.pullRefresh.VerticalSwipeRefreshLayout;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.FreRobUser;
import com.share.ibaby.entity.FreeRob;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoader;
import com.share.ibaby.tools.ShareHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.setting.WebActivity;
import com.share.ibaby.widgets.ImageViewHolder;
import com.share.ibaby.widgets.convenientbanner.CBViewHolderCreator;
import com.share.ibaby.widgets.convenientbanner.ConvenientBanner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the page buttons and the share-popup items, and as the ShareSDK
 * callback target handed to ShareHelper; the three ShareSDK callbacks at the end are empty.
 */
public class PartInFreeRobActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    /**
     * Static, so it outlives this instance; onResume reads it, clears it and fetches the commodity
     * detail, so setting it true forces one reload on the next resume.
     */
    public static boolean needsReload = false;

    private static final String[] shareParamKeys = {"enableSSO(1,0)", "theme(classic,skyblue)", "title", "titleUrl", "text",
            "imagePath", "imageUrl", "url", "filePath", "comment", "site", "siteUrl", "venueName", "venueDescription"};
    private static final HashMap<String, String> shareParamMap = new HashMap<>(shareParamKeys.length);
    @InjectView(R.id.iv_fail)
    ImageView ivFail;
    @InjectView(R.id.tv_msg_for_some_status)
    TextView tvMsgForSomeStatus;
    @InjectView(R.id.btn_collect_with_0)
    Button btnCollectWith0;
    @InjectView(R.id.tv_with_start)
    TextView tvWithStart;
    @InjectView(R.id.tv_right_re)
    TextView tvRightRe;
    @InjectView(R.id.icon_my_head)
    DvRoundedImageView iconMyHead;
    @InjectView(R.id.tv_last_msg_tips)
    TextView tvLastMsgTips;
    @InjectView(R.id.tv_mom_count)
    TextView tvMomCount;
    @InjectView(R.id.fly_mom_list)
    FrameLayout flyMomList;
    @InjectView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @InjectView(R.id.progressBar1)
    ProgressBar progressBar1;
    @InjectView(R.id.progressBar2)
    ProgressBar progressBar2;
    @InjectView(R.id.progressBar3)
    ProgressBar progressBar3;
    @InjectView(R.id.ryt_progress_view)
    RelativeLayout rytProgressView;
    @InjectView(R.id.swipeRefreshLayout)
    VerticalSwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.lv_auto_high_list_view)
    ListView lvAutHigLisView;
    @InjectView(R.id.lyt_empty_view)
    LinearLayout lytEmptyView;
    @InjectView(R.id.tv_rules_for_fre_rob)
    TextView tvRulesForFreRob;
    @InjectView(R.id.tv_next_group)
    TextView tvNextGroup;
    /**
     * Current commodity; each successful 4100 reply replaces it whole, and every status, click and
     * request path reads from it.
     */
    private FreeRob freRob;
    /**
     * Holds the popup last returned by showSharePopup, so the cancel and share cases can dismiss
     * it before acting.
     */
    private PopupWindow sharePopup;
    /**
     * Set by showSharePopup from the status when the popup opens and read later by the share
     * cases, since the popup's click arrives in a separate onClick call.
     */
    private boolean signUpOnShare = false;
    /**
     * One-based page index sent with request 4099; the tv_next_group click advances it and each
     * 4099 reply overwrites it with the server's CurrentPage.
     */
    private int currentPage = 1;
    private int pageSize = 6;
    private int totalPages = 1;
    private int totalItems = 0;
    private HolderAdapter<FreRobUser> winnerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("抢到免费");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        MyApplication.getInstance().addActivity(this);

        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh only reloads the commodity detail, not the winner list.
                trackRequest(4100);
            }
        });

        // Without a FreeRob extra the screen cannot render, so it shows a toast and finishes
        // before any listener or request is set up.
        freRob = getIntent().getParcelableExtra("name");
        if (freRob == null) {
            ToastUtils.showToast("数据不完善");
            finish();
        } else {
            // Set here so that the first onResume also fetches fresh commodity detail on top of
            // the data from the intent.
            needsReload = true;

            btnCollectWith0.setOnClickListener(this);
            tvNextGroup.setOnClickListener(this);
            tvRulesForFreRob.setOnClickListener(this);

            refreshContent();

            initWinnerAdapter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_part_in_free_rob;
    }

    /**
     * Covers only the views updateRobStatus may show; the banner, list and empty view are managed
     * elsewhere.
     */
    private void hideStatusViews() {
        ivFail.setVisibility(View.GONE);
        tvMsgForSomeStatus.setVisibility(View.GONE);
        btnCollectWith0.setVisibility(View.GONE);
        tvWithStart.setVisibility(View.GONE);
        rytProgressView.setVisibility(View.GONE);
        tvLastMsgTips.setVisibility(View.GONE);
    }

    private void refreshContent() {
        if (!StringUtils.isEmpty(freRob.ActivityAlbum)) {
            // A non-empty string with no comma gives one page, while a string of only commas such
            // as "," splits to a zero-length array and takes the else branch; when ActivityAlbum
            // is empty the banner's visibility is left as it was.
            String[] strings = freRob.ActivityAlbum.split(",");
            if (strings.length > 0) {
                setupBanner(strings);
                convenientBanner.setVisibility(View.VISIBLE);
            } else {
                convenientBanner.setVisibility(View.GONE);
            }
        }

        hideStatusViews();
        updateRobStatus();
    }

    private void updateRobStatus() {
        // Only CommodityStatus 2 and 3 change the view; with CommodityStatus 2, Status 0 offers
        // share-and-join, 1 shows like progress, 2 offers prize collection and 3 offers the order;
        // any other value leaves everything hidden.
        if (freRob.CommodityStatus == 2) {
            if (freRob.Status == 0) {
                btnCollectWith0.setVisibility(View.VISIBLE);
                tvWithStart.setVisibility(View.VISIBLE);
                ToastUtils.setText(tvWithStart, "还剩下" + freRob.Stock + "件");
                ToastUtils.setText(btnCollectWith0, "分享并参与活动");
            } else if (freRob.Status == 1) {
                rytProgressView.setVisibility(View.VISIBLE);
                tvLastMsgTips.setVisibility(View.VISIBLE);
                btnCollectWith0.setVisibility(View.VISIBLE);
                tvWithStart.setVisibility(View.VISIBLE);
                ImageLoader.display(ApiUrls.IMAGE_BASE + MyApplication.getInstance().getUserReg().HeadPic, iconMyHead, R.drawable.default_mom_header);
                // The SupperNum likes needed are spread over three progress bars filled left to
                // right, so the three bars together read as one gauge.
                if (freRob.SupperNum > 0) {
                    if (freRob.SupperNum == 1) {
                        progressBar1.setMax(1);
                        progressBar2.setMax(1);
                        progressBar3.setMax(1);
                        if (freRob.UserSupperNum == 1) {
                            progressBar1.setProgress(1);
                            progressBar2.setProgress(1);
                            progressBar3.setProgress(1);
                        }
                    } else if (freRob.SupperNum == 2) {
                        progressBar1.setMax(3);
                        progressBar2.setMax(4);
                        progressBar3.setMax(3);

                        if (freRob.UserSupperNum == 1) {
                            progressBar1.setProgress(3);
                            progressBar2.setProgress(2);
                        } else if (freRob.UserSupperNum >= 2) {
                            progressBar1.setProgress(3);
                            progressBar2.setProgress(4);
                            progressBar3.setProgress(3);
                        }
                    } else {
                        // Integer division puts the remainder on the last bar: SupperNum 10 gives
                        // temp 3 and maxima 3, 3 and 4; UserSupperNum 7 is above 6 so bars read 3,
                        // 3, 1; 5 gives 3, 2, 0; 2 gives 2, 0, 0.
                        int temp = freRob.SupperNum / 3;

                        progressBar1.setMax(temp);
                        progressBar2.setMax(temp);
                        progressBar3.setMax(freRob.SupperNum - temp * 2);
                        if (freRob.UserSupperNum > temp * 2) {
                            progressBar1.setProgress(temp);
                            progressBar2.setProgress(temp);
                            progressBar3.setProgress(freRob.UserSupperNum - temp * 2);
                        } else if (freRob.UserSupperNum > temp && freRob.UserSupperNum <= temp * 2) {
                            progressBar1.setProgress(temp);
                            progressBar2.setProgress(freRob.UserSupperNum - temp);
                            progressBar3.setProgress(0);
                        } else {
                            progressBar1.setProgress(freRob.UserSupperNum);
                            progressBar2.setProgress(0);
                            progressBar3.setProgress(0);
                        }
                    }
                }

                if (freRob.SupperNum > 0) {
                    // Printed as an unformatted double, so 5 of 10 shows "50.0%" and 1 of 3 shows
                    // "33.333333333333336%"; the SupperNum check keeps the division from producing
                    // NaN or Infinity.
                    ToastUtils.setText(tvRightRe, (freRob.UserSupperNum * 100d / freRob.SupperNum) + "%");
                }

                ToastUtils.setText(tvLastMsgTips, "还差" + (freRob.SupperNum - freRob.UserSupperNum) + "个赞");
                ToastUtils.setText(tvWithStart, "还剩下" + freRob.Stock + "件");
                ToastUtils.setText(btnCollectWith0, "继续召唤");
            } else if (freRob.Status == 2) {
                tvWithStart.setVisibility(View.VISIBLE);
                tvMsgForSomeStatus.setVisibility(View.VISIBLE);
                btnCollectWith0.setVisibility(View.VISIBLE);
                ToastUtils.setText(tvMsgForSomeStatus, "集“赞”成功");
                ToastUtils.setText(btnCollectWith0, "领取奖品");
                ToastUtils.setText(tvWithStart, "还剩下" + freRob.Stock + "件");
            } else if (freRob.Status == 3) {
                tvMsgForSomeStatus.setVisibility(View.VISIBLE);
                btnCollectWith0.setVisibility(View.VISIBLE);
                ToastUtils.setText(tvMsgForSomeStatus, "亲爱滴，您已经成功领取了该奖品");
                ToastUtils.setText(btnCollectWith0, "查看订单");
            }
        } else if (freRob.CommodityStatus == 3) {
            // For CommodityStatus 3 the failure icon and message appear when the user's likes fall
            // short of SupperNum or Status is still 1; otherwise nothing is shown.
            if (freRob.UserSupperNum < freRob.SupperNum || freRob.Status == 1) {
                ivFail.setVisibility(View.VISIBLE);
                tvMsgForSomeStatus.setVisibility(View.VISIBLE);
                ToastUtils.setText(tvMsgForSomeStatus, "任务失败\n等待下期再来");
            }
        }
    }

    private void initWinnerAdapter() {
        // Each row gets a fresh ViewHold; the adapter starts empty and is filled only by 4099
        // replies.
        winnerAdapter = new HolderAdapter<>(new
                ViewHolderCreator<FreRobUser>() {
                    @Override
                    public BaseViewHolder<FreRobUser> createViewHolder() {
                        return new ViewHold();
                    }
                });

        lvAutHigLisView.setAdapter(winnerAdapter);
    }

    private void setupBanner(String[] strings) {
        ArrayList<String> arrayList = new ArrayList<>();
        Collections.addAll(arrayList, strings);
        // Banner pages are the raw album strings; the ImageViewHolder built here is a 215dp-high,
        // full-width, center-cropped ImageView.
        if (arrayList.size() > 0) {
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return createImageHolder();
                }

                public ImageViewHolder createImageHolder() {
                    ImageView imageView = new ImageView(PartInFreeRobActivity.this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DisplayUtils.dpToPx(215.0F, context.getResources())));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return new ImageViewHolder(imageView);
                }

            }, arrayList);
            convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dian_blur, R.drawable.banner_dian_focus});

            try {
                // A failure while setting the page transformer is only logged, so the banner still
                // shows without it.
                convenientBanner.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // While a finger drags across the banner, pull-to-refresh is turned off so a
            // horizontal swipe is not taken as a pull; lifting or cancelling turns it back on.
            convenientBanner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_MOVE:
                            swipeRefreshLayout.setEnabled(false);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            swipeRefreshLayout.setEnabled(true);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the banner still pages on
                    // its own.
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collect_with_0:
                // The same button acts by the current Status: 0 opens the share popup with
                // sign-up, 1 opens it without sign-up, 2 opens prize collection with the
                // commodity, and 3 opens the order only when OrderId is non-empty.
                if (freRob.Status == 0) {
                    sharePopup = showSharePopup(v, true);
                } else if (freRob.Status == 1) {
                    sharePopup = showSharePopup(v, false);
                } else if (freRob.Status == 2) {
                    startActivity(new Intent(this, RecPrizeActivity.class)
                            .putExtra("name", freRob));
                } else if (freRob.Status == 3) {
                    if (!StringUtils.isEmpty(freRob.OrderId)) {
                        startActivity(new Intent(this, OrderDetailActivity.class)
                                .putExtra("id", freRob.OrderId));
                    }
                }
                break;
            case R.id.tv_rules_for_fre_rob:
                startActivity(new Intent(this, WebActivity.class).putExtra("net_address", "http://app.example/GrabFree/Rule/" + freRob.Id));
                break;
            case R.id.tv_next_group:
                showLoading("正在加载中...");
                // Paging wraps around: with totalPages 3, a click on page 3 loads page 1;
                // otherwise the next page is requested.
                if (currentPage >= totalPages) {
                    currentPage = 1;
                } else {
                    currentPage++;
                }

                trackRequest(4099);
                break;
            case R.id.tv_cancel:
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                break;
            case R.id.wechat: {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                ShareHelper shareHelper = new ShareHelper(this);
                try {
                    // The share link carries the URL-encoded "commodityId|userId" pair, so the "|"
                    // is sent as %7C; the moments share uses the commodity name as text, while the
                    // friend share below uses ShareContent.
                    shareHelper.share(ShareSDK.getPlatform(this, WechatMoments.NAME), freRob.Name,
                            "http://app.example/GrabFree/Share/" + URLEncoder.encode(freRob.Id + "|" + MyApplication.getInstance().getUserReg().Id, "UTF-8"), this,
                            freRob.Name, ApiUrls.IMAGE_BASE + freRob.LabeledImage);
                    // The sign-up request is posted right after the share is handed to
                    // ShareHelper, not from onComplete, so it goes out whatever the share outcome.
                    if (signUpOnShare) {
                        trackRequest(4098);
                    }
                } catch (UnsupportedEncodingException e) {
                    // URLEncoder.encode with a charset name declares this checked exception, so
                    // the catch is required even though UTF-8 is always supported.
                    e.printStackTrace();
                }
            }
            break;
            case R.id.tv_wechat_share: {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                ShareHelper shareHelper = new ShareHelper(this);
                try {
                    shareHelper.share(ShareSDK.getPlatform(this, Wechat.NAME), freRob.Name,
                            "http://app.example/GrabFree/Share/" + URLEncoder.encode(freRob.Id + "|" + MyApplication.getInstance().getUserReg().Id, "UTF-8"), this,
                            freRob.ShareContent, ApiUrls.IMAGE_BASE + freRob.LabeledImage);
                    if (signUpOnShare) {
                        trackRequest(4098);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    @Override
    protected void trackRequest(int id) {
        // Runs the base class's handling for the id before this switch builds the request.
        super.trackRequest(id);
        RequestParams params = new RequestParams();
        switch (id) {
            case 4100: // commodity detail
                swipeRefreshLayout.setRefreshing(true);
                // Posts with empty params, and shows the refresh spinner itself so a programmatic
                // reload looks like a pull.
                HttpRequest.post(ApiUrls.getUrl("/MMuser/GetGrabCommodity"), params, id, this);
                break;
            case 4098: // sign up after sharing
                params.put("commodityId", freRob.Id);
                HttpRequest.post(ApiUrls.getUrl("/MMuser/SignUpGrabOrShare"), params, id, this);
                break;
            case 4099: // one page of winners
                params.put("commodityId", freRob.Id);
                // Sends the local page number, which the tv_next_group click may have just
                // changed.
                params.put("pageIndex", currentPage);
                params.put("pageSize", pageSize);
                HttpRequest.post(ApiUrls.getUrl("/MMuser/GetWinnersByCommodityId"), params, id, this);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject response, int id) {
        super.onSuccess(response, id);
        LogUtils.log(response.toString());
        // Runs for every id, so the spinner and loading dialog close even when the reply is one
        // this screen ignores.
        hideRefreshIndicator();
        dismissLoading();
        switch (id) {
            case 4100:
                try {
                    // The whole commodity is replaced from the Data string and the status views
                    // are rebuilt from scratch; a parse failure is logged and the old data stays
                    // on screen.
                    freRob = FreeRob.getFreeRob(response.getString("Data"));
                    hideStatusViews();
                    updateRobStatus();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4098:
                try {
                    // A successful sign-up is followed by a detail reload so the status, likes and
                    // stock reflect it.
                    trackRequest(4100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4099:
                try {
                    JSONObject data = response.getJSONObject("Data");
                    totalPages = data.getInt("TotalPages");
                    // The server's page index replaces the local one, keeping the wraparound logic
                    // in onClick aligned with what was actually returned.
                    currentPage = data.getInt("CurrentPage");
                    totalItems = data.getInt("TotalItems");
                    if (totalItems > 0) {
                        tvMomCount.setVisibility(View.VISIBLE);
                        flyMomList.setVisibility(View.VISIBLE);
                        lytEmptyView.setVisibility(View.GONE);
                        ToastUtils.setText(tvMomCount, "已有" + totalItems + "位孕妈获得了奖品");
                        // The list is replaced rather than appended, so it always shows one page
                        // of at most pageSize winners.
                        winnerAdapter.getData().clear();
                        winnerAdapter.getData().addAll(FreRobUser.getFreRobUser(data.getString("Items")));
                        winnerAdapter.notifyDataSetChanged();
                    } else {
                        flyMomList.setVisibility(View.GONE);
                        lytEmptyView.setVisibility(View.VISIBLE);
                        tvMomCount.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onFail(Exception e, JSONObject errorResponse, int id) {
        super.onFail(e, errorResponse, id);
        hideRefreshIndicator();
        dismissLoading();
        // Shows the server's Msg text when the error body has one; otherwise the failure is silent
        // apart from hiding the spinner and loading dialog.
        if (errorResponse != null && errorResponse.has("Msg")) {
            try {
                ToastUtils.showToast(errorResponse.getString("Msg"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    private PopupWindow showSharePopup(View view, boolean signUpOnShare) {
        // Stores the flag in the field because the share click that reads it arrives in a later
        // onClick call.
        this.signUpOnShare = signUpOnShare;
        View contentView = getLayoutInflater().inflate(R.layout.pop_share_to_we_chat, null);
        // Attaches this activity as listener across the popup's views; the three explicit calls
        // below make sure the share and cancel items reach onClick.
        DisplayUtils.setClickListeners(contentView, this);
        TextView moment = (TextView) contentView.findViewById(R.id.wechat);
        TextView friend = (TextView) contentView.findViewById(R.id.tv_wechat_share);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        moment.setOnClickListener(this);
        friend.setOnClickListener(this);
        cancel.setOnClickListener(this);

        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_black)));
        popup.setOutsideTouchable(false);
        // Focusable so the popup takes input and the back key, while touches outside it do not
        // dismiss it.
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.AnimBottom);

        contentView.measure(0, 0);

        // Anchored at the bottom of the window that holds the clicked view, with no offset.
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        return popup;
    }

    /**
     * Share results are ignored; sign-up in onClick does not wait for these callbacks.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the winner page on every resume, so returning from another screen refreshes the
        // list.
        if (freRob != null) {
            trackRequest(4099);
        }

        if (needsReload) {
            needsReload = false;
            trackRequest(4100);
        }

        // Banner auto-paging runs every five seconds while the screen is in the foreground;
        // onPause stops it.
        convenientBanner.startTurning(5000L);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止翻页
        convenientBanner.stopTurning();
    }

    private void hideRefreshIndicator() {
        if (swipeRefreshLayout != null) {
            // The spinner is cleared two seconds after the reply rather than at once; the null
            // check covers a call before views are injected.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        }
    }

    /**
     * Inner class so it can reach the activity; it inflates one winner row and injects its avatar
     * and name views.
     */
    public class ViewHold extends BaseViewHolder<FreRobUser> {
        @InjectView(R.id.im_circle_pic)
        DvRoundedImageView imaskImage;
        @InjectView(R.id.tv_mom_name)
        TextView tvMomName;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
            View view = inflater.inflate(R.layout.adapter_fre_rob_item, viewGroup, false);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void bindData(int i, FreRobUser data) {
            // Avatars use AVATAR_BASE, unlike the IMAGE_BASE used for commodity and head images,
            // and fall back to the default head drawable.
            ImageLoader.display(ApiUrls.AVATAR_BASE + data.UserPhoto, imaskImage, R.drawable.default_mom_header);
            ToastUtils.setText(tvMomName, data.UserNickname);
        }
    }
}
