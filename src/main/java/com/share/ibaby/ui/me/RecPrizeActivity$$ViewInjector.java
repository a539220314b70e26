/*
 * Binds each view the prize-claim screen uses from the inflated layout into the activity's fields,
 * and later clears them. ButterKnife calls inject with a Finder and a source object. Each pair of
 * calls first looks up a view by resource id, then casts it to the field's widget type, passing a
 * field description that appears in the error if either step fails. reset sets all twenty-three
 * fields back to null, matching inject field for field, so the activity no longer holds references
 * to those views.
 */
package com.share.ibaby.ui.me;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

/**
 * The type bound lets inject and reset assign RecPrizeActivity's fields directly, so those fields
 * cannot be private.
 */
public class RecPrizeActivity$$ViewInjector<T extends com.share.ibaby.ui.me.RecPrizeActivity> implements ButterKnife.Injector<T> {
  /**
   * Every binding here is required; there is no optional lookup. A layout missing any of these ids
   * makes inject fail at the first missing one instead of leaving that field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view variable is reused for every lookup, and only the cast result is kept on the
    // target.
    view = finder.findRequiredView(source, R.id.rad_gro_choice, "field 'radGroChoice'");
    target.radGroChoice = (RadioGroup) finder.castView(view, R.id.rad_gro_choice, "field 'radGroChoice'");
    view = finder.findRequiredView(source, R.id.iv_goods_img, "field 'ivGoodsImg'");
    target.ivGoodsImg = (ImageView) finder.castView(view, R.id.iv_goods_img, "field 'ivGoodsImg'");
    view = finder.findRequiredView(source, R.id.tv_goods_total_money, "field 'tvGoodsTotalMoney'");
    target.tvGoodsTotalMoney = (TextView) finder.castView(view, R.id.tv_goods_total_money, "field 'tvGoodsTotalMoney'");
    view = finder.findRequiredView(source, R.id.tv_goods_num, "field 'tvGoodsNum'");
    target.tvGoodsNum = (TextView) finder.castView(view, R.id.tv_goods_num, "field 'tvGoodsNum'");
    view = finder.findRequiredView(source, R.id.tv_goods_name, "field 'tvGoodsName'");
    target.tvGoodsName = (TextView) finder.castView(view, R.id.tv_goods_name, "field 'tvGoodsName'");
    view = finder.findRequiredView(source, R.id.tv_random_goods, "field 'tvRandomGoods'");
    target.tvRandomGoods = (TextView) finder.castView(view, R.id.tv_random_goods, "field 'tvRandomGoods'");
    view = finder.findRequiredView(source, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    target.tvGoodsPrice = (TextView) finder.castView(view, R.id.tv_goods_price, "field 'tvGoodsPrice'");
    view = finder.findRequiredView(source, R.id.tv_send_money, "field 'tvSendMoney'");
    target.tvSendMoney = (TextView) finder.castView(view, R.id.tv_send_money, "field 'tvSendMoney'");
    view = finder.findRequiredView(source, R.id.tv_should_pay, "field 'tvShouldPay'");
    target.tvShouldPay = (TextView) finder.castView(view, R.id.tv_should_pay, "field 'tvShouldPay'");
    view = finder.findRequiredView(source, R.id.btn_submit_order, "field 'btnSubmitOrder'");
    target.btnSubmitOrder = (Button) finder.castView(view, R.id.btn_submit_order, "field 'btnSubmitOrder'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'tvPayType'");
    target.tvPayType = (TextView) finder.castView(view, R.id.tv_pay_type, "field 'tvPayType'");
    // The payment-method group is bound even though the activity hides it in most delivery cases;
    // the binding does not depend on visibility.
    view = finder.findRequiredView(source, R.id.rad_gro_choice_pay, "field 'radGroChoicePay'");
    target.radGroChoicePay = (RadioGroup) finder.castView(view, R.id.rad_gro_choice_pay, "field 'radGroChoicePay'");
    // The two delivery radio buttons are bound as fields. Their ids are also the checkedId values
    // that the activity's radGroChoice listener switches on.
    view = finder.findRequiredView(source, R.id.rb_spend_type_1, "field 'rbSpendType1'");
    target.rbSpendType1 = (RadioButton) finder.castView(view, R.id.rb_spend_type_1, "field 'rbSpendType1'");
    view = finder.findRequiredView(source, R.id.tv_address_self, "field 'tvAddressSelf'");
    target.tvAddressSelf = (TextView) finder.castView(view, R.id.tv_address_self, "field 'tvAddressSelf'");
    view = finder.findRequiredView(source, R.id.rb_spend_type_2, "field 'rbSpendType2'");
    target.rbSpendType2 = (RadioButton) finder.castView(view, R.id.rb_spend_type_2, "field 'rbSpendType2'");
    view = finder.findRequiredView(source, R.id.tv_rec_name, "field 'tvRecName'");
    target.tvRecName = (TextView) finder.castView(view, R.id.tv_rec_name, "field 'tvRecName'");
    view = finder.findRequiredView(source, R.id.tv_rec_phone, "field 'tvRecPhone'");
    target.tvRecPhone = (TextView) finder.castView(view, R.id.tv_rec_phone, "field 'tvRecPhone'");
    view = finder.findRequiredView(source, R.id.tv_rec_addr, "field 'tvRecAddr'");
    target.tvRecAddr = (TextView) finder.castView(view, R.id.tv_rec_addr, "field 'tvRecAddr'");
    view = finder.findRequiredView(source, R.id.tv_rec_code, "field 'tvRecCode'");
    target.tvRecCode = (TextView) finder.castView(view, R.id.tv_rec_code, "field 'tvRecCode'");
    view = finder.findRequiredView(source, R.id.tv_addr_modify, "field 'tvAddrModify'");
    target.tvAddrModify = (TextView) finder.castView(view, R.id.tv_addr_modify, "field 'tvAddrModify'");
    view = finder.findRequiredView(source, R.id.btn_add_addr, "field 'btnAddAddr'");
    target.btnAddAddr = (Button) finder.castView(view, R.id.btn_add_addr, "field 'btnAddAddr'");
    // Both address panels are bound because the activity shows one and hides the other, depending
    // on whether an address list has loaded.
    view = finder.findRequiredView(source, R.id.ryt_no_address, "field 'rytNoAddress'");
    target.rytNoAddress = (RelativeLayout) finder.castView(view, R.id.ryt_no_address, "field 'rytNoAddress'");
    view = finder.findRequiredView(source, R.id.ryt_my_address, "field 'rytMyAddress'");
    target.rytMyAddress = (RelativeLayout) finder.castView(view, R.id.ryt_my_address, "field 'rytMyAddress'");
  }

  /**
   * Releases the bindings by nulling the same fields inject assigned, in the same order; any later
   * use of a widget field on the target would then see null.
   */
  @Override public void reset(T target) {
    target.radGroChoice = null;
    target.ivGoodsImg = null;
    target.tvGoodsTotalMoney = null;
    target.tvGoodsNum = null;
    target.tvGoodsName = null;
    target.tvRandomGoods = null;
    target.tvGoodsPrice = null;
    target.tvSendMoney = null;
    target.tvShouldPay = null;
    target.btnSubmitOrder = null;
    target.tvPayType = null;
    target.radGroChoicePay = null;
    target.rbSpendType1 = null;
    target.tvAddressSelf = null;
    target.rbSpendType2 = null;
    target.tvRecName = null;
    target.tvRecPhone = null;
    target.tvRecAddr = null;
    target.tvRecCode = null;
    target.tvAddrModify = null;
    target.btnAddAddr = null;
    target.rytNoAddress = null;
    target.rytMyAddress = null;
  }
}
