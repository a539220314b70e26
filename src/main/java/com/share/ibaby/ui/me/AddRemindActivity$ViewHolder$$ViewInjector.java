/*
 * Binds the symptom name text and the status image of one row holder, so a row is filled through
 * fields instead of repeated lookups; reset nulls both fields.
 */
package com.share.ibaby.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class AddRemindActivity$ViewHolder$$ViewInjector<T extends AddRemindActivity.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The lookups search only the source passed in, so both ids must exist in that view.
        view = finder.findRequiredView(source, R.id.tv_symptom_name, "field 'mTvSymptomName'");
        target.mTvSymptomName = finder.castView(view, R.id.tv_symptom_name, "field 'mTvSymptomName'");
        view = finder.findRequiredView(source, R.id.iv_symptom_status, "field 'mIvSymptomStatus'");
        target.mIvSymptomStatus = finder.castView(view, R.id.iv_symptom_status, "field 'mIvSymptomStatus'");
    }

    @Override public void reset(T target) {
        target.mTvSymptomName = null;
        target.mIvSymptomStatus = null;
    }
}
