/*
 * Fills the four text fields of a DrinkWaterActivity.viewHolder from the views under their ids
 * using ButterKnife, and nulls them on reset. Each id is required, so a layout lacking one fails
 * during inject rather than later at use.
 */
package com.share.ibaby.ui.me;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class DrinkWaterActivity$viewHolder$$ViewInjector<T extends DrinkWaterActivity.viewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTvWaterTitle = finder.castView(finder.findRequiredView(source, R.id.tv_water_title, "field 'mTvWaterTitle'"), R.id.tv_water_title, "field 'mTvWaterTitle'");
    target.mTvWaterTime = finder.castView(finder.findRequiredView(source, R.id.tv_water_time, "field 'mTvWaterTime'"), R.id.tv_water_time, "field 'mTvWaterTime'");
    target.mTvWaterSelecrt = finder.castView(finder.findRequiredView(source, R.id.tv_water_selecrt, "field 'mTvWaterSelecrt'"), R.id.tv_water_selecrt, "field 'mTvWaterSelecrt'");
    target.mTvWaterInfo = finder.castView(finder.findRequiredView(source, R.id.tv_water_info, "field 'mTvWaterInfo'"), R.id.tv_water_info, "field 'mTvWaterInfo'");
  }

  /**
   * Clears the same four fields inject assigned, releasing the holder's references to the row's
   * views.
   */
  @Override public void reset(T target) {
    target.mTvWaterTitle = null;
    target.mTvWaterTime = null;
    target.mTvWaterSelecrt = null;
    target.mTvWaterInfo = null;
  }
}
