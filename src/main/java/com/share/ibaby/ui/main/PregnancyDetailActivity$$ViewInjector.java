/*
 * Looks up the view with id lv_pull in the given source, casts it to DvListView and stores it in
 * the activity's mLvPull field; reset sets that field back to null.
 */
package com.share.ibaby.ui.main;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;

public class PregnancyDetailActivity$$ViewInjector<T extends PregnancyDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mLvPull = (DvListView) finder.castView(finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'"), R.id.lv_pull, "field 'mLvPull'");
  }

  @Override public void reset(T target) {
    target.mLvPull = null;
  }
}
