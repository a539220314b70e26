/*
 * Binds the single info text view of GoodFragment's layout from id tv_info, and nulls it on reset.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class GoodFragment$$ViewInjector<T extends com.share.ibaby.ui.doctor.fragment.GoodFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Throws, naming tvInfo, if the layout has no such view.
        target.tvInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'"), R.id.tv_info, "field 'tvInfo'");
    }

    @Override
    public void reset(T target) {
        target.tvInfo = null;
    }
}
