/*
 * Binds the list view with id lv_pull from the given source into the target activity's mLvPull
 * field; reset clears that field again.
 */
package com.share.ibaby.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class RemindActivity$$ViewInjector<T extends com.share.ibaby.ui.me.RemindActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted description names the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'");
    target.mLvPull = finder.castView(view, R.id.lv_pull, "field 'mLvPull'");
  }

  @Override public void reset(T target) {
    target.mLvPull = null;
  }
}
