/*
 * Binds eleven views from a FindDoctorActivity layout to its fields through ButterKnife, and
 * clears them again. inject looks up each id in source through the finder, casts the view to the
 * field's type and stores it on the target. reset sets the same fields back to null. inject needs
 * the layout to already exist in source.
 */
package com.share.ibaby.ui.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.share.ibaby.R;

/**
 * The bound T extends FindDoctorActivity lets this injector serve subclasses too, since it writes
 * only fields that T inherits.
 */
public class FindDoctorActivity$$ViewInjector<T extends FindDoctorActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id makes the finder fail with the quoted field
    // description instead of leaving the field null. castView also fails if the view has another
    // type.
    view = finder.findRequiredView(source, R.id.tv_find_city, "field 'tvFindCity'");
    target.tvFindCity = (TextView) finder.castView(view, R.id.tv_find_city, "field 'tvFindCity'");
    view = finder.findRequiredView(source, R.id.im_find_city, "field 'imFindCity'");
    target.imFindCity = (ImageView) finder.castView(view, R.id.im_find_city, "field 'imFindCity'");
    view = finder.findRequiredView(source, R.id.tv_find_job, "field 'tvFindJob'");
    target.tvFindJob = (TextView) finder.castView(view, R.id.tv_find_job, "field 'tvFindJob'");
    view = finder.findRequiredView(source, R.id.im_find_job, "field 'imFindJob'");
    target.imFindJob = (ImageView) finder.castView(view, R.id.im_find_job, "field 'imFindJob'");
    view = finder.findRequiredView(source, R.id.tv_find_sort, "field 'tvFindSort'");
    target.tvFindSort = (TextView) finder.castView(view, R.id.tv_find_sort, "field 'tvFindSort'");
    view = finder.findRequiredView(source, R.id.im_find_sort, "field 'imFindSort'");
    target.imFindSort = (ImageView) finder.castView(view, R.id.im_find_sort, "field 'imFindSort'");
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    // The view under lv_pull must be a DvListView or a subclass of it for this cast to succeed.
    target.lvPull = (DvListView) finder.castView(view, R.id.lv_pull, "field 'lvPull'");
    view = finder.findRequiredView(source, R.id.ry_find_city, "field 'ryFindCity'");
    target.ryFindCity = (RelativeLayout) finder.castView(view, R.id.ry_find_city, "field 'ryFindCity'");
    view = finder.findRequiredView(source, R.id.ry_find_job, "field 'ryFindJob'");
    target.ryFindJob = (RelativeLayout) finder.castView(view, R.id.ry_find_job, "field 'ryFindJob'");
    view = finder.findRequiredView(source, R.id.ry_find_sort, "field 'ryFindSort'");
    target.ryFindSort = (RelativeLayout) finder.castView(view, R.id.ry_find_sort, "field 'ryFindSort'");
    view = finder.findRequiredView(source, R.id.layout_bar, "field 'layoutBar'");
    target.layoutBar = (LinearLayout) finder.castView(view, R.id.layout_bar, "field 'layoutBar'");
  }

  @Override public void reset(T target) {
    // Clears every field that inject set, so the target holds no views after reset.
    target.tvFindCity = null;
    target.imFindCity = null;
    target.tvFindJob = null;
    target.imFindJob = null;
    target.tvFindSort = null;
    target.imFindSort = null;
    target.lvPull = null;
    target.ryFindCity = null;
    target.ryFindJob = null;
    target.ryFindSort = null;
    target.layoutBar = null;
  }
}
