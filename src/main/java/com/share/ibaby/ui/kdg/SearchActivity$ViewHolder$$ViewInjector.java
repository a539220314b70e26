/*
 * Binds eleven view fields of a SearchActivity.ViewHolder to views found by resource id in a
 * source object, and clears them again. inject looks up each view by id through the Finder, then
 * casts it to the field's declared type. reset sets the same eleven fields to null, so the holder
 * holds no view references until inject runs again.
 */
package com.share.ibaby.ui.kdg;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class SearchActivity$ViewHolder$$ViewInjector<T extends SearchActivity.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * The source is whatever the Finder searches, such as a row's root view. Each id must resolve,
   * because every lookup is required and none is optional.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, and each result is cast before the next lookup
    // overwrites it.
    View view;
    // The quoted text names the field in the error Butter Knife reports when the id is not found.
    view = finder.findRequiredView(source, R.id.iv_food_img, "field 'ivFoodImg'");
    // castView uses the target field's generic type, so a layout view of a different class fails
    // here.
    target.ivFoodImg = finder.castView(view, R.id.iv_food_img, "field 'ivFoodImg'");
    view = finder.findRequiredView(source, R.id.tv_food_name, "field 'tvFoodName'");
    target.tvFoodName = finder.castView(view, R.id.tv_food_name, "field 'tvFoodName'");
    view = finder.findRequiredView(source, R.id.tv_food_des, "field 'tvFoodDes'");
    target.tvFoodDes = finder.castView(view, R.id.tv_food_des, "field 'tvFoodDes'");
    view = finder.findRequiredView(source, R.id.iv_yunma, "field 'ivYunma'");
    target.ivYunma = finder.castView(view, R.id.iv_yunma, "field 'ivYunma'");
    view = finder.findRequiredView(source, R.id.iv_yuezi, "field 'ivYuezi'");
    target.ivYuezi = finder.castView(view, R.id.iv_yuezi, "field 'ivYuezi'");
    view = finder.findRequiredView(source, R.id.iv_furu, "field 'ivFuru'");
    target.ivFuru = finder.castView(view, R.id.iv_furu, "field 'ivFuru'");
    view = finder.findRequiredView(source, R.id.iv_yiner, "field 'ivYiner'");
    target.ivYiner = finder.castView(view, R.id.iv_yiner, "field 'ivYiner'");
    view = finder.findRequiredView(source, R.id.fy_food_view, "field 'fyFoodView'");
    target.fyFoodView = finder.castView(view, R.id.fy_food_view, "field 'fyFoodView'");
    view = finder.findRequiredView(source, R.id.tv_about_title, "field 'tvAboutTitle'");
    target.tvAboutTitle = finder.castView(view, R.id.tv_about_title, "field 'tvAboutTitle'");
    view = finder.findRequiredView(source, R.id.example_text_view, "field 'exampleTextView'");
    target.exampleTextView = finder.castView(view, R.id.example_text_view, "field 'exampleTextView'");
    view = finder.findRequiredView(source, R.id.fy_only_textView, "field 'fyOnlyTextView'");
    target.fyOnlyTextView = finder.castView(view, R.id.fy_only_textView, "field 'fyOnlyTextView'");
  }

  /**
   * Clears exactly the fields that inject set, in the same order. Calling it before inject is
   * harmless.
   */
  @Override public void reset(T target) {
    target.ivFoodImg = null;
    target.tvFoodName = null;
    target.tvFoodDes = null;
    target.ivYunma = null;
    target.ivYuezi = null;
    target.ivFuru = null;
    target.ivYiner = null;
    target.fyFoodView = null;
    target.tvAboutTitle = null;
    target.exampleTextView = null;
    target.fyOnlyTextView = null;
  }
}
