/*
 * Copies the list, pull-to-refresh scroll view and empty-state layout of the target from the given
 * source into its fields. Each lookup is required, so ButterKnife fails the injection if the
 * source lacks any of these ids.
 */
package com.share.ibaby.ui.inquiry.im;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class ChatHistoryFragment$$ViewInjector<T extends com.share.ibaby.ui.inquiry.im.ChatHistoryFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'");
        target.mLvList = finder.castView(view, R.id.lv_list, "field 'mLvList'");
        view = finder.findRequiredView(source, R.id.sl_msg, "field 'mSlMsg'");
        target.mSlMsg = finder.castView(view, R.id.sl_msg, "field 'mSlMsg'");
        view = finder.findRequiredView(source, R.id.lyt_empty, "field 'mLytEmpty'");
        target.mLytEmpty = finder.castView(view, R.id.lyt_empty, "field 'mLytEmpty'");
      }

    /**
     * Nulls the same three fields, so the target stops holding the bound views.
     */
    @Override public void reset(T target) {
        target.mLvList = null;
        target.mSlMsg = null;
        target.mLytEmpty = null;
      }
  }
