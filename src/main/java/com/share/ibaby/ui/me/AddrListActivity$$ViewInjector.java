/*
 * Binds the single DvListView with id lv_pull onto an AddrListActivity's lvPull field, failing if
 * that view is absent or of another type; reset clears it.
 */
package com.share.ibaby.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;

public class AddrListActivity$$ViewInjector<T extends AddrListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
        target.lvPull = (DvListView) finder.castView(view, R.id.lv_pull, "field 'lvPull'");
    }

    @Override
    public void reset(T target) {
        target.lvPull = null;
    }
}
