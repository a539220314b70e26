/*
 * Binds views from a schedule screen layout to fields of a ScheduleFragment, then clears them
 * again; inject must run once the layout exists, and reset undoes each assignment inject makes.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvRoundedImageView;
import com.share.ibaby.R;

public class ScheduleFragment$$ViewInjector<T extends ScheduleFragment> implements ButterKnife.Injector<T> {
  /**
   * Looks up each id in source through the finder; findRequiredView fails with the quoted field
   * description when an id is absent, and castView fails likewise when the view has another type,
   * so layout mismatches surface at bind time.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mImHead = (DvRoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.im_head, "field 'mImHead'"), R.id.im_head, "field 'mImHead'");
    target.mName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
    target.mDays = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.days, "field 'mDays'"), R.id.days, "field 'mDays'");
    target.mYear = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.year, "field 'mYear'"), R.id.year, "field 'mYear'");
    target.gridView = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'gridView'"), R.id.gridview, "field 'gridView'");
    target.mTvActivity = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_activity, "field 'mTvActivity'"), R.id.tv_activity, "field 'mTvActivity'");
    target.mRootLayout = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'"), R.id.root_layout, "field 'mRootLayout'");
  }

  /**
   * Nulls every field inject sets so the fragment stops holding views of a discarded layout; any
   * field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mImHead = null;
    target.mName = null;
    target.mDays = null;
    target.mYear = null;
    target.gridView = null;
    target.mTvActivity = null;
    target.mRootLayout = null;
  }
}
