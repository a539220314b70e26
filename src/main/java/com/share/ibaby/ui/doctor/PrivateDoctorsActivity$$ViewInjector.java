/*
 * Looks up the view with id elv_pull in the source, casts it to the pull-to-refresh expandable
 * list and stores it in mLvPull; reset clears that field again.
 */
package com.share.ibaby.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvExpandableListView;
import com.share.ibaby.R;

public class PrivateDoctorsActivity$$ViewInjector<T extends PrivateDoctorsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup is required, so a missing elv_pull view stops injection with an error naming
        // the field in this string.
        view = finder.findRequiredView(source, R.id.elv_pull, "field 'mLvPull'");
        target.mLvPull = (DvExpandableListView) finder.castView(view, R.id.elv_pull, "field 'mLvPull'");
    }

    @Override public void reset(T target) {
        target.mLvPull = null;
    }
}
