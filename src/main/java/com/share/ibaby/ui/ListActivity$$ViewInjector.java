/*
 * Binds ListActivity's mLsView to the ls_view view when ButterKnife injects it, failing if that
 * view is absent, and clears the field on reset.
 */
package com.share.ibaby.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class ListActivity$$ViewInjector<T extends ListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ls_view, "field 'mLsView'");
        target.mLsView = finder.castView(view, R.id.ls_view, "field 'mLsView'");
    }

    @Override public void reset(T target) {
        target.mLsView = null;
    }
}
