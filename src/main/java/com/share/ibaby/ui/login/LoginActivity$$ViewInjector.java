/*
 * Binds the nine view fields of LoginActivity by id from the source that ButterKnife passes in,
 * and nulls them again on reset. The finder does the lookup and cast, so this class only pairs
 * each id with its field.
 */
package com.share.ibaby.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field if its id is missing from the source,
    // so the layout must contain all nine ids. castView then casts each view to the type its field
    // declares.
    view = finder.findRequiredView(source, R.id.ed_user_name, "field 'mEdUserName'");
    target.mEdUserName = finder.castView(view, R.id.ed_user_name, "field 'mEdUserName'");
    view = finder.findRequiredView(source, R.id.ed_user_pwd, "field 'mEdUserPwd'");
    target.mEdUserPwd = finder.castView(view, R.id.ed_user_pwd, "field 'mEdUserPwd'");
    view = finder.findRequiredView(source, R.id.im_image, "field 'imImage'");
    target.imImage = finder.castView(view, R.id.im_image, "field 'imImage'");
    view = finder.findRequiredView(source, R.id.tv_forget, "field 'mTvForget'");
    target.mTvForget = finder.castView(view, R.id.tv_forget, "field 'mTvForget'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    view = finder.findRequiredView(source, R.id.ry_login_qq, "field 'mRyLoginQq'");
    target.mRyLoginQq = finder.castView(view, R.id.ry_login_qq, "field 'mRyLoginQq'");
    view = finder.findRequiredView(source, R.id.ry_logo_sine, "field 'mRyLogoSine'");
    target.mRyLogoSine = finder.castView(view, R.id.ry_logo_sine, "field 'mRyLogoSine'");
    view = finder.findRequiredView(source, R.id.ry_login_wechat, "field 'mRyLoginWechat'");
    target.mRyLoginWechat = finder.castView(view, R.id.ry_login_wechat, "field 'mRyLoginWechat'");
    view = finder.findRequiredView(source, R.id.tv_register, "field 'mTvRegister'");
    target.mTvRegister = finder.castView(view, R.id.tv_register, "field 'mTvRegister'");
  }

  /**
   * Clears exactly the fields that inject sets. A binding added above needs a matching null here,
   * or the target keeps a reference to that view after reset.
   */
  @Override public void reset(T target) {
    target.mEdUserName = null;
    target.mEdUserPwd = null;
    target.imImage = null;
    target.mTvForget = null;
    target.mBtnLogin = null;
    target.mRyLoginQq = null;
    target.mRyLogoSine = null;
    target.mRyLoginWechat = null;
    target.mTvRegister = null;
  }
}
