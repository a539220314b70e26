/*
 * Shows the detail screen for a zero-price grab-buy item, and refreshes it on demand. onCreate and
 * pull-to-refresh both send request 4097 through trackRequest. HttpRequest then answers through
 * onSuccess or onFail. onSuccess parses the "Data" JSON into a FreeRob and passes it to
 * showFreeRob, which fills the banner, title, struck-through price, HTML intro, button and one of
 * three status labels. For an item that has not started, showFreeRob loads BeginCountdown into the
 * days/hours/minutes/seconds fields and posts countdownRunnable. The runnable re-posts itself
 * until every unit is zero, then reloads. onDestroy removes pending ticks.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DisplayUtils;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.LogUtils;
import com.dv.Utils.StringUtils;
import com.dv.View.pullRefresh.VerticalSwipeRefreshLayout;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.FreeRob;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.widgets.ImageViewHolder;
import com.share.ibaby.widgets.convenientbanner.CBViewHolderCreator;
import com.share.ibaby.widgets.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 0元抢购详情页
 */

public class FreeRobActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_with_not_start)
    TextView tvWithNotStart;
    @InjectView(R.id.tv_with_start)
    TextView tvWithStart;
    @InjectView(R.id.tv_gift_with_start)
    TextView tvGiftWithStart;
    @InjectView(R.id.fyt_times)
    FrameLayout fytTimes;
    @InjectView(R.id.tv_price)
    TextView tvPrice;
    @InjectView(R.id.btn_collect_with_0)
    Button btnCollectWith0;
    @InjectView(R.id.swipeRefreshLayout)
    VerticalSwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.tv_html_info)
    WebView webView;
    @InjectView(R.id.tv_tips_content)
    TextView tvTipsContent;
    @InjectView(R.id.ic_empty_status)
    LinearLayout icEmptyStatus;

    private FreeRob freeRob;
    //总剩余毫秒数
    private int countdownMillis;
    private int days;
    private int hours;
    private int minutes;
    private int seconds;
    /**
     * Null until a countdown first starts, which onDestroy and showFreeRob check; a new Handler
     * replaces it each time a countdown starts.
     */
    private Handler handler;

    /**
     * Each run shows the current remaining time, schedules the next run and then steps the units
     * down. While days or hours remain it ticks every minute and hides seconds. Under an hour it
     * ticks every second.
     */
    Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            if (days > 0) {//若还有天数
                // Long literals keep the day term from overflowing int: 30 days is 2,592,000,000
                // ms, above int's maximum of 2,147,483,647.
                long totalMillis = days * 24L * 60 * 60 * 1000 + hours * 60L * 60 * 1000 + minutes * 60L * 1000 + seconds * 1000L;
                ToastUtils.setText(tvWithNotStart, "还剩下" + days + "天 " + hours + "小时" + minutes + "分钟");
                // Posting before the units are updated is fine, because the next run happens later
                // on the same thread, after this run has finished recomputing them.
                handler.postDelayed(countdownRunnable, 60 * 1000);
                totalMillis -= 60 * 1000;
                // Example: 1 day 0 h 0 min 30 s is 86,430,000 ms; minus 60,000 gives 86,370,000,
                // so days 0, hours 23, minutes 59. Seconds stays 30, and the next run takes the
                // hours branch.
                days = (int) (totalMillis / (24L * 60 * 60 * 1000));
                hours = (int) ((totalMillis - days * 24L * 60 * 60 * 1000) / (60L * 60 * 1000));
                minutes = (int) ((totalMillis - days * 24L * 60 * 60 * 1000 - hours * 60L * 60 * 1000) / (60L * 1000));
            } else if (days <= 0 && hours > 0) {
                // Example: 1 h 0 min 5 s is 3,605,000 ms; minus 60,000 gives 3,545,000, so hours 0
                // and minutes 59. The next run moves to per-second ticks.
                countdownMillis = hours * 60 * 60 * 1000 + minutes * 60 * 1000 + seconds * 1000;
                ToastUtils.setText(tvWithNotStart, "还剩下" + hours + "小时 " + minutes + "分钟");
                handler.postDelayed(countdownRunnable, 60 * 1000);
                countdownMillis -= 60 * 1000;
                hours = countdownMillis / (60 * 60 * 1000);
                minutes = (countdownMillis - hours * 60 * 60 * 1000) / (60 * 1000);
            } else if (days <= 0 && hours <= 0 && minutes > 0) {
                // Example: 1 min 0 s is 60,000 ms; minus 1,000 gives minutes 0 and seconds 59, so
                // the next run takes the seconds-only branch.
                countdownMillis = minutes * 60 * 1000 + seconds * 1000;
                ToastUtils.setText(tvWithNotStart, "还剩下" + minutes + "分钟" + seconds + "秒");
                handler.postDelayed(countdownRunnable, 1000);
                countdownMillis -= 1000;
                minutes = countdownMillis / (60 * 1000);
                seconds = (countdownMillis - minutes * 60 * 1000) / 1000;
            } else if (days <= 0 && hours <= 0 && minutes <= 0 && seconds > 0) {
                countdownMillis = minutes * 60 * 1000 + seconds * 1000;
                ToastUtils.setText(tvWithNotStart, "还剩下" + seconds + "秒");
                handler.postDelayed(countdownRunnable, 1000);
                countdownMillis -= 1000;
                seconds = countdownMillis / 1000;
            } else {
                // All units are zero, so nothing is re-posted and the loop ends; the reload
                // fetches the item's new status.
                showLoading("正在加载中...");
                trackRequest(4097);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @InjectView field; each later use of those views depends on this running
        // first.
        ButterKnife.inject(this);
        setTitleIfNotEmpty("详情");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Registered in an application-wide list; onDestroy removes it again.
        MyApplication.getInstance().addActivity(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.google_colors));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Uses the same request code, so refreshed data goes through the same onSuccess
                // path and restarts the countdown if needed.
                trackRequest(4097);
            }
        });
        ToastUtils.setText(tvTipsContent, "妈咪，仓储人员正在火速准备中~");
        btnCollectWith0.setOnClickListener(this);
        // The empty view stays hidden until a load yields no item or a first load fails.
        icEmptyStatus.setVisibility(View.GONE);
        showLoading("正在加载中...");
        trackRequest(4097);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
        // Stops queued countdown ticks so the runnable no longer writes to views or starts
        // requests after destruction.
        if (handler != null)
            handler.removeCallbacks(countdownRunnable);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_free_rob;
    }

    /**
     * Only code 4097 sends a request, with empty params; any other code just reaches the
     * superclass.
     */
    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        RequestParams params = new RequestParams();
        switch (requestCode) {
            case 4097:
                // The spinner started here is stopped by hideRefreshing, which both onSuccess and
                // onFail call.
                swipeRefreshLayout.setRefreshing(true);
                HttpRequest.request(ApiUrls.getUrl("/MMuser/GetGrabCommodity"), params, requestCode, this);
                break;
        }
    }

    /**
     * A null item switches to the empty view. CommodityAlbum holds comma-separated image URLs. A
     * value such as ",," splits to zero elements, which hides the banner. An empty album leaves
     * the banner's visibility unchanged.
     */
    private void showFreeRob(FreeRob rob) {
        if (rob == null) {
            icEmptyStatus.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            icEmptyStatus.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(rob.CommodityAlbum)) {
                String[] banner = rob.CommodityAlbum.split(",");
                if (banner.length > 0) {
                    initBanner(banner);
                    convenientBanner.setVisibility(View.VISIBLE);
                } else
                    convenientBanner.setVisibility(View.GONE);
            }
            ToastUtils.setText(tvTitle, rob.Name);
            ToastUtils.setText(tvPrice, rob.SalePrice + "元");
            //详情
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // %f receives the screen width converted to dp and %s the intro HTML, so images are
            // capped at screen width and keep their aspect ratio.
            String str = "<html><head><style>img{max-width:%f;height:auto !important;" +
                    "width:auto !important;};</style></head><body style='margin:0; padding:0;'>%s</body></html>";
            String content = String.format(str, DisplayUtils.px2dip(ScreenUtils.getDisplayMetrics(this).widthPixels, context), rob.Intro);
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

            // Draws the price in the detail colour with a strike-through; setFlags replaces the
            // paint's flags with exactly these two.
            tvPrice.getPaint().setColor(context.getColor(R.color.doctor_info_detail_3));
            tvPrice.getPaint().setAntiAlias(true);//抗锯齿
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            if (rob.Status == 0)//（0参与,1已参与）
                btnCollectWith0.setText("集赞0元购");
            else
                btnCollectWith0.setText("我的集赞");
            // Status 1 is checked first, so a not-started item shows the countdown even with zero
            // stock. The countdown starts only when BeginCountdown has days, a dot and three
            // colon-separated fields. Example: "2.03:15:40" gives days 2, hours 3, minutes 15,
            // seconds 40. Any other shape leaves the labels and button as they were.
            if (rob.CommodityStatus == 1) {
                if (!StringUtils.isEmpty(rob.BeginCountdown) && rob.BeginCountdown.contains(".")) {
                    String[] time = rob.BeginCountdown.split("\\.");
                    if (time.length == 2 && time[1].contains(":")) {
                        String s[] = time[1].split(":");
                        if (s.length == 3) {
                            tvWithStart.setVisibility(View.GONE);
                            tvGiftWithStart.setVisibility(View.GONE);
                            tvWithNotStart.setVisibility(View.VISIBLE);
                            days = Integer.parseInt(time[0]);
                            hours = Integer.parseInt(s[0]);
                            minutes = Integer.parseInt(s[1]);
                            seconds = Integer.parseInt(s[2]);
                            // Clears the previous loop so a refresh does not run two countdowns
                            // side by side.
                            if (handler != null)
                                handler.removeCallbacks(countdownRunnable);
                            handler = new Handler();
                            handler.post(countdownRunnable);
                            // The button stays grey and unclickable until the sale starts.
                            btnCollectWith0.setBackgroundResource(R.color.ff9a9a9a);
                            btnCollectWith0.setClickable(false);
                        }
                    }
                }
            } else if (rob.CommodityStatus == 2 && rob.Stock > 0) {//抢购状态（1未开始,2进行中,3已结束）
                tvWithStart.setVisibility(View.GONE);//已结束
                tvWithNotStart.setVisibility(View.GONE);//未开始
                tvGiftWithStart.setVisibility(View.VISIBLE);//开启中
                ToastUtils.setText(tvGiftWithStart, "还剩下" + rob.Stock + "件");
                btnCollectWith0.setBackgroundResource(R.color.doctor_info_detail_3);
                btnCollectWith0.setClickable(true);
            } else if (rob.CommodityStatus == 3 || rob.Stock <= 0) {
                tvWithNotStart.setVisibility(View.GONE);
                tvGiftWithStart.setVisibility(View.GONE);
                tvWithStart.setVisibility(View.VISIBLE);
                ToastUtils.setText(tvWithStart, "活动已结束");
                if (rob.Status == 0) {//（0参与,1已参与）
                    btnCollectWith0.setBackgroundResource(R.color.ff9a9a9a);
                    btnCollectWith0.setClickable(false);
                } else {
                    btnCollectWith0.setBackgroundResource(R.color.doctor_info_detail_3);
                    btnCollectWith0.setClickable(true);
                }
            }
        }
    }

    /**
     * Responses without a "Data" key change nothing but the spinners; JSON errors are only
     * printed.
     */
    @Override
    public void onSuccess(JSONObject response, int requestCode) {
        super.onSuccess(response, requestCode);
        hideRefreshing();
        dismissLoading();
        LogUtils.log(response.toString());
        try {
            if (response.has("Data")) {
                switch (requestCode) {
                    case 4097:
                        freeRob = FreeRob.getFreeRob(response.getString("Data"));
                        showFreeRob(freeRob);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Exception error, JSONObject response, int requestCode) {
        super.onFail(error, response, requestCode);
        hideRefreshing();
        dismissLoading();
        switch (requestCode) {
            case 4097:
                // A failed refresh keeps content that was already loaded; the empty view appears
                // only if nothing has loaded yet.
                if (freeRob == null) {
                    icEmptyStatus.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                break;
        }
        // Shows the server's "Msg" text when the error response carries one.
        if (response != null && response.has("Msg")) {
            try {
                ToastUtils.showToast(response.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Waits 2000 ms before stopping the spinner; the null check covers a call after the views are
     * gone.
     */
    private void hideRefreshing() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
    }

    /**
     * Each banner page is a new ImageView that fills the width, is 105 dp tall and is
     * centre-cropped.
     */
    private void initBanner(String[] images) {
        List<String> networkImages = new ArrayList<>();
        Collections.addAll(networkImages, images);
        if (networkImages.size() > 0) {
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    ImageView bannerIv = new ImageView(FreeRobActivity.this);
                    bannerIv.setLayoutParams(new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(105.0F, context.getResources())));
                    bannerIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return new ImageViewHolder(bannerIv);
                }
            }, networkImages);
            convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dian_blur,
                    R.drawable.banner_dian_focus});
            try {
                convenientBanner.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Disables pull-to-refresh while the banner is dragged, so horizontal swipes are not
            // taken as refresh pulls, and re-enables it on release or cancel. Returning false
            // leaves the touch to the banner.
            convenientBanner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            swipeRefreshLayout.setEnabled(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            swipeRefreshLayout.setEnabled(false);
                            break;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collect_with_0:
                if (freeRob != null)
                    startActivity(new Intent(this, PartInFreeRobActivity.class).putExtra("name", freeRob));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages every 5000 ms only while the screen is in the foreground; onPause stops it.
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止翻页
        convenientBanner.stopTurning();
    }
}
