/*
 * Binds the two view fields of PartInFreeRobActivity.ViewHold from a source, and clears them again
 * in reset.
 */
package com.share.ibaby.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class PartInFreeRobActivity$ViewHold$$ViewInjector<T extends PartInFreeRobActivity.ViewHold> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name differs from the id name, so the quoted description names the field rather
    // than the id.
    view = finder.findRequiredView(source, R.id.im_circle_pic, "field 'imaskImage'");
    target.imaskImage = finder.castView(view, R.id.im_circle_pic, "field 'imaskImage'");
    view = finder.findRequiredView(source, R.id.tv_mom_name, "field 'tvMomName'");
    target.tvMomName = finder.castView(view, R.id.tv_mom_name, "field 'tvMomName'");
  }

  /**
   * Nulls both fields so the holder drops its view references.
   */
  @Override public void reset(T target) {
    target.imaskImage = null;
    target.tvMomName = null;
  }
}
