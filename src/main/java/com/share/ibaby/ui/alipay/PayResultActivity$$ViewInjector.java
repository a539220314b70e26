/*
 * Binds the status icon, tip text and two buttons of PayResultActivity: inject finds each view by
 * id in the source and casts it into its target field, and reset nulls the same four fields so the
 * activity stops holding them.
 */
package com.share.ibaby.ui.alipay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class PayResultActivity$$ViewInjector<T extends com.share.ibaby.ui.alipay.PayResultActivity> implements ButterKnife.Injector<T> {
  /**
   * Fields are filled in the order shown; the first missing id stops binding with an error naming
   * that field, leaving the later fields unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pay_status, "field 'ivPayStatus'");
    target.ivPayStatus = finder.castView(view, R.id.iv_pay_status, "field 'ivPayStatus'");
    view = finder.findRequiredView(source, R.id.tv_msg_tips, "field 'tvMsgTips'");
    target.tvMsgTips = finder.castView(view, R.id.tv_msg_tips, "field 'tvMsgTips'");
    view = finder.findRequiredView(source, R.id.btn_re_pay, "field 'btnRePay'");
    target.btnRePay = finder.castView(view, R.id.btn_re_pay, "field 'btnRePay'");
    view = finder.findRequiredView(source, R.id.btn_order_detail, "field 'btnOrderDetail'");
    target.btnOrderDetail = finder.castView(view, R.id.btn_order_detail, "field 'btnOrderDetail'");
  }

  @Override public void reset(T target) {
    target.ivPayStatus = null;
    target.tvMsgTips = null;
    target.btnRePay = null;
    target.btnOrderDetail = null;
  }
}
