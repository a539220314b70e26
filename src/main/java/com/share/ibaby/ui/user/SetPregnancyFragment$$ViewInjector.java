/*
 * Binds the three pregnancy-stage image fields of a SetPregnancyFragment to their ids through
 * ButterKnife; inject looks up each view in source and casts it to the field's type, and reset
 * nulls all three.
 */
package com.share.ibaby.ui.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class SetPregnancyFragment$$ViewInjector<T extends com.share.ibaby.ui.user.SetPregnancyFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id makes findRequiredView throw with the quoted field name, so source must
        // already hold the inflated fragment layout.
        view = finder.findRequiredView(source, R.id.iv_pregnancy_ing, "field 'mIvPregnancyIng'");
        target.mIvPregnancyIng = finder.castView(view, R.id.iv_pregnancy_ing, "field 'mIvPregnancyIng'");
        view = finder.findRequiredView(source, R.id.iv_pregnancy_prepare, "field 'mIvPregnancyPrepare'");
        target.mIvPregnancyPrepare = finder.castView(view, R.id.iv_pregnancy_prepare, "field 'mIvPregnancyPrepare'");
        view = finder.findRequiredView(source, R.id.iv_pregnancy_baby, "field 'mIvPregnancyBaby'");
        target.mIvPregnancyBaby = finder.castView(view, R.id.iv_pregnancy_baby, "field 'mIvPregnancyBaby'");
    }

    @Override public void reset(T target) {
        target.mIvPregnancyIng = null;
        target.mIvPregnancyPrepare = null;
        target.mIvPregnancyBaby = null;
    }
}
