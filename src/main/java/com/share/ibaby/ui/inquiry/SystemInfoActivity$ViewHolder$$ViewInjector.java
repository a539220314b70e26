/*
 * Binds three TextViews to the fields of a SystemInfoActivity.ViewHolder by resource id when
 * inject runs. The views are found under source, which is passed separately from the holder. Reset
 * clears the same three fields.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class SystemInfoActivity$ViewHolder$$ViewInjector<T extends SystemInfoActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // Each lookup must find a view under source and cast it to TextView, or the finder raises an
    // error naming the field.
    target.tvTimes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_times, "field 'tvTimes'"), R.id.tv_times, "field 'tvTimes'");
    target.tvContentInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content_info, "field 'tvContentInfo'"), R.id.tv_content_info, "field 'tvContentInfo'");
    target.tvTipsTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tips_title, "field 'tvTipsTitle'"), R.id.tv_tips_title, "field 'tvTipsTitle'");
  }

  /**
   * Reset nulls exactly the fields that inject assigned.
   */
  @Override public void reset(T target) {
    target.tvTimes = null;
    target.tvContentInfo = null;
    target.tvTipsTitle = null;
  }
}
