/*
 * Fills a list-row holder's six view fields from a row view. inject looks up each id in the
 * source, casts the view to an ImageView or TextView and stores it, and reset nulls all six
 * fields. inject must run on an inflated row before the holder's fields are read.
 */
package com.share.ibaby.ui.main;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class PregnancyDetailActivity$ViewHolder$$ViewInjector<T extends PregnancyDetailActivity.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a row layout missing any of these ids fails here instead of
   * leaving a null field; the quoted string names that field in the failure.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mImAdapterIcon = (ImageView) finder.castView(finder.findRequiredView(source, R.id.im_adapter_icon, "field 'mImAdapterIcon'"), R.id.im_adapter_icon, "field 'mImAdapterIcon'");
    target.mTvAdapterName = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_adapter_name, "field 'mTvAdapterName'"), R.id.tv_adapter_name, "field 'mTvAdapterName'");
    target.mTvAdapterTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_adapter_title, "field 'mTvAdapterTitle'"), R.id.tv_adapter_title, "field 'mTvAdapterTitle'");
    target.mTvAdapterInfo = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_adapter_info, "field 'mTvAdapterInfo'"), R.id.tv_adapter_info, "field 'mTvAdapterInfo'");
    target.mTvAdapterImage = (ImageView) finder.castView(finder.findRequiredView(source, R.id.tv_adapter_image, "field 'mTvAdapterImage'"), R.id.tv_adapter_image, "field 'mTvAdapterImage'");
    target.mTvAdapterDetail = (TextView) finder.castView(finder.findRequiredView(source, R.id.tv_adapter_detail, "field 'mTvAdapterDetail'"), R.id.tv_adapter_detail, "field 'mTvAdapterDetail'");
  }

  /**
   * Clearing these references lets the holder stop pointing at the row's views.
   */
  @Override public void reset(T target) {
    target.mImAdapterIcon = null;
    target.mTvAdapterName = null;
    target.mTvAdapterTitle = null;
    target.mTvAdapterInfo = null;
    target.mTvAdapterImage = null;
    target.mTvAdapterDetail = null;
  }
}
