/*
 * Binds the views of BaiduMapActivity's layout to its injected fields and clears them again.
 * inject looks up each view by resource id in the given source through the ButterKnife finder. It
 * casts the view to the field's declared type and stores it on the target, and reset sets the same
 * seven fields back to null. Every lookup is required, so inject must run after the layout is set.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;

public class BaiduMapActivity$$ViewInjector<T extends com.share.ibaby.ui.inquiry.BaiduMapActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field name is used only in the failure message. The id is passed again to
        // castView so a view of the wrong type is reported against its id.
        target.mImVack = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_vack, "field 'mImVack'"), R.id.im_vack, "field 'mImVack'");
        target.mRelBack = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rel_back, "field 'mRelBack'"), R.id.rel_back, "field 'mRelBack'");
        target.mTvOther = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_other, "field 'mTvOther'"), R.id.tv_other, "field 'mTvOther'");
        target.mEdSearch = (DvClearEditText) finder.castView((View) finder.findRequiredView(source, R.id.ed_search, "field 'mEdSearch'"), R.id.ed_search, "field 'mEdSearch'");
        target.mImMapSearch = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_map_search, "field 'mImMapSearch'"), R.id.im_map_search, "field 'mImMapSearch'");
        target.mRySearchEdit = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ry_search_edit, "field 'mRySearchEdit'"), R.id.ry_search_edit, "field 'mRySearchEdit'");
        target.mTvMapTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_map_title, "field 'mTvMapTitle'"), R.id.tv_map_title, "field 'mTvMapTitle'");
  }

  /**
   * Drops the view references held by the target; the fields stay null until inject runs again.
   */
  @Override public void reset(T target) {
    target.mImVack = null;
    target.mRelBack = null;
    target.mTvOther = null;
    target.mEdSearch = null;
    target.mImMapSearch = null;
    target.mRySearchEdit = null;
    target.mTvMapTitle = null;
  }
}
