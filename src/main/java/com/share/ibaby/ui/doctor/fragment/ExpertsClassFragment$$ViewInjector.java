/*
 * Binds the experts-class fragment's list, an AutoHightListView, from id auto_list, and nulls it
 * on reset.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;
import com.share.ibaby.widgets.AutoHightListView;

public class ExpertsClassFragment$$ViewInjector<T extends com.share.ibaby.ui.doctor.fragment.ExpertsClassFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Throws, naming the field, if the view is missing or is of another type.
        target.autoList = (AutoHightListView) finder.castView((View) finder.findRequiredView(source, R.id.auto_list, "field 'autoList'"), R.id.auto_list, "field 'autoList'");
    }

    @Override
    public void reset(T target) {
        target.autoList = null;
    }
}
