/*
 * Looks up five required child views of a remind row by id from the given source and stores each
 * in the matching holder field: title, info, time, tv_line and sb_rec_msg. reset nulls the same
 * five fields, so the holder stops referencing those views.
 */
package com.share.ibaby.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class RemindActivity$ViewHolder$$ViewInjector<T extends com.share.ibaby.ui.me.RemindActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair finds the required view, then casts it to the field's declared type; the one view
    // variable is reused for every lookup.
    view = finder.findRequiredView(source, R.id.tv_remind_titlte, "field 'mTvRemindTitlte'");
    target.mTvRemindTitlte = finder.castView(view, R.id.tv_remind_titlte, "field 'mTvRemindTitlte'");
    view = finder.findRequiredView(source, R.id.tv_remind_info, "field 'mTvRemindInfo'");
    target.mTvRemindInfo = finder.castView(view, R.id.tv_remind_info, "field 'mTvRemindInfo'");
    view = finder.findRequiredView(source, R.id.tv_remind_time, "field 'mTvRemindTime'");
    target.mTvRemindTime = finder.castView(view, R.id.tv_remind_time, "field 'mTvRemindTime'");
    view = finder.findRequiredView(source, R.id.tv_line, "field 'mTvLine'");
    target.mTvLine = finder.castView(view, R.id.tv_line, "field 'mTvLine'");
    view = finder.findRequiredView(source, R.id.sb_rec_msg, "field 'mSbRecMsg'");
    target.mSbRecMsg = finder.castView(view, R.id.sb_rec_msg, "field 'mSbRecMsg'");
  }

  /**
   * Clears exactly the fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.mTvRemindTitlte = null;
    target.mTvRemindInfo = null;
    target.mTvRemindTime = null;
    target.mTvLine = null;
    target.mSbRecMsg = null;
  }
}
