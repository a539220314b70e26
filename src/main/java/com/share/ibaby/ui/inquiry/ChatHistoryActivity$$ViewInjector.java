/*
 * Binds fifteen views of a ChatHistoryActivity layout to its fields and clears them again.
 * ButterKnife calls inject once the layout is in place. It looks up each id in the source and
 * casts the view to the field's type; reset undoes each of those assignments.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

/**
 * The bound T extends ChatHistoryActivity lets this injector also serve a subclass, which inherits
 * these fields.
 */
public class ChatHistoryActivity$$ViewInjector<T extends ChatHistoryActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // source, and castView fails likewise when the view is not of the field's type.
    target.mLvList = finder.castView((View) finder.findRequiredView(source, R.id.lv_list, "field 'mLvList'"), R.id.lv_list, "field 'mLvList'");
    target.mSlMsg = finder.castView((View) finder.findRequiredView(source, R.id.sl_msg, "field 'mSlMsg'"), R.id.sl_msg, "field 'mSlMsg'");
    target.mLytEmpty = finder.castView((View) finder.findRequiredView(source, R.id.lyt_empty, "field 'mLytEmpty'"), R.id.lyt_empty, "field 'mLytEmpty'");
    target.tvTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvLsMsg = finder.castView((View) finder.findRequiredView(source, R.id.tv_ls_msg, "field 'tvLsMsg'"), R.id.tv_ls_msg, "field 'tvLsMsg'");
    // Time, text, state and list fields come in three sets (no suffix, 2, 3), each bound to its
    // own ids; a field added here needs a matching null in reset.
    target.tvMsgStae = finder.castView((View) finder.findRequiredView(source, R.id.msg_state, "field 'tvMsgStae'"), R.id.msg_state, "field 'tvMsgStae'");
    target.tvMsgStae2 = finder.castView((View) finder.findRequiredView(source, R.id.msg_state2, "field 'tvMsgStae2'"), R.id.msg_state2, "field 'tvMsgStae2'");
    target.tvMsgStae3 = finder.castView((View) finder.findRequiredView(source, R.id.msg_state3, "field 'tvMsgStae3'"), R.id.msg_state3, "field 'tvMsgStae3'");
    target.tvTime2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_time2, "field 'tvTime2'"), R.id.tv_time2, "field 'tvTime2'");
    target.tvTime3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_time3, "field 'tvTime3'"), R.id.tv_time3, "field 'tvTime3'");
    target.tvLsMsg2 = finder.castView((View) finder.findRequiredView(source, R.id.tv_ls_msg2, "field 'tvLsMsg2'"), R.id.tv_ls_msg2, "field 'tvLsMsg2'");
    target.tvLsMsg3 = finder.castView((View) finder.findRequiredView(source, R.id.tv_ls_msg3, "field 'tvLsMsg3'"), R.id.tv_ls_msg3, "field 'tvLsMsg3'");
    target.ryMsgList = finder.castView((View) finder.findRequiredView(source, R.id.ry_msg_list, "field 'ryMsgList'"), R.id.ry_msg_list, "field 'ryMsgList'");
    target.ryMsgList2 = finder.castView((View) finder.findRequiredView(source, R.id.ry_msg_list2, "field 'ryMsgList2'"), R.id.ry_msg_list2, "field 'ryMsgList2'");
    target.ryMsgList3 = finder.castView((View) finder.findRequiredView(source, R.id.ry_msg_list3, "field 'ryMsgList3'"), R.id.ry_msg_list3, "field 'ryMsgList3'");
  }

  @Override
  public void reset(T target) {
    target.mLvList = null;
    target.mSlMsg = null;
    target.mLytEmpty = null;
    target.tvTime = null;
    target.tvLsMsg = null;
    target.tvMsgStae = null;
    target.tvMsgStae2 = null;
    target.tvMsgStae3 = null;
    target.tvTime2 = null;
    target.tvTime3 = null;
    target.tvLsMsg2 = null;
    target.tvLsMsg3 = null;
    target.ryMsgList = null;
    target.ryMsgList2 = null;
    target.ryMsgList3 = null;
  }
}
