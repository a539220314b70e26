/*
 * Binds the seven view fields of a CommentActivity.ViewHolder to views found under a source object
 * by resource id, and clears them again. Call inject before the holder's fields are read; reset
 * sets the same fields back to null so the holder keeps no views.
 */
package com.share.ibaby.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class CommentActivity$ViewHolder$$ViewInjector<T extends CommentActivity.ViewHolder>
    implements ButterKnife.Injector<T> {

  /**
   * For each field, findRequiredView looks the id up under source and castView converts the result
   * to the field's type; the quoted field name is the text passed for reporting a lookup or cast
   * failure.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_head, "field 'mImHead'");
    target.mImHead = finder.castView(view, R.id.im_head, "field 'mImHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_replay, "field 'mTvReplay'");
    target.mTvReplay = finder.castView(view, R.id.tv_replay, "field 'mTvReplay'");
    view = finder.findRequiredView(source, R.id.ig_reply, "field 'mIgReply'");
    target.mIgReply = finder.castView(view, R.id.ig_reply, "field 'mIgReply'");
    view = finder.findRequiredView(source, R.id.tv_centox, "field 'mTvCentox'");
    target.mTvCentox = finder.castView(view, R.id.tv_centox, "field 'mTvCentox'");
    view = finder.findRequiredView(source, R.id.lin, "field 'mLin'");
    target.mLin = finder.castView(view, R.id.lin, "field 'mLin'");
  }

  /**
   * Clears exactly the fields inject sets, so both lists must be changed together.
   */
  @Override public void reset(T target) {
    target.mImHead = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.mTvReplay = null;
    target.mIgReply = null;
    target.mTvCentox = null;
    target.mLin = null;
  }
}
