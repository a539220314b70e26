/*
 * Binds five views of an AlipaySuccessActivity layout into its fields when inject runs, and nulls
 * them all in reset.
 */
package com.share.ibaby.ui.alipay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class AlipaySuccessActivity$$ViewInjector<T extends AlipaySuccessActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing any of these ids makes inject fail with the
    // quoted field name.
    view = finder.findRequiredView(source, R.id.tv_title_pay, "field 'tvTitlePay'");
    target.tvTitlePay = finder.castView(view, R.id.tv_title_pay, "field 'tvTitlePay'");
    view = finder.findRequiredView(source, R.id.tv_tips_pay, "field 'tvTipsPay'");
    target.tvTipsPay = finder.castView(view, R.id.tv_tips_pay, "field 'tvTipsPay'");
    view = finder.findRequiredView(source, R.id.im_alipay, "field 'imAlipay'");
    target.imAlipay = finder.castView(view, R.id.im_alipay, "field 'imAlipay'");
    view = finder.findRequiredView(source, R.id.btn_ask, "field 'btnAsk'");
    target.btnAsk = finder.castView(view, R.id.btn_ask, "field 'btnAsk'");
    view = finder.findRequiredView(source, R.id.btn_litle, "field 'btnLitle'");
    target.btnLitle = finder.castView(view, R.id.btn_litle, "field 'btnLitle'");
  }

  /**
   * Any field added to inject needs a matching null here, so no view reference outlives the
   * unbinding.
   */
  @Override public void reset(T target) {
    target.tvTitlePay = null;
    target.tvTipsPay = null;
    target.imAlipay = null;
    target.btnAsk = null;
    target.btnLitle = null;
  }
}
