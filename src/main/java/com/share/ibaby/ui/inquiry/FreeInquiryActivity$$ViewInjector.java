/*
 * Binds the etAskContent view of a FreeInquiryActivity from id et_ask_content when inject runs,
 * and sets it to null on reset; injection fails if that id is absent from the source.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class FreeInquiryActivity$$ViewInjector<T extends FreeInquiryActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.etAskContent = finder.castView((View) finder.findRequiredView(source, R.id.et_ask_content, "field 'etAskContent'"), R.id.et_ask_content, "field 'etAskContent'");
  }

  @Override
  public void reset(T target) {
    target.etAskContent = null;
  }
}
