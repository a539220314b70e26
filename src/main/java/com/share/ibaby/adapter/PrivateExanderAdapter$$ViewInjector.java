/*
 * Binds the five view fields of a PrivateExanderAdapter to views found by id under a source object
 * and nulls them on reset. Because the adapter injects into itself once per doctor row, each
 * inject call overwrites the fields with the views of the newest row. A missing id makes the
 * required lookup fail.
 */
package com.share.ibaby.adapter;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class PrivateExanderAdapter$$ViewInjector<T extends PrivateExanderAdapter> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.imUserHead = finder.castView(finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'"), R.id.im_userHead, "field 'imUserHead'");
    target.btForTalk = finder.castView(finder.findRequiredView(source, R.id.bt_for_talk, "field 'btForTalk'"), R.id.bt_for_talk, "field 'btForTalk'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvMessage = finder.castView(finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'"), R.id.tv_message, "field 'tvMessage'");
    target.tvDoctorHospital = finder.castView(finder.findRequiredView(source, R.id.tv_doctor_hospital, "field 'tvDoctorHospital'"), R.id.tv_doctor_hospital, "field 'tvDoctorHospital'");
  }

  @Override public void reset(T target) {
    target.imUserHead = null;
    target.btForTalk = null;
    target.tvName = null;
    target.tvMessage = null;
    target.tvDoctorHospital = null;
  }
}
