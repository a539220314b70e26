/*
 * Binds the order detail screen's view fields to views found by resource id, and clears them
 * again. ButterKnife finds this class by the target class name plus the $$ViewInjector suffix.
 * OrderDetailActivity.onCreate calls ButterKnife.inject(this), which runs inject. reset sets every
 * field that inject filled back to null.
 */
package com.share.ibaby.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class OrderDetailActivity$$ViewInjector<T extends OrderDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is bound in two steps. findRequiredView looks the id up in source and fails with
   * the quoted description if the view is missing. castView then converts it to the field's
   * declared type. A layout without any of these eighteen ids therefore stops injection there, and
   * the fields listed after it stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_order_pay_statu, "field 'tvOrderPayStatu'");
    target.tvOrderPayStatu = finder.castView(view, R.id.tv_order_pay_statu, "field 'tvOrderPayStatu'");
    view = finder.findRequiredView(source, R.id.tv_get_time, "field 'tvGetTime'");
    target.tvGetTime = finder.castView(view, R.id.tv_get_time, "field 'tvGetTime'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayType = finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    view = finder.findRequiredView(source, R.id.lyt_pay_type, "field 'lytPayType'");
    target.lytPayType = finder.castView(view, R.id.lyt_pay_type, "field 'lytPayType'");
    view = finder.findRequiredView(source, R.id.tv_rec_name, "field 'tvRecName'");
    target.tvRecName = finder.castView(view, R.id.tv_rec_name, "field 'tvRecName'");
    view = finder.findRequiredView(source, R.id.tv_addr_title, "field 'tvAddrTitle'");
    target.tvAddrTitle = finder.castView(view, R.id.tv_addr_title, "field 'tvAddrTitle'");
    view = finder.findRequiredView(source, R.id.tv_rec_phone, "field 'tvRecPhone'");
    target.tvRecPhone = finder.castView(view, R.id.tv_rec_phone, "field 'tvRecPhone'");
    view = finder.findRequiredView(source, R.id.tv_rec_addr_order_detail, "field 'tvRecAddrOrderDetail'");
    target.tvRecAddrOrderDetail = finder.castView(view, R.id.tv_rec_addr_order_detail, "field 'tvRecAddrOrderDetail'");
    view = finder.findRequiredView(source, R.id.tv_addr_modify, "field 'tvAddrModify'");
    target.tvAddrModify = finder.castView(view, R.id.tv_addr_modify, "field 'tvAddrModify'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    view = finder.findRequiredView(source, R.id.tv_send_money, "field 'tvSendMoney'");
    target.tvSendMoney = finder.castView(view, R.id.tv_send_money, "field 'tvSendMoney'");
    view = finder.findRequiredView(source, R.id.tv_should_pay, "field 'tvShouldPay'");
    target.tvShouldPay = finder.castView(view, R.id.tv_should_pay, "field 'tvShouldPay'");
    view = finder.findRequiredView(source, R.id.tv_contact_us, "field 'tvContactUs'");
    target.tvContactUs = finder.castView(view, R.id.tv_contact_us, "field 'tvContactUs'");
    // The resource id and the field name differ here. The description string names the field, so a
    // missing view or a wrong cast is reported as btnSubmitOrder.
    view = finder.findRequiredView(source, R.id.btn_pay_order, "field 'btnSubmitOrder'");
    target.btnSubmitOrder = finder.castView(view, R.id.btn_pay_order, "field 'btnSubmitOrder'");
    view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'btnCancelOrder'");
    target.btnCancelOrder = finder.castView(view, R.id.btn_cancel_order, "field 'btnCancelOrder'");
    view = finder.findRequiredView(source, R.id.ryt_order_deal, "field 'rytOrderDeal'");
    target.rytOrderDeal = finder.castView(view, R.id.ryt_order_deal, "field 'rytOrderDeal'");
    view = finder.findRequiredView(source, R.id.lyt_goods_info, "field 'lytGoodsInfo'");
    target.lytGoodsInfo = finder.castView(view, R.id.lyt_goods_info, "field 'lytGoodsInfo'");
  }

  /**
   * Nulls the same eighteen fields that inject assigns, in the same order. A field added to inject
   * needs a matching line here, or the view stays referenced after reset.
   */
  @Override public void reset(T target) {
    target.tvOrderNum = null;
    target.tvOrderPayStatu = null;
    target.tvGetTime = null;
    target.tvPayType = null;
    target.lytPayType = null;
    target.tvRecName = null;
    target.tvAddrTitle = null;
    target.tvRecPhone = null;
    target.tvRecAddrOrderDetail = null;
    target.tvAddrModify = null;
    target.tvGoodsPrice = null;
    target.tvSendMoney = null;
    target.tvShouldPay = null;
    target.tvContactUs = null;
    target.btnSubmitOrder = null;
    target.btnCancelOrder = null;
    target.rytOrderDeal = null;
    target.lytGoodsInfo = null;
  }
}
