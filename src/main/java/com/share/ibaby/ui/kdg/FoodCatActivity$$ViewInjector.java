/*
 * Copies the back icon, title, food search field and food grid views of the target from the given
 * source into its fields through ButterKnife. Every lookup is required, so a layout without any
 * one of these ids fails at injection, before the activity uses the fields.
 */
package com.share.ibaby.ui.kdg;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class FoodCatActivity$$ViewInjector<T extends com.share.ibaby.ui.kdg.FoodCatActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.et_search_food, "field 'mEtSearchFood'");
        target.mEtSearchFood = finder.castView(view, R.id.et_search_food, "field 'mEtSearchFood'");
        view = finder.findRequiredView(source, R.id.food_dv_grid, "field 'mFoodDvGrid'");
        target.mFoodDvGrid = finder.castView(view, R.id.food_dv_grid, "field 'mFoodDvGrid'");
      }

    /**
     * Nulls all four bound fields, so the activity no longer holds the bound views after reset.
     */
    @Override public void reset(T target) {
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mEtSearchFood = null;
        target.mFoodDvGrid = null;
      }
  }
