/*
 * Binds five views of the login-bind screen to fields on a LoginBindActivity and later clears
 * them. inject finds each view by resource id in the source through the ButterKnife finder and
 * casts it into its field. reset nulls the same fields, so it pairs with an earlier inject.
 */
package com.share.ibaby.ui.login;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class LoginBindActivity$$ViewInjector<T extends com.share.ibaby.ui.login.LoginBindActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails on a missing id instead of yielding null, and the quoted text
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.im_back, "field 'mImBack'");
        target.mImBack = finder.castView(view, R.id.im_back, "field 'mImBack'");
        view = finder.findRequiredView(source, R.id.ed_user_name, "field 'mEdUserName'");
        target.mEdUserName = finder.castView(view, R.id.ed_user_name, "field 'mEdUserName'");
        view = finder.findRequiredView(source, R.id.ed_user_pwd, "field 'mEdUserPwd'");
        target.mEdUserPwd = finder.castView(view, R.id.ed_user_pwd, "field 'mEdUserPwd'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnRegister'");
        target.mBtnRegister = finder.castView(view, R.id.btn_login, "field 'mBtnRegister'");
        view = finder.findRequiredView(source, R.id.tv_register, "field 'mTvRegister'");
        target.mTvRegister = finder.castView(view, R.id.tv_register, "field 'mTvRegister'");
    }

    /**
     * Dropping these references lets the views be collected once the target no longer uses them.
     */
    @Override public void reset(T target) {
        target.mImBack = null;
        target.mEdUserName = null;
        target.mEdUserPwd = null;
        target.mBtnRegister = null;
        target.mTvRegister = null;
    }
}
