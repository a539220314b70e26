/*
 * Binds the three views of SelectLocationActivity by id: inject looks each one up in the given
 * source and casts it into the matching target field, and reset clears those fields again.
 */
package com.share.ibaby.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class SelectLocationActivity$$ViewInjector<T extends com.share.ibaby.ui.SelectLocationActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids makes ButterKnife fail with an
   * error naming the quoted field; the cast yields the field's declared type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_location_text, "field 'tvLocationText'");
    target.tvLocationText = finder.castView(view, R.id.tv_location_text, "field 'tvLocationText'");
    view = finder.findRequiredView(source, R.id.rootcategory, "field 'rootcategory'");
    target.rootcategory = finder.castView(view, R.id.rootcategory, "field 'rootcategory'");
    view = finder.findRequiredView(source, R.id.childcategory, "field 'childcategory'");
    target.childcategory = finder.castView(view, R.id.childcategory, "field 'childcategory'");
  }

  @Override public void reset(T target) {
    target.tvLocationText = null;
    target.rootcategory = null;
    target.childcategory = null;
  }
}
