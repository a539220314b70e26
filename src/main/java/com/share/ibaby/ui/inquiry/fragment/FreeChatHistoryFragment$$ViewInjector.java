/*
 * Binds the view with id lv_his_pull, found in the given source, to the target
 * FreeChatHistoryFragment's lvHisPull field; reset sets that field back to null.
 */
package com.share.ibaby.ui.inquiry.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class FreeChatHistoryFragment$$ViewInjector<T extends
        com.share.ibaby.ui.inquiry.fragment.FreeChatHistoryFragment> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing lv_his_pull view makes this call throw, naming lvHisPull, rather than leaving
        // the field null.
        view = finder.findRequiredView(source, R.id.lv_his_pull, "field 'lvHisPull'");
        target.lvHisPull = finder.castView(view, R.id.lv_his_pull, "field 'lvHisPull'");
    }

    public void reset(T target) {
        target.lvHisPull = null;
    }
}
