/*
 * Fills the four views of one evaluation row holder (phone, rating bar, comment text and time)
 * from the row view passed as source, and clears them on reset.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class EvaluationFragment$ViewHold$$ViewInjector<T extends com.share.ibaby.ui.doctor.fragment.EvaluationFragment.ViewHold> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // The source is the inflated row, so the ids resolve inside that row only; a missing or
        // wrongly typed view throws with the field named.
        target.tvPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"), R.id.tv_phone, "field 'tvPhone'");
        target.rbBodyChangePoint = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.rb_body_change_point, "field 'rbBodyChangePoint'"), R.id.rb_body_change_point, "field 'rbBodyChangePoint'");
        target.tvPjInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_pj_info, "field 'tvPjInfo'"), R.id.tv_pj_info, "field 'tvPjInfo'");
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    }

    @Override
    public void reset(T target) {
        // Until inject runs again, bindData on this holder would meet null fields.
        target.tvPhone = null;
        target.rbBodyChangePoint = null;
        target.tvPjInfo = null;
        target.tvTime = null;
    }
}
