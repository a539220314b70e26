/*
 * Binds the view with id lv_pull into the activity's mLvPull field during inject, and clears that
 * field again in reset.
 */
package com.share.ibaby.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;

public class ReportActivity$$ViewInjector<T extends ReportActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing lv_pull view makes findRequiredView throw, naming the field.
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'");
    target.mLvPull = (DvListView) finder.castView(view, R.id.lv_pull, "field 'mLvPull'");
  }

  @Override public void reset(T target) {
    target.mLvPull = null;
  }
}
