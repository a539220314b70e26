/*
 * Binds the view fields of an AllDynamicActivity.ViewHold, one list row showing a user's post, to
 * the views found under their layout ids through ButterKnife, and clears them again. A holder is
 * expected to go through inject once before its fields are read, and reset drops the view
 * references when the row is no longer bound.
 */
package com.share.ibaby.ui.me;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class AllDynamicActivity$ViewHold$$ViewInjector<T extends AllDynamicActivity.ViewHold> implements ButterKnife.Injector<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of the ten ids fails at
   * once. The quoted field text becomes the error message, naming the field that could not be
   * bound. castView then converts the found View to the declared type of the field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.imUserHead = finder.castView(finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'"), R.id.im_userHead, "field 'imUserHead'");
    target.tvDotName = finder.castView(finder.findRequiredView(source, R.id.tv_dotName, "field 'tvDotName'"), R.id.tv_dotName, "field 'tvDotName'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvDeparment = finder.castView(finder.findRequiredView(source, R.id.tv_deparment, "field 'tvDeparment'"), R.id.tv_deparment, "field 'tvDeparment'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvFeedInfo = finder.castView(finder.findRequiredView(source, R.id.tv_feed_info, "field 'tvFeedInfo'"), R.id.tv_feed_info, "field 'tvFeedInfo'");
    target.lyImageTop = finder.castView(finder.findRequiredView(source, R.id.ly_image_top, "field 'lyImageTop'"), R.id.ly_image_top, "field 'lyImageTop'");
    target.lyImageBottom = finder.castView(finder.findRequiredView(source, R.id.ly_image_bottom, "field 'lyImageBottom'"), R.id.ly_image_bottom, "field 'lyImageBottom'");
    target.cbSupper = finder.castView(finder.findRequiredView(source, R.id.cb_supper, "field 'cbSupper'"), R.id.cb_supper, "field 'cbSupper'");
    target.tvReplyNumber = finder.castView(finder.findRequiredView(source, R.id.tv_reply_number, "field 'tvReplyNumber'"), R.id.tv_reply_number, "field 'tvReplyNumber'");
  }

  /**
   * Sets all ten fields back to null, the same set inject fills, so the holder keeps no views
   * alive after unbinding.
   */
  @Override public void reset(T target) {
    target.imUserHead = null;
    target.tvDotName = null;
    target.tvTime = null;
    target.tvDeparment = null;
    target.tvTitle = null;
    target.tvFeedInfo = null;
    target.lyImageTop = null;
    target.lyImageBottom = null;
    target.cbSupper = null;
    target.tvReplyNumber = null;
  }
}
