/*
 * Binds the PhotoView with id photoView into a ShowBigImage activity's mImage field when inject
 * runs, and nulls that field again in reset.
 */
package com.share.ibaby.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;
import com.share.ibaby.widgets.photoview.PhotoView;

public class ShowBigImage$$ViewInjector<T extends ShowBigImage> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photoView, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.photoView, "field 'mImage'");
  }

  @Override public void reset(T target) {
    target.mImage = null;
  }
}
