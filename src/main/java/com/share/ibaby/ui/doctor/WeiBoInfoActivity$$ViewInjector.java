/*
 * Binds seven views of a WeiBoInfoActivity to its fields. inject looks up each view by resource id
 * in source through the ButterKnife finder, then casts it to the field's type. reset sets the same
 * fields back to null. inject must run before the activity reads these fields, and reset undoes
 * it.
 */
package com.share.ibaby.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class WeiBoInfoActivity$$ViewInjector<T extends com.share.ibaby.ui.doctor.WeiBoInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error when the id is missing, and the description string
    // names the field, so a layout without fy_supper stops binding here instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.fy_supper, "field 'fySupper'");
    target.fySupper = finder.castView(view, R.id.fy_supper, "field 'fySupper'");
    view = finder.findRequiredView(source, R.id.fy_chat, "field 'fyChat'");
    target.fyChat = finder.castView(view, R.id.fy_chat, "field 'fyChat'");
    view = finder.findRequiredView(source, R.id.im_btn_send, "field 'imBtnSend'");
    target.imBtnSend = finder.castView(view, R.id.im_btn_send, "field 'imBtnSend'");
    view = finder.findRequiredView(source, R.id.ly_reply, "field 'lyReply'");
    target.lyReply = finder.castView(view, R.id.ly_reply, "field 'lyReply'");
    view = finder.findRequiredView(source, R.id.im_content_ed, "field 'imContentEd'");
    target.imContentEd = finder.castView(view, R.id.im_content_ed, "field 'imContentEd'");
    // The cb_supper id fills the field cbDynaSupper, so the id and the field name differ here.
    view = finder.findRequiredView(source, R.id.cb_supper, "field 'cbDynaSupper'");
    target.cbDynaSupper = finder.castView(view, R.id.cb_supper, "field 'cbDynaSupper'");
    view = finder.findRequiredView(source, R.id.lv_pull, "field 'lvPull'");
    target.lvPull = finder.castView(view, R.id.lv_pull, "field 'lvPull'");
  }

  @Override public void reset(T target) {
    target.fySupper = null;
    target.fyChat = null;
    target.imBtnSend = null;
    target.lyReply = null;
    target.imContentEd = null;
    target.cbDynaSupper = null;
    target.lvPull = null;
  }
}
