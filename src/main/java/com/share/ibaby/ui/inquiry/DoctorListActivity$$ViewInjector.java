/*
 * Binds the view with id lv_pull, found in the given source, to the target DoctorListActivity's
 * mLvPull field; reset clears that field again.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class DoctorListActivity$$ViewInjector<T extends com.share.ibaby.ui.inquiry.DoctorListActivity>
        implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'");
        target.mLvPull = finder.castView(view, R.id.lv_pull, "field 'mLvPull'");
    }

    /**
     * Nulling the field drops the activity's hold on the view once the binding is no longer
     * needed.
     */
    public void reset(T target) {
        target.mLvPull = null;
    }
}
