/*
 * Binds three views from source to fields of a MainPagerActivity by resource id, and clears them
 * again; reset nulls exactly the fields that inject sets.
 */
package com.share.ibaby.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;
import com.share.ibaby.widgets.MyRadioGroup;

/**
 * A class file used internally by ButterKnife to inject views for {@link com.share.ibaby.ui.main.MainPagerActivity}.
 */
public class MainPagerActivity$$ViewInjector<T extends com.share.ibaby.ui.main.MainPagerActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails instead of returning null when an id is missing, and castView checks
   * the view's type; the quoted field name labels either failure.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.lytMainPage = (LinearLayout) finder.castView((View) finder.findRequiredView(
            source, R.id.lyt_main_page, "field 'lytMainPage'"), R.id.lyt_main_page, "field 'lytMainPage'");
        target.rgGroup = (MyRadioGroup) finder.castView((View) finder.findRequiredView(
            source, R.id.rg_group, "field 'rgGroup'"), R.id.rg_group, "field 'rgGroup'");
        target.tvBad = (TextView) finder.castView((View) finder.findRequiredView(
            source, R.id.tv_bad, "field 'tvBad'"), R.id.tv_bad, "field 'tvBad'");
  }

  /**
   * Dropping these references lets the views be released while the target stays alive.
   */
  @Override public void reset(T target) {
    target.lytMainPage = null;
    target.rgGroup = null;
    target.tvBad = null;
  }
}
