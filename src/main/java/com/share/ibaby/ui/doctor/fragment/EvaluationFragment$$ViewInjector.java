/*
 * Binds the evaluation fragment's list from id auto_list into autoList, and nulls it on reset so
 * the fragment keeps no stale view.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class EvaluationFragment$$ViewInjector<T extends com.share.ibaby.ui.doctor.fragment.EvaluationFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Throws, naming autoList, if the view is missing or is not a ListView.
        target.autoList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.auto_list, "field 'autoList'"), R.id.auto_list, "field 'autoList'");
    }

    @Override
    public void reset(T target) {
        target.autoList = null;
    }
}
