/*
 * Looks up the lsComposer view in the given source and stores it in the activity's mLsComposer
 * field, and reset clears that field again.
 */
package com.share.ibaby.ui.kdg;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;
import com.share.ibaby.widgets.SosUniversalListView;

public class KdgTypeFiveActivity$$ViewInjector<T extends KdgTypeFiveActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If no view has this id, the finder throws instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.lsComposer, "field 'mLsComposer'");
    target.mLsComposer = finder.castView(view, R.id.lsComposer, "field 'mLsComposer'");
  }

  @Override public void reset(T target) {
    target.mLsComposer = null;
  }
}
