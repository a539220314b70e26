/*
 * Binds the views with ids im_userHead, tv_name, tv_hospital and tv_job, looked up in the given
 * source, to the matching fields of a DoctorListActivity.ViewHolder. Reset clears all four fields
 * so the holder keeps no view references.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class DoctorListActivity$ViewHolder$$ViewInjector<T extends
        com.share.ibaby.ui.inquiry.DoctorListActivity.ViewHolder> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent, and castView
        // converts the view to the field's type; the quoted field name goes into either error
        // message.
        view = finder.findRequiredView(source, R.id.im_userHead, "field 'mImUserHead'");
        target.mImUserHead = finder.castView(view, R.id.im_userHead, "field 'mImUserHead'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_hospital, "field 'mTvHospital'");
        target.mTvHospital = finder.castView(view, R.id.tv_hospital, "field 'mTvHospital'");
        view = finder.findRequiredView(source, R.id.tv_job, "field 'mTvJob'");
        target.mTvJob = finder.castView(view, R.id.tv_job, "field 'mTvJob'");
    }

    /**
     * Clears exactly the four fields that inject assigned.
     */
    public void reset(T target) {
        target.mImUserHead = null;
        target.mTvName = null;
        target.mTvHospital = null;
        target.mTvJob = null;
    }
}
