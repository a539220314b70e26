/*
 * Binds four views of the reminder screen into the activity's fields. inject looks up each id in
 * the source through the finder and casts the view to the field's declared type. reset sets the
 * same four fields back to null, so add or remove a field in both methods together.
 */
package com.share.ibaby.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class AddRemindActivity$$ViewInjector<T extends com.share.ibaby.ui.me.AddRemindActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an error naming this field if the id is absent from the
        // source layout.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tv_select_time, "field 'mTvSelectTime'");
        target.mTvSelectTime = finder.castView(view, R.id.tv_select_time, "field 'mTvSelectTime'");
        view = finder.findRequiredView(source, R.id.ed_countext, "field 'mEdCountext'");
        target.mEdCountext = finder.castView(view, R.id.ed_countext, "field 'mEdCountext'");
        view = finder.findRequiredView(source, R.id.tv_cf, "field 'mTvCf'");
        target.mTvCf = finder.castView(view, R.id.tv_cf, "field 'mTvCf'");
    }

    @Override public void reset(T target) {
        target.mTvTitle = null;
        target.mTvSelectTime = null;
        target.mEdCountext = null;
        target.mTvCf = null;
    }
}
