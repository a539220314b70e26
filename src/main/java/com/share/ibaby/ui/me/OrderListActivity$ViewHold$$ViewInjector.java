/*
 * Fills an order-list row holder with its order number text, payment status text, goods info
 * layout and total price text, each found by id in the given source view. Every lookup is
 * required, so a row layout lacking any of these ids fails inside inject.
 */
package com.share.ibaby.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class OrderListActivity$ViewHold$$ViewInjector<T extends OrderListActivity.ViewHold> implements ButterKnife.Injector<T> {
  /**
   * The finder searches source for each id; the quoted field name is used in the error raised when
   * an id is absent.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_num, "field 'tvOrderNum'");
    target.tvOrderNum = finder.castView(view, R.id.tv_order_num, "field 'tvOrderNum'");
    view = finder.findRequiredView(source, R.id.tv_order_pay_statu, "field 'tvOrderPayStatu'");
    target.tvOrderPayStatu = finder.castView(view, R.id.tv_order_pay_statu, "field 'tvOrderPayStatu'");
    view = finder.findRequiredView(source, R.id.lyt_goods_info, "field 'lytGoodsInfo'");
    target.lytGoodsInfo = finder.castView(view, R.id.lyt_goods_info, "field 'lytGoodsInfo'");
    view = finder.findRequiredView(source, R.id.tv_goods_count_price, "field 'tvGoodsCountPrice'");
    target.tvGoodsCountPrice = finder.castView(view, R.id.tv_goods_count_price, "field 'tvGoodsCountPrice'");
  }

  /**
   * Clears the same four fields inject set.
   */
  @Override public void reset(T target) {
    target.tvOrderNum = null;
    target.tvOrderPayStatu = null;
    target.lytGoodsInfo = null;
    target.tvGoodsCountPrice = null;
  }
}
