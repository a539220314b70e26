/*
 * Binds the six view fields of ForgotActivity from its layout and clears them again.
 * ButterKnife.inject calls inject with the activity as target, and reset undoes that binding.
 */
package com.share.ibaby.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class ForgotActivity$$ViewInjector<T extends ForgotActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each field takes two steps. findRequiredView fails with the quoted field description if the
    // id is absent from the source, then castView casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'mEdPhone'");
    target.mEdPhone = finder.castView(view, R.id.ed_phone, "field 'mEdPhone'");
    view = finder.findRequiredView(source, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode'");
    target.mBtnGetVerifyCode = finder.castView(view, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode'");
    view = finder.findRequiredView(source, R.id.verfiy_code, "field 'mVerfiyCode'");
    target.mVerfiyCode = finder.castView(view, R.id.verfiy_code, "field 'mVerfiyCode'");
    view = finder.findRequiredView(source, R.id.tv_newPwd, "field 'mTvNewPwd'");
    target.mTvNewPwd = finder.castView(view, R.id.tv_newPwd, "field 'mTvNewPwd'");
    view = finder.findRequiredView(source, R.id.tv_newPwd_two, "field 'mTvNewPwdTwo'");
    target.mTvNewPwdTwo = finder.castView(view, R.id.tv_newPwd_two, "field 'mTvNewPwdTwo'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
  }

  /**
   * Nulls exactly the fields that inject set, so the target no longer holds the views; nothing
   * here checks that inject ran first.
   */
  @Override public void reset(T target) {
    target.mEdPhone = null;
    target.mBtnGetVerifyCode = null;
    target.mVerfiyCode = null;
    target.mTvNewPwd = null;
    target.mTvNewPwdTwo = null;
    target.mBtnLogin = null;
  }
}
