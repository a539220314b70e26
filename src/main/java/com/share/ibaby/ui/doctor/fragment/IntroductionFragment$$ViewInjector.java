/*
 * Binds the four text views of the introduction layout (two headings and two bodies) by id, and
 * nulls them on reset.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class IntroductionFragment$$ViewInjector<T extends com.share.ibaby.ui.doctor.fragment.IntroductionFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each binding is required, so the layout must hold tv_info_title, tv_info, tv_be_good and
        // tv_good_title as text views, or inject throws with the field named.
        target.tvInfoTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_info_title, "field 'tvInfoTitle'"), R.id.tv_info_title, "field 'tvInfoTitle'");
        target.tvInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'"), R.id.tv_info, "field 'tvInfo'");
        target.tvBeGood = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_be_good, "field 'tvBeGood'"), R.id.tv_be_good, "field 'tvBeGood'");
        target.tvGoodTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_good_title, "field 'tvGoodTitle'"), R.id.tv_good_title, "field 'tvGoodTitle'");
    }

    @Override
    public void reset(T target) {
        target.tvInfoTitle = null;
        target.tvInfo = null;
        target.tvBeGood = null;
        target.tvGoodTitle = null;
    }
}
