/*
 * Binds the fragment's grid field to the view with id gv_pull on inject, and clears it on reset so
 * the fragment stops holding the view.
 */
package com.share.ibaby.ui.kdg;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;
import com.share.ibaby.widgets.GridViewWithHeaderAndFooter;

public class KdgFragment$$ViewInjector<T extends com.share.ibaby.ui.kdg.KdgFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text names the field in the error raised when no such view exists.
    view = finder.findRequiredView(source, R.id.gv_pull, "field 'mGvPull'");
    target.mGvPull = finder.castView(view, R.id.gv_pull, "field 'mGvPull'");
  }

  @Override public void reset(T target) {
    target.mGvPull = null;
  }
}
