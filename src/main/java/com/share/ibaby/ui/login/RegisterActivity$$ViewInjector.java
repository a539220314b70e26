/*
 * Binds the register screen's view fields on a RegisterActivity to views looked up by resource ID,
 * and clears them again. inject fills every field from the source's view tree, so it must run
 * after that layout exists. reset nulls the same fifteen fields that inject assigns. Any field
 * added to one method needs a matching line in the other.
 */
package com.share.ibaby.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

// Generated code from Butter Knife. Do not modify!
public class RegisterActivity$$ViewInjector<T extends com.share.ibaby.ui.login.RegisterActivity> implements ButterKnife.Injector<T> {
 /**
  * Each binding is a two-step pair. findRequiredView fails if the ID is absent from source.
  * castView then converts the view to the target field's declared type. The quoted field
  * description is used only in those error messages, so a missing or mistyped view names the field
  * that broke.
  */
 @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
  // One local is reused for every lookup. Each castView consumes the view before the next
  // findRequiredView overwrites it.
  View view;
  view = finder.findRequiredView(source, R.id.ed_input_phone, "field 'mEdInputPhone'");
  target.mEdInputPhone = finder.castView(view, R.id.ed_input_phone, "field 'mEdInputPhone'");
  view = finder.findRequiredView(source, R.id.register_view_one, "field 'mRegisterViewOne'");
  target.mRegisterViewOne = finder.castView(view, R.id.register_view_one, "field 'mRegisterViewOne'");
  view = finder.findRequiredView(source, R.id.tv_get_verify, "field 'mTvGetVerify'");
  target.mTvGetVerify = finder.castView(view, R.id.tv_get_verify, "field 'mTvGetVerify'");
  view = finder.findRequiredView(source, R.id.ed_phone, "field 'mEdPhone'");
  target.mEdPhone = finder.castView(view, R.id.ed_phone, "field 'mEdPhone'");
  view = finder.findRequiredView(source, R.id.register_view_two, "field 'mRegisterViewTwo'");
  target.mRegisterViewTwo = finder.castView(view, R.id.register_view_two, "field 'mRegisterViewTwo'");
  view = finder.findRequiredView(source, R.id.ed_nick, "field 'mEdNick'");
  target.mEdNick = finder.castView(view, R.id.ed_nick, "field 'mEdNick'");
  view = finder.findRequiredView(source, R.id.ed_pwd, "field 'mEdPwd'");
  target.mEdPwd = finder.castView(view, R.id.ed_pwd, "field 'mEdPwd'");
  view = finder.findRequiredView(source, R.id.register_view_three, "field 'mRegisterViewThree'");
  target.mRegisterViewThree = finder.castView(view, R.id.register_view_three, "field 'mRegisterViewThree'");
  view = finder.findRequiredView(source, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode'");
  target.mBtnGetVerifyCode = finder.castView(view, R.id.btn_get_verify_code, "field 'mBtnGetVerifyCode'");
  view = finder.findRequiredView(source, R.id.tv_prompt, "field 'mTvPrompt'");
  target.mTvPrompt = finder.castView(view, R.id.tv_prompt, "field 'mTvPrompt'");
  view = finder.findRequiredView(source, R.id.btn_is_OK, "field 'mBtnIsOK'");
  target.mBtnIsOK = finder.castView(view, R.id.btn_is_OK, "field 'mBtnIsOK'");
  view = finder.findRequiredView(source, R.id.ed_invite, "field 'edInvite'");
  target.edInvite = finder.castView(view, R.id.ed_invite, "field 'edInvite'");
  view = finder.findRequiredView(source, R.id.ed_pwd2, "field 'edPwd2'");
  target.edPwd2 = finder.castView(view, R.id.ed_pwd2, "field 'edPwd2'");
  view = finder.findRequiredView(source, R.id.btn_eyes, "field 'btnEyes'");
  target.btnEyes = finder.castView(view, R.id.btn_eyes, "field 'btnEyes'");
  // The root layout is bound last, but no binding depends on another, so the order of these pairs
  // does not matter.
  view = finder.findRequiredView(source, R.id.ly_register_root, "field 'mLyRegisterRoot'");
  target.mLyRegisterRoot = finder.castView(view, R.id.ly_register_root, "field 'mLyRegisterRoot'");
 }

 /**
  * Nulling the fields drops the activity's references to its views. After this, any field read
  * returns null until inject runs again.
  */
 @Override public void reset(T target) {
  target.mEdInputPhone = null;
  target.mRegisterViewOne = null;
  target.mTvGetVerify = null;
  target.mEdPhone = null;
  target.mRegisterViewTwo = null;
  target.mEdNick = null;
  target.mEdPwd = null;
  target.mRegisterViewThree = null;
  target.mBtnGetVerifyCode = null;
  target.mTvPrompt = null;
  target.mBtnIsOK = null;
  target.edInvite = null;
  target.edPwd2 = null;
  target.btnEyes = null;
  target.mLyRegisterRoot = null;
 }
}
