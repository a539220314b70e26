/*
 * Binds twelve views from an inflated layout onto fields of FreeRobActivity through ButterKnife's
 * Finder, and later clears the same fields. inject looks each view up by its resource id, casts it
 * to the field's declared type and stores it on the target. reset nulls every field that inject
 * set, so the activity must call inject before touching these fields and reset once they are no
 * longer needed.
 */
package com.share.ibaby.ui.me;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.View.pullRefresh.VerticalSwipeRefreshLayout;
import com.share.ibaby.R;
import com.share.ibaby.widgets.convenientbanner.ConvenientBanner;

/**
 * The type bound T lets one injector serve FreeRobActivity and any subclass of it, as long as the
 * subclass keeps these twelve fields.
 */
public class FreeRobActivity$$ViewInjector<T extends com.share.ibaby.ui.me.FreeRobActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails at once when the id is absent from source, and the "field '...'"
        // string names the field in that error; castView then fits the view to the field's type,
        // here ConvenientBanner.
        target.convenientBanner = finder.castView((View) finder.findRequiredView(source, R.id.convenientBanner, "field 'convenientBanner'"), R.id.convenientBanner, "field 'convenientBanner'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvWithNotStart = finder.castView((View) finder.findRequiredView(source, R.id.tv_with_not_start, "field 'tvWithNotStart'"), R.id.tv_with_not_start, "field 'tvWithNotStart'");
        target.tvWithStart = finder.castView((View) finder.findRequiredView(source, R.id.tv_with_start, "field 'tvWithStart'"), R.id.tv_with_start, "field 'tvWithStart'");
        target.tvGiftWithStart = finder.castView((View) finder.findRequiredView(source, R.id.tv_gift_with_start, "field 'tvGiftWithStart'"), R.id.tv_gift_with_start, "field 'tvGiftWithStart'");
        target.fytTimes = finder.castView((View) finder.findRequiredView(source, R.id.fyt_times, "field 'fytTimes'"), R.id.fyt_times, "field 'fytTimes'");
        target.tvPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
        target.btnCollectWith0 = finder.castView((View) finder.findRequiredView(source, R.id.btn_collect_with_0, "field 'btnCollectWith0'"), R.id.btn_collect_with_0, "field 'btnCollectWith0'");
        target.swipeRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        // The webView field is filled from the tv_html_info id, not from an id of its own, so the
        // field name and the layout id must be changed together.
        target.webView = finder.castView((View) finder.findRequiredView(source, R.id.tv_html_info, "field 'webView'"), R.id.tv_html_info, "field 'webView'");
        target.tvTipsContent = finder.castView((View) finder.findRequiredView(source, R.id.tv_tips_content, "field 'tvTipsContent'"), R.id.tv_tips_content, "field 'tvTipsContent'");
        target.icEmptyStatus = finder.castView((View) finder.findRequiredView(source, R.id.ic_empty_status, "field 'icEmptyStatus'"), R.id.ic_empty_status, "field 'icEmptyStatus'");
    }

    @Override
    public void reset(T target) {
        // Each field set in inject is nulled here, so the target holds no views after teardown; a
        // field added to inject needs a matching line in this list.
        target.convenientBanner = null;
        target.tvTitle = null;
        target.tvWithNotStart = null;
        target.tvWithStart = null;
        target.tvGiftWithStart = null;
        target.fytTimes = null;
        target.tvPrice = null;
        target.btnCollectWith0 = null;
        target.swipeRefreshLayout = null;
        target.webView = null;
        target.tvTipsContent = null;
        target.icEmptyStatus = null;
    }
}
