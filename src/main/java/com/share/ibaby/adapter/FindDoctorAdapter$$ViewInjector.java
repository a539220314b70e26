/*
 * Binds the six view fields of a FindDoctorAdapter to the views with matching ids under a source
 * object, and sets them back to null on reset. Every lookup is required, so a missing id makes the
 * finder fail instead of leaving a field null.
 */
package com.share.ibaby.adapter;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class FindDoctorAdapter$$ViewInjector<T extends FindDoctorAdapter> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Each id is found and then cast to the field's declared type; the quoted field description
    // shows in the finder's error when the view is absent or of another type.
    target.imUserHead = finder.castView(finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'"), R.id.im_userHead, "field 'imUserHead'");
    target.tvFindName = finder.castView(finder.findRequiredView(source, R.id.tv_find_name, "field 'tvFindName'"), R.id.tv_find_name, "field 'tvFindName'");
    target.tvFindJob = finder.castView(finder.findRequiredView(source, R.id.tv_find_job, "field 'tvFindJob'"), R.id.tv_find_job, "field 'tvFindJob'");
    target.tvFindHospital = finder.castView(finder.findRequiredView(source, R.id.tv_find_hospital, "field 'tvFindHospital'"), R.id.tv_find_hospital, "field 'tvFindHospital'");
    target.tvFindPraiseRate = finder.castView(finder.findRequiredView(source, R.id.tv_find_praiseRate, "field 'tvFindPraiseRate'"), R.id.tv_find_praiseRate, "field 'tvFindPraiseRate'");
    target.tvFindInfo = finder.castView(finder.findRequiredView(source, R.id.tv_find_info, "field 'tvFindInfo'"), R.id.tv_find_info, "field 'tvFindInfo'");
  }

  @Override public void reset(T target) {
    target.imUserHead = null;
    target.tvFindName = null;
    target.tvFindJob = null;
    target.tvFindHospital = null;
    target.tvFindPraiseRate = null;
    target.tvFindInfo = null;
  }
}
