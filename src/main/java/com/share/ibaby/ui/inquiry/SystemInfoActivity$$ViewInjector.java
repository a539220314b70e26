/*
 * Binds the pull-to-refresh list of a SystemInfoActivity to its lvPull field by resource id, and
 * reset clears it again.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;

public class SystemInfoActivity$$ViewInjector<T extends SystemInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // The lookup is required, so a layout without lv_pull fails here instead of leaving lvPull
    // null.
    target.lvPull = (DvListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'"), R.id.lv_pull, "field 'lvPull'");
  }

  @Override public void reset(T target) {
    target.lvPull = null;
  }
}
