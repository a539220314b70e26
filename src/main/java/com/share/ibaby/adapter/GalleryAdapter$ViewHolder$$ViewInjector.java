/*
 * Binds the six view fields of a GalleryAdapter.ViewHolder to views found by id under a source
 * object, and sets all six back to null on reset, releasing the view references. Each lookup is
 * required: an absent id stops inject with an error from the finder instead of leaving a field
 * null.
 */
package com.share.ibaby.adapter;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class GalleryAdapter$ViewHolder$$ViewInjector<T extends GalleryAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mImageM = finder.castView(finder.findRequiredView(source, R.id.image_m, "field 'mImageM'"), R.id.image_m, "field 'mImageM'");
    target.mMsgDay = finder.castView(finder.findRequiredView(source, R.id.msg_day, "field 'mMsgDay'"), R.id.msg_day, "field 'mMsgDay'");
    target.mFySml = finder.castView(finder.findRequiredView(source, R.id.fy_sml, "field 'mFySml'"), R.id.fy_sml, "field 'mFySml'");
    target.mImageBig = finder.castView(finder.findRequiredView(source, R.id.image_big, "field 'mImageBig'"), R.id.image_big, "field 'mImageBig'");
    target.mMsgBig = finder.castView(finder.findRequiredView(source, R.id.msg_big, "field 'mMsgBig'"), R.id.msg_big, "field 'mMsgBig'");
    target.mFyBig = finder.castView(finder.findRequiredView(source, R.id.fy_big, "field 'mFyBig'"), R.id.fy_big, "field 'mFyBig'");
  }

  @Override public void reset(T target) {
    target.mImageM = null;
    target.mMsgDay = null;
    target.mFySml = null;
    target.mImageBig = null;
    target.mMsgBig = null;
    target.mFyBig = null;
  }
}
