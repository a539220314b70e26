/*
 * Binds 24 views of a layout to fields of a MeFragment by resource id, and later clears those
 * fields. ButterKnife calls inject with a Finder and a source to search, such as the inflated
 * view. Each step finds one required view and casts it to the type of its field. reset sets the
 * same fields to null, so it belongs after inject, once the views are no longer needed, and both
 * methods must name the same fields.
 */
package com.share.ibaby.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

/**
 * The type parameter lets one binder serve MeFragment or any subclass of it, and because the
 * fields are assigned directly from this class, MeFragment cannot declare them private.
 */
public class MeFragment$$ViewInjector<T extends MeFragment> implements ButterKnife.Injector<T> {
  /**
   * Lookups run in field order, and the first id missing from the source ends binding with an
   * exception, which leaves earlier fields set and later ones untouched.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // This one local is reused for every lookup and only carries each found view into the cast
    // that follows it.
    View view;
    // The quoted text names the target field and shows up in the error raised when the id is
    // absent or the view has the wrong type, so a broken layout can be traced to the field.
    view = finder.findRequiredView(source, R.id.im_user_head, "field 'mImUserHead'");
    target.mImUserHead = finder.castView(view, R.id.im_user_head, "field 'mImUserHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_user_age, "field 'mTvUserAge'");
    target.mTvUserAge = finder.castView(view, R.id.tv_user_age, "field 'mTvUserAge'");
    view = finder.findRequiredView(source, R.id.tv_my_status, "field 'mTvMyStatus'");
    target.mTvMyStatus = finder.castView(view, R.id.tv_my_status, "field 'mTvMyStatus'");
    view = finder.findRequiredView(source, R.id.tv_due_date_me, "field 'mTvDueDateMe'");
    target.mTvDueDateMe = finder.castView(view, R.id.tv_due_date_me, "field 'mTvDueDateMe'");
    view = finder.findRequiredView(source, R.id.tv_hosp_name, "field 'mTvHospName'");
    target.mTvHospName = finder.castView(view, R.id.tv_hosp_name, "field 'mTvHospName'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'mTvLocation'");
    target.mTvLocation = finder.castView(view, R.id.tv_location, "field 'mTvLocation'");
    view = finder.findRequiredView(source, R.id.iv_chang_pic, "field 'mIvChangPic'");
    target.mIvChangPic = finder.castView(view, R.id.iv_chang_pic, "field 'mIvChangPic'");
    view = finder.findRequiredView(source, R.id.ryt_remind, "field 'mRytRemind'");
    target.mRytRemind = finder.castView(view, R.id.ryt_remind, "field 'mRytRemind'");
    view = finder.findRequiredView(source, R.id.ryt_check_report, "field 'mRytCheckReport'");
    target.mRytCheckReport = finder.castView(view, R.id.ryt_check_report, "field 'mRytCheckReport'");
    view = finder.findRequiredView(source, R.id.ryt_zjjl, "field 'mRytZjjl'");
    target.mRytZjjl = finder.castView(view, R.id.ryt_zjjl, "field 'mRytZjjl'");
    view = finder.findRequiredView(source, R.id.ryt_axb, "field 'mRytAxb'");
    target.mRytAxb = finder.castView(view, R.id.ryt_axb, "field 'mRytAxb'");
    // From here the field names lack the m prefix, but binding works the same way, since only the
    // id and the target field matter.
    view = finder.findRequiredView(source, R.id.tv_my_money, "field 'tvMyMoney'");
    target.tvMyMoney = finder.castView(view, R.id.tv_my_money, "field 'tvMyMoney'");
    view = finder.findRequiredView(source, R.id.tv_axb_and_number, "field 'tvAxbAndNumber'");
    target.tvAxbAndNumber = finder.castView(view, R.id.tv_axb_and_number, "field 'tvAxbAndNumber'");
    view = finder.findRequiredView(source, R.id.im_aixinbi, "field 'imAixinbi'");
    target.imAixinbi = finder.castView(view, R.id.im_aixinbi, "field 'imAixinbi'");
    view = finder.findRequiredView(source, R.id.btn_login_un, "field 'btnLoginUn'");
    target.btnLoginUn = finder.castView(view, R.id.btn_login_un, "field 'btnLoginUn'");
    view = finder.findRequiredView(source, R.id.btn_register_un, "field 'btnRegisterUn'");
    target.btnRegisterUn = finder.castView(view, R.id.btn_register_un, "field 'btnRegisterUn'");
    view = finder.findRequiredView(source, R.id.tv_due_date_un_lg, "field 'tvDueDateUnLg'");
    target.tvDueDateUnLg = finder.castView(view, R.id.tv_due_date_un_lg, "field 'tvDueDateUnLg'");
    view = finder.findRequiredView(source, R.id.lyt_due_date, "field 'lytDueDate'");
    target.lytDueDate = finder.castView(view, R.id.lyt_due_date, "field 'lytDueDate'");
    view = finder.findRequiredView(source, R.id.lyt_my_city, "field 'lytMyCity'");
    target.lytMyCity = finder.castView(view, R.id.lyt_my_city, "field 'lytMyCity'");
    // Both containers here are required, so a layout that leaves either one out fails at this
    // point rather than when the fragment first touches the field.
    view = finder.findRequiredView(source, R.id.un_lg_lyt, "field 'unLgLyt'");
    target.unLgLyt = finder.castView(view, R.id.un_lg_lyt, "field 'unLgLyt'");
    view = finder.findRequiredView(source, R.id.me_lg_lyt, "field 'meLgLyt'");
    target.meLgLyt = finder.castView(view, R.id.me_lg_lyt, "field 'meLgLyt'");
    view = finder.findRequiredView(source, R.id.lyt_system_info, "field 'lytSystemInfo'");
    target.lytSystemInfo = finder.castView(view, R.id.lyt_system_info, "field 'lytSystemInfo'");
    view = finder.findRequiredView(source, R.id.ryt_system, "field 'rytSystem'");
    target.rytSystem = finder.castView(view, R.id.ryt_system, "field 'rytSystem'");
  }

  /**
   * Drops every reference that inject set, in the same order, so the fragment keeps no views after
   * the caller resets it, and any field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.mImUserHead = null;
    target.mTvName = null;
    target.mTvUserAge = null;
    target.mTvMyStatus = null;
    target.mTvDueDateMe = null;
    target.mTvHospName = null;
    target.mTvLocation = null;
    target.mIvChangPic = null;
    target.mRytRemind = null;
    target.mRytCheckReport = null;
    target.mRytZjjl = null;
    target.mRytAxb = null;
    target.tvMyMoney = null;
    target.tvAxbAndNumber = null;
    target.imAixinbi = null;
    target.btnLoginUn = null;
    target.btnRegisterUn = null;
    target.tvDueDateUnLg = null;
    target.lytDueDate = null;
    target.lytMyCity = null;
    target.unLgLyt = null;
    target.meLgLyt = null;
    target.lytSystemInfo = null;
    target.rytSystem = null;
  }
}
