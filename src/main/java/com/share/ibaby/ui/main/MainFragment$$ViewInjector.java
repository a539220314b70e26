/*
 * Fills a MainFragment's view fields from a layout and clears them again, through the ButterKnife
 * Injector contract. inject looks up each of eighteen views by resource id in the given source and
 * casts it to the type of the matching field, and reset sets those same eighteen fields back to
 * null. inject must run before the fragment reads any of these fields, and after reset the fields
 * stay null until inject runs again.
 */
package com.share.ibaby.ui.main;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvRoundedImageView;
import com.share.ibaby.R;

/**
 * MainFragment的视图索引类
 *
 * @包名 com.share.ibaby.ui.main
 */
public class MainFragment$$ViewInjector<T extends MainFragment> implements ButterKnife.Injector<T> {
    /**
     * The finder decides how source is searched, so this one method serves any source the finder
     * can look into; every lookup is required, so an id missing from the layout stops injection
     * with an error that carries the quoted field description.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // castView casts to the declared type of the field on the left, so a layout element of
        // another type fails here, with that same description, rather than later when the field is
        // first used.
        target.lytImagesOne = finder.castView((View) finder.findRequiredView(source, R.id.lyt_today_focus_one, "field 'lytImagesOne'"), R.id.lyt_today_focus_one, "field 'lytImagesOne'");
        target.lytImagesTwo = finder.castView((View) finder.findRequiredView(source, R.id.lyt_today_focus_two, "field 'lytImagesTwo'"), R.id.lyt_today_focus_two, "field 'lytImagesTwo'");
        target.mLytDoctorRead = finder.castView((View) finder.findRequiredView(source, R.id.lyt_doctor_read, "field 'mLytDoctorRead'"), R.id.lyt_doctor_read, "field 'mLytDoctorRead'");
        target.mTvBoronDay = finder.castView((View) finder.findRequiredView(source, R.id.tv_bron_day, "field 'mTvBoronDay'"), R.id.tv_bron_day, "field 'mTvBoronDay'");
        target.mTvBronDayDetail = finder.castView((View) finder.findRequiredView(source, R.id.tv_bron_day_detail, "field 'mTvBronDayDetail'"), R.id.tv_bron_day_detail, "field 'mTvBronDayDetail'");
        target.progressBar1 = finder.castView((View) finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar1'"), R.id.progressBar1, "field 'progressBar1'");
        target.progressBar2 = finder.castView((View) finder.findRequiredView(source, R.id.progressBar2, "field 'progressBar2'"), R.id.progressBar2, "field 'progressBar2'");
        target.progressBar3 = finder.castView((View) finder.findRequiredView(source, R.id.progressBar3, "field 'progressBar3'"), R.id.progressBar3, "field 'progressBar3'");
        target.mRltDoctorRead = finder.castView((View) finder.findRequiredView(source, R.id.rlt_doctor_read, "field 'mRltDoctorRead'"), R.id.rlt_doctor_read, "field 'mRltDoctorRead'");
        target.pager1 = finder.castView((View) finder.findRequiredView(source, R.id.pager1, "field 'pager1'"), R.id.pager1, "field 'pager1'");
        target.tvCare = finder.castView((View) finder.findRequiredView(source, R.id.tv_care, "field 'tvCare'"), R.id.tv_care, "field 'tvCare'");
        target.lytYunWeekTips = finder.castView((View) finder.findRequiredView(source, R.id.lyt_yun_week_tips, "field 'lytYunWeekTips'"), R.id.lyt_yun_week_tips, "field 'lytYunWeekTips'");
        target.iconImgDoctorHead = finder.castView((View) finder.findRequiredView(source, R.id.icon_img_doctor_head, "field 'iconImgDoctorHead'"), R.id.icon_img_doctor_head, "field 'iconImgDoctorHead'");
        target.tvDoctorName = finder.castView((View) finder.findRequiredView(source, R.id.tv_doctor_name, "field 'tvDoctorName'"), R.id.tv_doctor_name, "field 'tvDoctorName'");
        // The field ivFreeTalk takes the view with id lyt_free_talk; the name and the id differ,
        // so a change to either must keep this pairing.
        target.ivFreeTalk = finder.castView((View) finder.findRequiredView(source, R.id.lyt_free_talk, "field 'ivFreeTalk'"), R.id.lyt_free_talk, "field 'ivFreeTalk'");
        target.rytMyDoctor = finder.castView((View) finder.findRequiredView(source, R.id.ryt_my_doctor, "field 'rytMyDoctor'"), R.id.ryt_my_doctor, "field 'rytMyDoctor'");
        target.tvMoreDoctor = finder.castView((View) finder.findRequiredView(source, R.id.tv_more_doctor, "field 'tvMoreDoctor'"), R.id.tv_more_doctor, "field 'tvMoreDoctor'");
        target.tvYunWeekMore = finder.castView((View) finder.findRequiredView(source, R.id.tv_yun_week_more, "field 'tvYunWeekMore'"), R.id.tv_yun_week_more, "field 'tvYunWeekMore'");
    }

    /**
     * Clearing the references lets the views be collected once they are no longer needed; reset
     * clears exactly the fields inject sets, so a field added to one method belongs in the other
     * too.
     */
    @Override
    public void reset(T target) {
        target.lytImagesOne = null;
        target.lytImagesTwo = null;
        target.mLytDoctorRead = null;
        target.mTvBoronDay = null;
        target.mTvBronDayDetail = null;
        target.progressBar1 = null;
        target.progressBar2 = null;
        target.progressBar3 = null;
        target.mRltDoctorRead = null;
        target.pager1 = null;
        target.tvCare = null;
        target.lytYunWeekTips = null;
        target.iconImgDoctorHead = null;
        target.tvDoctorName = null;
        target.ivFreeTalk = null;
        target.rytMyDoctor = null;
        target.tvMoreDoctor = null;
        target.tvYunWeekMore = null;
    }
}
