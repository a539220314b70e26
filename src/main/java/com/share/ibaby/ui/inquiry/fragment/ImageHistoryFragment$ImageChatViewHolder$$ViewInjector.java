/*
 * Binds the seven views of one chat-history row holder from its source view: a rounded header
 * image, five text views and a rating bar. inject looks up each id in the source and casts the
 * view to the field's declared type. reset nulls the same seven fields. Each lookup is required,
 * so a row layout missing any of these ids fails at inject instead of leaving a null field.
 */
package com.share.ibaby.ui.inquiry.fragment;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvRoundedImageView;
import com.share.ibaby.R;

public class ImageHistoryFragment$ImageChatViewHolder$$ViewInjector<T extends ImageHistoryFragment.ImageChatViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.ivHeaderImg = (DvRoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_header_img, "field 'ivHeaderImg'"), R.id.iv_header_img, "field 'ivHeaderImg'");
    target.tvHisName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_his_name, "field 'tvHisName'"), R.id.tv_his_name, "field 'tvHisName'");
    target.tvHisInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_his_info, "field 'tvHisInfo'"), R.id.tv_his_info, "field 'tvHisInfo'");
    target.tvHisStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_his_status, "field 'tvHisStatus'"), R.id.tv_his_status, "field 'tvHisStatus'");
    // castView fails, naming this field, if the view under rb_his_point is not a RatingBar.
    target.rbHisPoint = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.rb_his_point, "field 'rbHisPoint'"), R.id.rb_his_point, "field 'rbHisPoint'");
    target.tvHisDes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_his_des, "field 'tvHisDes'"), R.id.tv_his_des, "field 'tvHisDes'");
    target.tvHisTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_his_time, "field 'tvHisTime'"), R.id.tv_his_time, "field 'tvHisTime'");
  }

  /**
   * Nulls exactly the fields that inject set, so the holder keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.ivHeaderImg = null;
    target.tvHisName = null;
    target.tvHisInfo = null;
    target.tvHisStatus = null;
    target.rbHisPoint = null;
    target.tvHisDes = null;
    target.tvHisTime = null;
  }
}
