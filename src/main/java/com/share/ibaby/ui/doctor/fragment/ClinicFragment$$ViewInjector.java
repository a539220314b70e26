/*
 * Binds three views of the clinic fragment's layout (the buy-time text, a linear layout and a
 * frame layout) to its fields by resource id, and clears them again on reset.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class ClinicFragment$$ViewInjector<T extends com.share.ibaby.ui.doctor.fragment.ClinicFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so a missing id makes the finder throw, and the quoted field
        // text names the binding that failed.
        target.tvBuyTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_buy_time, "field 'tvBuyTime'"), R.id.tv_buy_time, "field 'tvBuyTime'");
        target.lyCanAsk = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ly_can_ask, "field 'lyCanAsk'"), R.id.ly_can_ask, "field 'lyCanAsk'");
        target.fyAsk = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fy_ask, "field 'fyAsk'"), R.id.fy_ask, "field 'fyAsk'");
    }

    @Override
    public void reset(T target) {
        target.tvBuyTime = null;
        target.lyCanAsk = null;
        target.fyAsk = null;
    }
}
