/*
 * Fills a DoctoListActivity.ViewHolder with the head image, name, hospital and job views found by
 * id in the source, and reset nulls the same four fields.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class DoctoListActivity$ViewHolder$$ViewInjector<T extends DoctoListActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // If any of the four ids is missing from source, the lookup fails with an error naming the
    // field, so the layout searched must contain all four.
    target.mImUserHead = finder.castView((View) finder.findRequiredView(source, R.id.im_userHead, "field 'mImUserHead'"), R.id.im_userHead, "field 'mImUserHead'");
    target.mTvName = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
    target.mTvHospital = finder.castView((View) finder.findRequiredView(source, R.id.tv_hospital, "field 'mTvHospital'"), R.id.tv_hospital, "field 'mTvHospital'");
    target.mTvJob = finder.castView((View) finder.findRequiredView(source, R.id.tv_job, "field 'mTvJob'"), R.id.tv_job, "field 'mTvJob'");
  }

  @Override
  public void reset(T target) {
    target.mImUserHead = null;
    target.mTvName = null;
    target.mTvHospital = null;
    target.mTvJob = null;
  }
}
