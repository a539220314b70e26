/*
 * Binds the search field, cancel label and pull-to-refresh list of a SearchDoctorActivity target
 * to their views by resource id; inject fills the three fields and reset sets them back to null.
 */
package com.share.ibaby.ui.doctor;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;

/**
 * Sets up the field injection for {@link com.share.ibaby.ui.doctor.SearchDoctorActivity}.
 */
public class SearchDoctorActivity$$ViewInjector<T extends com.share.ibaby.ui.doctor.SearchDoctorActivity>
        implements ButterKnife.Injector<T> {

    /**
     * Each id must exist in the source, or the required lookup fails naming the field.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      target.edSerch = finder.castView(finder.findRequiredView(source, R.id.ed_serch, "field 'edSerch'"), R.id.ed_serch, "field 'edSerch'");
      target.tvCancel = finder.castView(finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'"), R.id.tv_cancel, "field 'tvCancel'");
      target.lvPull = finder.castView(finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'"), R.id.lv_pull, "field 'lvPull'");
    }

    /**
     * Clears exactly the fields set by inject.
     */
    @Override
    public void reset(T target) {
      target.edSerch = null;
      target.tvCancel = null;
      target.lvPull = null;
    }
}
