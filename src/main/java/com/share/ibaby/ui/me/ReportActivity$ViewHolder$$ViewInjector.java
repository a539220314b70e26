/*
 * Fills a ViewHolder's fields from a source view. Inject finds eleven views by id, casting ten of
 * them to TextView or ImageView, and reset nulls the same eleven fields. Each lookup is required,
 * so a layout missing any of these ids makes inject fail at that id, with the fields bound before
 * it already set.
 */
package com.share.ibaby.ui.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class ReportActivity$ViewHolder$$ViewInjector<T extends ReportActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same string is passed to both lookup and cast, so either failure message names the field
    // being bound.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_hospital_name, "field 'mTvHospitalName'");
    target.mTvHospitalName = (TextView) finder.castView(view, R.id.tv_hospital_name, "field 'mTvHospitalName'");
    view = finder.findRequiredView(source, R.id.tv_spend, "field 'mTvSpend'");
    target.mTvSpend = (TextView) finder.castView(view, R.id.tv_spend, "field 'mTvSpend'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = (TextView) finder.castView(view, R.id.tv_user_name, "field 'mTvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_sex, "field 'mTvUserSex'");
    target.mTvUserSex = (TextView) finder.castView(view, R.id.tv_user_sex, "field 'mTvUserSex'");
    view = finder.findRequiredView(source, R.id.tv_user_age, "field 'mTvUserAge'");
    target.mTvUserAge = (TextView) finder.castView(view, R.id.tv_user_age, "field 'mTvUserAge'");
    view = finder.findRequiredView(source, R.id.tv_user_date, "field 'mTvUserDate'");
    target.mTvUserDate = (TextView) finder.castView(view, R.id.tv_user_date, "field 'mTvUserDate'");
    view = finder.findRequiredView(source, R.id.tv_user_info, "field 'mTvUserInfo'");
    target.mTvUserInfo = (TextView) finder.castView(view, R.id.tv_user_info, "field 'mTvUserInfo'");
    // The two image views are cast to ImageView, so a view of another class at these ids makes
    // castView throw.
    view = finder.findRequiredView(source, R.id.iv_has_pic, "field 'mIvHasPic'");
    target.mIvHasPic = (ImageView) finder.castView(view, R.id.iv_has_pic, "field 'mIvHasPic'");
    view = finder.findRequiredView(source, R.id.iv_has_voice, "field 'mIvHasVoice'");
    target.mIvHasVoice = (ImageView) finder.castView(view, R.id.iv_has_voice, "field 'mIvHasVoice'");
    // The top line is kept as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.v_top_line, "field 'mVTopLine'");
    target.mVTopLine = view;
  }

  /**
   * Nulls every field inject set, dropping the holder's references to the source's views.
   */
  @Override public void reset(T target) {
    target.mTvTime = null;
    target.mTvHospitalName = null;
    target.mTvSpend = null;
    target.mTvUserName = null;
    target.mTvUserSex = null;
    target.mTvUserAge = null;
    target.mTvUserDate = null;
    target.mTvUserInfo = null;
    target.mIvHasPic = null;
    target.mIvHasVoice = null;
    target.mVTopLine = null;
  }
}
