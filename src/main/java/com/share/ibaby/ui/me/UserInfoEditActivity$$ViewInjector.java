/*
 * Binds the views of a profile edit screen to fields of UserInfoEditActivity and later clears
 * them. inject finds each required view in source by resource id, casts it to the field's widget
 * type and assigns it to the target. reset nulls the same nine fields. inject must run before the
 * target reads those fields, and reset drops the view references once they are no longer needed.
 */
package com.share.ibaby.ui.me;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class UserInfoEditActivity$$ViewInjector<T extends UserInfoEditActivity> implements ButterKnife.Injector<T> {
    /**
     * source is the object the finder searches, such as the activity or a root view. The single
     * local view is reused for each lookup.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // field name goes into that error. A layout without et_nick_name therefore stops binding
        // here.
        view = finder.findRequiredView(source, R.id.et_nick_name, "field 'mEtNickName'");
        // castView reports the id and field name if the found view is not an EditText.
        target.mEtNickName = (EditText) finder.castView(view, R.id.et_nick_name, "field 'mEtNickName'");
        view = finder.findRequiredView(source, R.id.tv_due_status, "field 'mTvDueStatus'");
        target.mTvDueStatus = (TextView) finder.castView(view, R.id.tv_due_status, "field 'mTvDueStatus'");
        view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
        target.mTvAge = (TextView) finder.castView(view, R.id.tv_age, "field 'mTvAge'");
        view = finder.findRequiredView(source, R.id.ryt_choice_age, "field 'mRytChoiceAge'");
        target.mRytChoiceAge = (RelativeLayout) finder.castView(view, R.id.ryt_choice_age, "field 'mRytChoiceAge'");
        view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
        target.mTvLocation = (TextView) finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
        view = finder.findRequiredView(source, R.id.tv_hospital, "field 'mTvHospital'");
        target.mTvHospital = (TextView) finder.castView(view, R.id.tv_hospital, "field 'mTvHospital'");
        view = finder.findRequiredView(source, R.id.rlt_choice_hosp, "field 'mRltChoiceHosp'");
        target.mRltChoiceHosp = (RelativeLayout) finder.castView(view, R.id.rlt_choice_hosp, "field 'mRltChoiceHosp'");
        view = finder.findRequiredView(source, R.id.tv_due_date, "field 'mTvDueDate'");
        target.mTvDueDate = (TextView) finder.castView(view, R.id.tv_due_date, "field 'mTvDueDate'");
        view = finder.findRequiredView(source, R.id.rlt_due_date, "field 'mRltDueDate'");
        target.mRltDueDate = (RelativeLayout) finder.castView(view, R.id.rlt_due_date, "field 'mRltDueDate'");
    }

    /**
     * Nulls exactly the fields that inject assigns, so a field added to inject needs a matching
     * line here.
     */
    @Override public void reset(T target) {
        target.mEtNickName = null;
        target.mTvDueStatus = null;
        target.mTvAge = null;
        target.mRytChoiceAge = null;
        target.mTvLocation = null;
        target.mTvHospital = null;
        target.mRltChoiceHosp = null;
        target.mTvDueDate = null;
        target.mRltDueDate = null;
    }
}
