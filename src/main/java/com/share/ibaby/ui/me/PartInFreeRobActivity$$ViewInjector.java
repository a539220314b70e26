/*
 * Binds the fields of a PartInFreeRobActivity to views in its layout, and later clears them.
 * inject walks a fixed list of resource ids. For each id it finds the view in the given source
 * through the finder, then casts it to the type of the matching target field. reset sets the same
 * nineteen fields back to null. inject needs a source whose layout already holds these ids.
 */
package com.share.ibaby.ui.me;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

/**
 * The type parameter lets one injector fill any subclass of PartInFreeRobActivity, because it only
 * touches fields reachable on T.
 */
public class PartInFreeRobActivity$$ViewInjector<T extends PartInFreeRobActivity> implements ButterKnife.Injector<T> {
  /**
   * source is where views are searched and target is what receives them, so the finder can look
   * inside a source other than the target object.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each found view is held only until the following cast
    // assigns it to its field.
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source, and the
    // quoted description names the field in that error. A layout missing any of these ids
    // therefore stops injection at that point, with later fields left unset.
    view = finder.findRequiredView(source, R.id.convenientBanner, "field 'convenientBanner'");
    target.convenientBanner = finder.castView(view, R.id.convenientBanner, "field 'convenientBanner'");
    view = finder.findRequiredView(source, R.id.icon_my_head, "field 'iconMyHead'");
    target.iconMyHead = finder.castView(view, R.id.icon_my_head, "field 'iconMyHead'");
    view = finder.findRequiredView(source, R.id.tv_right_re, "field 'tvRightRe'");
    target.tvRightRe = finder.castView(view, R.id.tv_right_re, "field 'tvRightRe'");
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'progressBar1'");
    target.progressBar1 = finder.castView(view, R.id.progressBar1, "field 'progressBar1'");
    view = finder.findRequiredView(source, R.id.progressBar2, "field 'progressBar2'");
    target.progressBar2 = finder.castView(view, R.id.progressBar2, "field 'progressBar2'");
    view = finder.findRequiredView(source, R.id.progressBar3, "field 'progressBar3'");
    target.progressBar3 = finder.castView(view, R.id.progressBar3, "field 'progressBar3'");
    view = finder.findRequiredView(source, R.id.tv_last_msg_tips, "field 'tvLastMsgTips'");
    target.tvLastMsgTips = finder.castView(view, R.id.tv_last_msg_tips, "field 'tvLastMsgTips'");
    view = finder.findRequiredView(source, R.id.iv_fail, "field 'ivFail'");
    target.ivFail = finder.castView(view, R.id.iv_fail, "field 'ivFail'");
    view = finder.findRequiredView(source, R.id.btn_collect_with_0, "field 'btnCollectWith0'");
    target.btnCollectWith0 = finder.castView(view, R.id.btn_collect_with_0, "field 'btnCollectWith0'");
    view = finder.findRequiredView(source, R.id.tv_with_start, "field 'tvWithStart'");
    target.tvWithStart = finder.castView(view, R.id.tv_with_start, "field 'tvWithStart'");
    view = finder.findRequiredView(source, R.id.lyt_empty_view, "field 'lytEmptyView'");
    target.lytEmptyView = finder.castView(view, R.id.lyt_empty_view, "field 'lytEmptyView'");
    view = finder.findRequiredView(source, R.id.tv_mom_count, "field 'tvMomCount'");
    target.tvMomCount = finder.castView(view, R.id.tv_mom_count, "field 'tvMomCount'");
    view = finder.findRequiredView(source, R.id.lv_auto_high_list_view, "field 'lvAutHigLisView'");
    target.lvAutHigLisView = finder.castView(view, R.id.lv_auto_high_list_view, "field 'lvAutHigLisView'");
    view = finder.findRequiredView(source, R.id.fly_mom_list, "field 'flyMomList'");
    target.flyMomList = finder.castView(view, R.id.fly_mom_list, "field 'flyMomList'");
    view = finder.findRequiredView(source, R.id.ryt_progress_view, "field 'rytProgressView'");
    target.rytProgressView = finder.castView(view, R.id.ryt_progress_view, "field 'rytProgressView'");
    view = finder.findRequiredView(source, R.id.tv_msg_for_some_status, "field 'tvMsgForSomeStatus'");
    target.tvMsgForSomeStatus = finder.castView(view, R.id.tv_msg_for_some_status, "field 'tvMsgForSomeStatus'");
    view = finder.findRequiredView(source, R.id.tv_next_group, "field 'tvNextGroup'");
    target.tvNextGroup = finder.castView(view, R.id.tv_next_group, "field 'tvNextGroup'");
    view = finder.findRequiredView(source, R.id.tv_rules_for_fre_rob, "field 'tvRulesForFreRob'");
    target.tvRulesForFreRob = finder.castView(view, R.id.tv_rules_for_fre_rob, "field 'tvRulesForFreRob'");
    // The swipe refresh layout is bound last, so a failure on any earlier id leaves it null while
    // the fields above the failing lookup stay set.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  /**
   * Clears every field that inject set, so the activity no longer holds references to these views;
   * any use of them after reset sees null.
   */
  @Override public void reset(T target) {
    target.convenientBanner = null;
    target.iconMyHead = null;
    target.tvRightRe = null;
    target.progressBar1 = null;
    target.progressBar2 = null;
    target.progressBar3 = null;
    target.tvLastMsgTips = null;
    target.ivFail = null;
    target.btnCollectWith0 = null;
    target.tvWithStart = null;
    target.lytEmptyView = null;
    target.tvMomCount = null;
    target.lvAutHigLisView = null;
    target.flyMomList = null;
    target.rytProgressView = null;
    target.tvMsgForSomeStatus = null;
    target.tvNextGroup = null;
    target.tvRulesForFreRob = null;
    target.swipeRefreshLayout = null;
  }
}
