/*
 * Binds the order list screen's pull-to-refresh list and tab layout into the activity's fields.
 * inject finds each view by id, failing if one is missing, then casts it to the field's type;
 * reset clears the same two fields.
 */
package com.share.ibaby.ui.me;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;

public class OrderListActivity$$ViewInjector<T extends OrderListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    target.lvPull = finder.castView(view, R.id.lv_pull, "field 'lvPull'");
    view = finder.findRequiredView(source, R.id.tly_order_list_top, "field 'tlyOrderListTop'");
    target.tlyOrderListTop = finder.castView(view, R.id.tly_order_list_top, "field 'tlyOrderListTop'");
  }

  /**
   * Nulls exactly the fields inject assigned, so the activity stops referencing those views.
   */
  @Override public void reset(T target) {
    target.lvPull = null;
    target.tlyOrderListTop = null;
  }
}
