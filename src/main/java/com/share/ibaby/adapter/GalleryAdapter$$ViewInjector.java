/*
 * Binds the mDay field of a GalleryAdapter to the required view with id day on inject, and sets it
 * back to null on reset.
 */
package com.share.ibaby.adapter;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class GalleryAdapter$$ViewInjector<T extends GalleryAdapter> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mDay = finder.castView(finder.findRequiredView(source, R.id.day, "field 'mDay'"), R.id.day, "field 'mDay'");
  }

  @Override public void reset(T target) {
    target.mDay = null;
  }
}
