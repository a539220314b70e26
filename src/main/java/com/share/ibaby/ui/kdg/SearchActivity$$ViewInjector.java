/*
 * Binds three views of a SearchActivity to its fields by resource id through ButterKnife's finder,
 * and clears those fields again on reset.
 */
package com.share.ibaby.ui.kdg;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class SearchActivity$$ViewInjector<T extends SearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so injection fails if the layout lacks any of these ids; castView
    // then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ed_serch, "field 'edSerch'");
    target.edSerch = finder.castView(view, R.id.ed_serch, "field 'edSerch'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    target.lvPull = finder.castView(view, R.id.lv_pull, "field 'lvPull'");
  }

  /**
   * Clears the same three fields that inject set, so the target no longer holds these views.
   */
  @Override public void reset(T target) {
    target.edSerch = null;
    target.tvCancel = null;
    target.lvPull = null;
  }
}
