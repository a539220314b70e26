/*
 * Binds PhotoBrowseActivity's mViewpager to the viewpager view during ButterKnife injection,
 * casting it to ViewPagerFixed and failing if the view is missing, and sets the field back to null
 * on reset.
 */
package com.share.ibaby.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;
import com.share.ibaby.widgets.ViewPagerFixed;

public class PhotoBrowseActivity$$ViewInjector<T extends PhotoBrowseActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        target.mViewpager = (ViewPagerFixed) finder.castView(view, R.id.viewpager, "field 'mViewpager'");
    }

    @Override public void reset(T target) {
        target.mViewpager = null;
    }
}
