/*
 * Binds nineteen views of the report-entry screen into the activity's fields. inject resolves each
 * id through the finder and stops with an error at the first id missing from the source, so the
 * layout must declare every one of them. castView then checks each view against the type the field
 * declares. reset sets the same nineteen fields back to null, so any field added to inject must
 * also be cleared there, or the activity would keep a view after its layout is gone.
 */
package com.share.ibaby.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class AddReportActivity$$ViewInjector<T extends com.share.ibaby.ui.me.AddReportActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The quoted text serves only to name this field in the error raised when the lookup or
        // cast fails.
        view = finder.findRequiredView(source, R.id.tv_hos_name, "field 'mTvHosName'");
        target.mTvHosName = finder.castView(view, R.id.tv_hos_name, "field 'mTvHosName'");
        // Layout containers are bound the same way as text views; the cast succeeds only if the
        // view is an instance of the field's declared type.
        view = finder.findRequiredView(source, R.id.lyt_check_time, "field 'mLytCheckTime'");
        target.mLytCheckTime = finder.castView(view, R.id.lyt_check_time, "field 'mLytCheckTime'");
        view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
        target.mTvUserName = finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
        view = finder.findRequiredView(source, R.id.tv_user_age, "field 'mTvUserAge'");
        target.mTvUserAge = finder.castView(view, R.id.tv_user_age, "field 'mTvUserAge'");
        view = finder.findRequiredView(source, R.id.lyt_cage, "field 'mLytCage'");
        target.mLytCage = finder.castView(view, R.id.lyt_cage, "field 'mLytCage'");
        view = finder.findRequiredView(source, R.id.tv_user_sex, "field 'mTvUserSex'");
        target.mTvUserSex = finder.castView(view, R.id.tv_user_sex, "field 'mTvUserSex'");
        view = finder.findRequiredView(source, R.id.lyt_sex, "field 'mLytSex'");
        target.mLytSex = finder.castView(view, R.id.lyt_sex, "field 'mLytSex'");
        // Each id maps to exactly one field, so et_user_speed and lyt_spend bind two separate
        // views even though they belong to the same part of the form.
        view = finder.findRequiredView(source, R.id.et_user_speed, "field 'mEtUserSpeed'");
        target.mEtUserSpeed = finder.castView(view, R.id.et_user_speed, "field 'mEtUserSpeed'");
        view = finder.findRequiredView(source, R.id.et_add_report_content, "field 'mEtAddReportContent'");
        target.mEtAddReportContent = finder.castView(view, R.id.et_add_report_content, "field 'mEtAddReportContent'");
        // The grid is cast to the field's own type, so the layout must use that class or a
        // subclass of it, or the cast fails here.
        view = finder.findRequiredView(source, R.id.add_note_noScrollgridview, "field 'mAddNoteNoScrollgridview'");
        target.mAddNoteNoScrollgridview = finder.castView(view, R.id.add_note_noScrollgridview, "field 'mAddNoteNoScrollgridview'");
        view = finder.findRequiredView(source, R.id.tv_check_time, "field 'mTvCheckTime'");
        target.mTvCheckTime = finder.castView(view, R.id.tv_check_time, "field 'mTvCheckTime'");
        view = finder.findRequiredView(source, R.id.lyt_hos, "field 'mLytHos'");
        target.mLytHos = finder.castView(view, R.id.lyt_hos, "field 'mLytHos'");
        // The lookups are independent of each other, so their order does not matter; only a
        // missing id or a wrong type stops the binding.
        view = finder.findRequiredView(source, R.id.ad_case_take_picture, "field 'mAdCaseTakePicture'");
        target.mAdCaseTakePicture = finder.castView(view, R.id.ad_case_take_picture, "field 'mAdCaseTakePicture'");
        view = finder.findRequiredView(source, R.id.add_case_voice, "field 'mAddCaseVoice'");
        target.mAddCaseVoice = finder.castView(view, R.id.add_case_voice, "field 'mAddCaseVoice'");
        view = finder.findRequiredView(source, R.id.add_case_bottom_layout, "field 'mAddCaseBottomLayout'");
        target.mAddCaseBottomLayout = finder.castView(view, R.id.add_case_bottom_layout, "field 'mAddCaseBottomLayout'");
        view = finder.findRequiredView(source, R.id.lyt_check_name, "field 'mLytCheckName'");
        target.mLytCheckName = finder.castView(view, R.id.lyt_check_name, "field 'mLytCheckName'");
        view = finder.findRequiredView(source, R.id.lyt_spend, "field 'mLytSpend'");
        target.mLytSpend = finder.castView(view, R.id.lyt_spend, "field 'mLytSpend'");
        // The voice icon and voice button are bound as separate fields from the voice area above.
        view = finder.findRequiredView(source, R.id.icon_voice, "field 'mIconVoice'");
        target.mIconVoice = finder.castView(view, R.id.icon_voice, "field 'mIconVoice'");
        view = finder.findRequiredView(source, R.id.add_case_voice_bt, "field 'mAddCaseVoiceBt'");
        target.mAddCaseVoiceBt = finder.castView(view, R.id.add_case_voice_bt, "field 'mAddCaseVoiceBt'");
    }

    /**
     * Clearing releases only the activity's references; the views themselves stay with their
     * layout until it is discarded.
     */
    @Override public void reset(T target) {
        target.mTvHosName = null;
        target.mLytCheckTime = null;
        target.mTvUserName = null;
        target.mTvUserAge = null;
        target.mLytCage = null;
        target.mTvUserSex = null;
        target.mLytSex = null;
        target.mEtUserSpeed = null;
        target.mEtAddReportContent = null;
        target.mAddNoteNoScrollgridview = null;
        target.mTvCheckTime = null;
        target.mLytHos = null;
        target.mAdCaseTakePicture = null;
        target.mAddCaseVoice = null;
        target.mAddCaseBottomLayout = null;
        target.mLytCheckName = null;
        target.mLytSpend = null;
        target.mIconVoice = null;
        target.mAddCaseVoiceBt = null;
    }
}
