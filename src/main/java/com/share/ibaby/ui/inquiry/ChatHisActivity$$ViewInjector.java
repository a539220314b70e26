/*
 * Binds ChatHisActivity's button21 RadioButton and its DvSegmentedGroup from the layout by
 * resource id when inject runs, failing with the quoted field name if either view is missing.
 * reset sets both fields back to null.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvSegmentedGroup;
import com.share.ibaby.R;

public class ChatHisActivity$$ViewInjector<T extends com.share.ibaby.ui.inquiry.ChatHisActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.button21 = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.button21, "field 'button21'"), R.id.button21, "field 'button21'");
        target.dsgLayout = (DvSegmentedGroup) finder.castView((View) finder.findRequiredView(source, R.id.dsg_layout, "field 'dsgLayout'"), R.id.dsg_layout, "field 'dsgLayout'");
  }

  @Override public void reset(T target) {
    target.button21 = null;
    target.dsgLayout = null;
  }
}
