/*
 * Looks up the two list views of a SearchByHospActivity by resource id and stores them in its
 * fields when inject runs. Reset sets both fields to null so the activity stops referencing those
 * views.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class SearchByHospActivity$$ViewInjector<T extends SearchByHospActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    // The description string names the field in the error the finder raises if the id is missing
    // or the view is not a ListView.
    target.mLvCityList = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_city_list, "field 'mLvCityList'"), R.id.lv_city_list, "field 'mLvCityList'");
    target.mLvHosp = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_hosp, "field 'mLvHosp'"), R.id.lv_hosp, "field 'mLvHosp'");
  }

  @Override public void reset(T target) {
    target.mLvCityList = null;
    target.mLvHosp = null;
  }
}
