/*
 * Binds the activity's composer list view from its layout by resource id during injection, and
 * clears that reference on reset.
 */
package com.share.ibaby.ui.kdg;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;
import com.share.ibaby.widgets.SosUniversalListView;

public class KdgTypeTwoActivity$$ViewInjector<T extends com.share.ibaby.ui.kdg.KdgTypeTwoActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when lsComposer is missing, so injection must follow setting the
        // content view.
        target.mLsComposer = (SosUniversalListView) finder.castView((View) finder.findRequiredView(source, R.id.lsComposer, "field 'mLsComposer'"), R.id.lsComposer, "field 'mLsComposer'");
    }

    @Override public void reset(T target) {
        // Nulling drops the view reference after teardown.
        target.mLsComposer = null;
    }
}
