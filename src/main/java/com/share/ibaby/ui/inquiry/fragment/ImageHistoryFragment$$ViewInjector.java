/*
 * Binds the fragment's pull-to-refresh list field from the source view on inject, and nulls that
 * field on reset.
 */
package com.share.ibaby.ui.inquiry.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;

public class ImageHistoryFragment$$ViewInjector<T extends ImageHistoryFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the source has no R.id.lv_his_pull view, and the quoted field
    // name labels that error.
    target.lvHisPull = (DvListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_his_pull, "field 'lvHisPull'"), R.id.lv_his_pull, "field 'lvHisPull'");
  }

  @Override public void reset(T target) {
    target.lvHisPull = null;
  }
}
