package com.share.ibaby.ui.inquiry;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvRoundedImageView;
import com.share.ibaby.R;

public class FreeTalkingActivity$$ViewInjector<T extends com.share.ibaby.ui.inquiry.FreeTalkingActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.freeTalkingFoot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.free_talking_foot, "field 'freeTalkingFoot'"), R.id.free_talking_foot, "field 'freeTalkingFoot'");
        target.ivDocHeaderImg = (DvRoundedImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_doc_header_img, "field 'ivDocHeaderImg'"), R.id.iv_doc_header_img, "field 'ivDocHeaderImg'");
        target.btCommentFreeTalking = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_comment_free_talking, "field 'btCommentFreeTalking'"), R.id.bt_comment_free_talking, "field 'btCommentFreeTalking'");
        target.rytComment = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ryt_comment, "field 'rytComment'"), R.id.ryt_comment, "field 'rytComment'");
        target.btContinueAskDoctor = (Button) finder.castView((View) finder.findRequiredView(source, R.id.bt_continue_ask_doctor, "field 'btContinueAskDoctor'"), R.id.bt_continue_ask_doctor, "field 'btContinueAskDoctor'");
        target.rytContinueAskDoctor = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ryt_continue_ask_doctor, "field 'rytContinueAskDoctor'"), R.id.ryt_continue_ask_doctor, "field 'rytContinueAskDoctor'");
  }

  @Override public void reset(T target) {
    target.freeTalkingFoot = null;
    target.ivDocHeaderImg = null;
    target.btCommentFreeTalking = null;
    target.rytComment = null;
    target.btContinueAskDoctor = null;
    target.rytContinueAskDoctor = null;
  }
}
