/*
 * Binds the single mLvPull view of a DoctoListActivity from id lv_pull on inject, and nulls it on
 * reset.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class DoctoListActivity$$ViewInjector<T extends DoctoListActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mLvPull = finder.castView((View) finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'"), R.id.lv_pull, "field 'mLvPull'");
  }

  @Override
  public void reset(T target) {
    target.mLvPull = null;
  }
}
