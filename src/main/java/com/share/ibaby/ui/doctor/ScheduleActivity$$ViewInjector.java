/*
 * Binds eight views of the schedule screen to fields of a ScheduleActivity target through
 * ButterKnife. inject looks up each view by resource id in the source and casts it to the field's
 * type. reset clears the same fields back to null, so inject must run before the activity reads
 * them.
 */
package com.share.ibaby.ui.doctor;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvRoundedImageView;
import com.share.ibaby.R;

/**
 * Sets up the field injection for {@link com.share.ibaby.ui.doctor.ScheduleActivity}.
 */
public class ScheduleActivity$$ViewInjector<T extends com.share.ibaby.ui.doctor.ScheduleActivity>
        implements ButterKnife.Injector<T> {

    /**
     * Every lookup is required: if the source lacks one of these ids, the finder fails with a
     * message naming the field. The layout must therefore contain all eight ids, each holding a
     * view of the matching type.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      target.mImHead = finder.castView(finder.findRequiredView(source, R.id.im_head, "field 'mImHead'"), R.id.im_head, "field 'mImHead'");
      target.mName = finder.castView(finder.findRequiredView(source, R.id.name, "field 'mName'"), R.id.name, "field 'mName'");
      target.mDays = finder.castView(finder.findRequiredView(source, R.id.days, "field 'mDays'"), R.id.days, "field 'mDays'");
      target.mYear = finder.castView(finder.findRequiredView(source, R.id.year, "field 'mYear'"), R.id.year, "field 'mYear'");
      target.gridView = finder.castView(finder.findRequiredView(source, R.id.gridview, "field 'gridView'"), R.id.gridview, "field 'gridView'");
      target.mTvActivity = finder.castView(finder.findRequiredView(source, R.id.tv_activity, "field 'mTvActivity'"), R.id.tv_activity, "field 'mTvActivity'");
      target.mRootLayout = finder.castView(finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'"), R.id.root_layout, "field 'mRootLayout'");
      target.mIvTipsHuaDong = finder.castView(finder.findRequiredView(source, R.id.iv_tips_hua_dong, "field 'mIvTipsHuaDong'"), R.id.iv_tips_hua_dong, "field 'mIvTipsHuaDong'");
    }

    /**
     * Nulls each field that inject filled so the target stops holding references to views of a
     * discarded layout; the views themselves are left untouched.
     */
    @Override
    public void reset(T target) {
      target.mImHead = null;
      target.mName = null;
      target.mDays = null;
      target.mYear = null;
      target.gridView = null;
      target.mTvActivity = null;
      target.mRootLayout = null;
      target.mIvTipsHuaDong = null;
    }
}
