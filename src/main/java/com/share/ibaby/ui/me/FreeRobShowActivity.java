/*
 * Shows one item fetched from the server: banner images, name, a struck-through price, an HTML
 * intro in a WebView, and a status line chosen by CommodityStatus. onCreate sets up
 * pull-to-refresh and calls trackRequest with code 4097; each pull repeats that call, and it sends
 * the request with this activity as the callback. onSuccess parses the Data field into freeRob and
 * renders it through showFreeRob. onFail hides the content only when nothing was loaded before.
 * The banner auto-turns only between onResume and onPause.
 */
package com.share.ibaby.ui.me;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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

public class FreeRobShowActivity extends BaseActivity {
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
    @InjectView(R.id.swipeRefreshLayout)
    VerticalSwipeRefreshLayout swipeRefreshLayout;
    @InjectView(R.id.tv_html_info)
    WebView webView;
    /**
     * Last item parsed from a response, null until the first success; onFail reads it to keep
     * earlier content visible when a refresh fails.
     */
    private FreeRob freeRob ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the swipeRefreshLayout calls below, because the injected fields are null
        // until then.
        ButterKnife.inject(this);
        setTitleIfNotEmpty("详情");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.swipeRefreshLayout.setColorSchemeColors(this.getResources().getIntArray(R.array.google_colors));
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                trackRequest(4097);
            }
        });
        // The loading dialog is closed by onSuccess or onFail, whichever answers request 4097.
        showLoading("正在加载中...");
        trackRequest(4097);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_free_rob_show;
    }

    @Override
    protected void trackRequest(int requestDataOffset) {
        super.trackRequest(requestDataOffset);
        RequestParams params = new RequestParams();
        switch ( requestDataOffset ){
            case 4097:
                // Turns the spinner on for both the first load and pulls; stopRefreshDelayed turns
                // it off after the response.
                swipeRefreshLayout.setRefreshing(true);
                // Sent with empty params; the response comes back to onSuccess or onFail with the
                // same code 4097.
                HttpRequest.request(ApiUrls.getUrl("/MMuser/GetGrabCommodity"), params, requestDataOffset, this);
                break;
        }
    }

    /**
     * A null item hides the whole refreshable area; otherwise fills each view, and the status
     * label shown depends on CommodityStatus.
     */
    private void showFreeRob(FreeRob freeRob) {
        if (freeRob == null) {
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // With an empty album, the banner keeps whatever visibility it already had.
            if( !StringUtils.isEmpty(freeRob.CommodityAlbum)){
                // The album is a comma-separated list, so "a.jpg,b.jpg" gives two banner pages.
                String[] imageUrls = freeRob.CommodityAlbum.split(",");
                if (imageUrls.length > 0) {
                    setBannerImages(imageUrls);
                    convenientBanner.setVisibility(View.VISIBLE);
                }else{
                    convenientBanner.setVisibility(View.GONE);
                }
            }
            ToastUtils.setText(tvTitle, freeRob.Name);//商品名称
            ToastUtils.setText(tvPrice, freeRob.SalePrice + "元");
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Caps intro images at the screen width converted from pixels to dp, e.g. 1080 px at
            // density 3 gives 360, so wide images shrink to fit the single-column layout.
            String html = String.format("<html><head><style>img{max-width:%f;height:auto !important;width:auto !important;};</style></head><body style='margin:0; padding:0;'>%s</body></html>", DisplayUtils.px2dip(ScreenUtils.getDisplayMetrics(FreeRobShowActivity.this).widthPixels, context), freeRob.Intro);
            // No base URL is given, so the intro's links and images must carry absolute URLs; the
            // markup is read as UTF-8.
            this.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

            tvPrice.getPaint().setColor(context.getColor(R.color.doctor_info_detail_3));
            tvPrice.getPaint().setAntiAlias(true);
            // setFlags replaces every paint flag, which is why anti-alias is set again beside
            // strike-through.
            tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // BeginCountdown is expected as "days.hh:mm:ss": "2.05:30:00" splits into "2" and
            // "05:30:00", then into "05", "30" and "00", giving 2 days, 05 hours, 30 minutes, with
            // seconds dropped. If the text does not match this shape, the three labels keep their
            // previous visibility.
            if( freeRob.CommodityStatus == 1){//即将开始，显示距开始的天、小时、分钟
                if( !StringUtils.isEmpty(freeRob.BeginCountdown) && freeRob.BeginCountdown.contains(".")){
                    String[] countdown = freeRob.BeginCountdown.split("\\.");
                    if( countdown.length == 2 && countdown[1].contains(":")){
                        String[] time = countdown[1].split(":");
                        if( time.length == 3 ){
                            tvWithStart.setVisibility(View.GONE);
                            tvGiftWithStart.setVisibility(View.GONE);
                            tvWithNotStart.setVisibility(View.VISIBLE);
                            ToastUtils.setText(tvWithNotStart,"还剩下"+countdown[0]+"天 "+ time[0]+"小时"+time[1]+"分钟");

                        }
                    }
                }
            }
            else if( freeRob.CommodityStatus == 2 ){//活动进行中，显示剩余件数
                // Shows the stock count; with any status other than 1, 2 or 3, no label is
                // changed.
                tvWithStart.setVisibility(View.GONE);
                tvWithNotStart.setVisibility(View.GONE);
                tvGiftWithStart.setVisibility(View.VISIBLE);
                ToastUtils.setText(tvGiftWithStart,"还剩下"+freeRob.Stock +"件");

            }else if( freeRob.CommodityStatus == 3 ){//活动结束
                tvWithNotStart.setVisibility(View.GONE);
                tvGiftWithStart.setVisibility(View.GONE);
                tvWithStart.setVisibility(View.VISIBLE);
                ToastUtils.setText(tvWithStart,"活动已结束");
            }
        }
    }

    @Override
    public void onSuccess(JSONObject response, int requestDataOffset) {
        super.onSuccess(response, requestDataOffset);
        // The spinner stops two seconds later, while the loading dialog closes at once.
        stopRefreshDelayed();
        dismissLoading();
        LogUtils.log(response.toString());
        try {
            // Without a Data key nothing is rendered, and a JSONException is only printed, so the
            // old content stays.
            if (response.has("Data")) {
                switch (requestDataOffset) {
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
    public void onFail(Exception error, JSONObject errorResponse, int requestDataOffset) {
        super.onFail(error, errorResponse, requestDataOffset);
        stopRefreshDelayed();
        dismissLoading();
        switch( requestDataOffset ){
            case 4097:
                // Content from an earlier success stays visible after a failed refresh; only a
                // first-load failure hides it.
                if( freeRob == null ){
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
                break;
        }
        // Shows the server's Msg text when the error body has one.
        if( errorResponse != null&&errorResponse.has("Msg")){
            try {
                ToastUtils.showToast(errorResponse.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Turns the URL array into the banner's page list, with each page a 105 dp high image cropped
     * to fill the width, then sets the two indicator dots, the page transformer and a touch
     * listener.
     */
    private void setBannerImages(String[] images ){
        List<String> localImages = new ArrayList<>();
        Collections.addAll(localImages, images);
        if( localImages.size() > 0 ){
            convenientBanner.setPages(new CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return createImageHolder();
                }

                public ImageViewHolder createImageHolder() {//height={105dp} width={match_parent}
                    ImageView imageView = new ImageView(FreeRobShowActivity.this);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(105f, FreeRobShowActivity.this.context.getResources())));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    return new ImageViewHolder(imageView);
                }
            }, localImages);
            convenientBanner.setPageIndicator(new int[]{R.drawable.banner_dian_blur, R.drawable.banner_dian_focus});
            // An exception here is only printed, so the touch listener below is still installed.
            try {
                convenientBanner.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);    //设置viewpager的翻页动画
            } catch (Exception e) {
                e.printStackTrace();
            }
            // While a finger drags the banner, pull-to-refresh is turned off so a sideways swipe
            // does not start a refresh; it is turned back on at up or cancel. Returning false
            // leaves the event for the banner to handle.
            convenientBanner.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            swipeRefreshLayout.setEnabled(false);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            swipeRefreshLayout.setEnabled(true);
                            break;
                    }
                    return false;
                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Auto-turns pages every 5000 ms while visible; onPause stops it, so each resume restarts
        // it.
        convenientBanner.startTurning(5000);
    }
    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    /**
     * The null check covers calls made when the field is not bound; the Runnable clears the
     * spinner two seconds after the response.
     */
    private void stopRefreshDelayed(){
        if( swipeRefreshLayout != null){
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            },2000);
        }
    }
}
