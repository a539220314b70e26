/*
 * Binds four views from source to fields of a FoodListActivity target by resource id, and sets
 * those fields back to null on reset.
 */
package com.share.ibaby.ui.kdg;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class FoodListActivity$$ViewInjector<T extends com.share.ibaby.ui.kdg.FoodListActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a missing id fails with the quoted field description; the
        // cast then fits the view to the field's type.
        target.mIvBack = finder.castView(finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'"), R.id.iv_back, "field 'mIvBack'");
        target.mTvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'"), R.id.tv_title, "field 'mTvTitle'");
        target.mEtSearchFood = finder.castView(finder.findRequiredView(source, R.id.et_search_food, "field 'mEtSearchFood'"), R.id.et_search_food, "field 'mEtSearchFood'");
        target.mFoodDvList = finder.castView(finder.findRequiredView(source, R.id.food_dv_list, "field 'mFoodDvList'"), R.id.food_dv_list, "field 'mFoodDvList'");
    }

    @Override
    public void reset(T target) {
        // After reset, the target holds no view references.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mEtSearchFood = null;
        target.mFoodDvList = null;
    }
}
