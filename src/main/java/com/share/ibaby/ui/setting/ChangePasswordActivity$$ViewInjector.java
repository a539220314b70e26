/*
 * Binds the three clear-text input fields of ChangePasswordActivity to views found by id through
 * ButterKnife, and sets them back to null in reset; the activity can read the fields only after
 * inject has run.
 */
package com.share.ibaby.ui.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;

public class ChangePasswordActivity$$ViewInjector<T extends ChangePasswordActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a missing id or a view of the wrong type fails with the quoted
   * field name in the error.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_old, "field 'mEdOld'");
    target.mEdOld = (DvClearEditText) finder.castView(view, R.id.ed_old, "field 'mEdOld'");
    view = finder.findRequiredView(source, R.id.ed_pwd, "field 'mEdPwd'");
    target.mEdPwd = (DvClearEditText) finder.castView(view, R.id.ed_pwd, "field 'mEdPwd'");
    view = finder.findRequiredView(source, R.id.ed_pwdt, "field 'mEdPwdt'");
    target.mEdPwdt = (DvClearEditText) finder.castView(view, R.id.ed_pwdt, "field 'mEdPwdt'");
  }

  /**
   * Undoes inject by setting every bound field back to null, so the target no longer refers to
   * those views.
   */
  @Override public void reset(T target) {
    target.mEdOld = null;
    target.mEdPwd = null;
    target.mEdPwdt = null;
  }
}
