/*
 * Looks up the lv_pull view in the given source and stores it in the activity's mLvPull field, and
 * reset sets it back to null.
 */
package com.share.ibaby.ui.kdg;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;

public class KdgTypeThreeActivity$$ViewInjector<T extends KdgTypeThreeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'");
    target.mLvPull = finder.castView(view, R.id.lv_pull, "field 'mLvPull'");
  }

  /**
   * Drops the reference so the activity no longer holds the list view after unbinding.
   */
  @Override public void reset(T target) {
    target.mLvPull = null;
  }
}
