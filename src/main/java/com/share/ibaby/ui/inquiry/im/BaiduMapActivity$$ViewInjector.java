/*
 * Binds seven views of BaiduMapActivity to its fields by resource id, and clears them again.
 * inject looks up each required view in source through the finder, casts it to the field's type
 * and stores it on target. reset sets the same fields back to null so the activity stops holding
 * the views.
 */
package com.share.ibaby.ui.inquiry.im;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;

public class BaiduMapActivity$$ViewInjector<T extends BaiduMapActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so an id that is absent from the layout fails at once, and the error
   * carries the quoted field name. The cast then follows the declared type of the field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im_vack, "field 'mImVack'");
    target.mImVack = finder.castView(view, R.id.im_vack, "field 'mImVack'");
    view = finder.findRequiredView(source, R.id.rel_back, "field 'mRelBack'");
    target.mRelBack = finder.castView(view, R.id.rel_back, "field 'mRelBack'");
    view = finder.findRequiredView(source, R.id.tv_other, "field 'mTvOther'");
    target.mTvOther = finder.castView(view, R.id.tv_other, "field 'mTvOther'");
    view = finder.findRequiredView(source, R.id.ed_search, "field 'mEdSearch'");
    target.mEdSearch = finder.castView(view, R.id.ed_search, "field 'mEdSearch'");
    view = finder.findRequiredView(source, R.id.im_map_search, "field 'mImMapSearch'");
    target.mImMapSearch = finder.castView(view, R.id.im_map_search, "field 'mImMapSearch'");
    view = finder.findRequiredView(source, R.id.ry_search_edit, "field 'mRySearchEdit'");
    target.mRySearchEdit = finder.castView(view, R.id.ry_search_edit, "field 'mRySearchEdit'");
    view = finder.findRequiredView(source, R.id.tv_map_title, "field 'mTvMapTitle'");
    target.mTvMapTitle = finder.castView(view, R.id.tv_map_title, "field 'mTvMapTitle'");
  }

  /**
   * Nulls exactly the seven fields that inject set, in the same order.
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
