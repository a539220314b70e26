/*
 * Binds the five views of one WeiBoInfoActivity.ViewHolder. inject finds each view by id under
 * source and casts it into the holder's field, and reset nulls the same five fields.
 */
package com.share.ibaby.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class WeiBoInfoActivity$ViewHolder$$ViewInjector<T extends com.share.ibaby.ui.doctor.WeiBoInfoActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking any of these ids ends binding with an error
    // naming the field from the description string.
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.imUserHead = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_dotName, "field 'tvDotName'");
    target.tvDotName = finder.castView(view, R.id.tv_dotName, "field 'tvDotName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_reply_it, "field 'tvReplyIt'");
    target.tvReplyIt = finder.castView(view, R.id.tv_reply_it, "field 'tvReplyIt'");
    view = finder.findRequiredView(source, R.id.tv_reply_text, "field 'tvReplyText'");
    target.tvReplyText = finder.castView(view, R.id.tv_reply_text, "field 'tvReplyText'");
  }

  /**
   * Clears exactly the five fields inject assigns, dropping the holder's references to the views.
   */
  @Override public void reset(T target) {
    target.imUserHead = null;
    target.tvDotName = null;
    target.tvTime = null;
    target.tvReplyIt = null;
    target.tvReplyText = null;
  }
}
