/*
 * Binds sixteen views from a layout into fields of a CareByMindActivity and later clears them.
 * inject looks up each view by its resource id through the ButterKnife Finder, casts it to the
 * field's declared type and assigns it to the target. reset sets the same sixteen fields back to
 * null. inject has to run before the activity reads any of these fields, and reset undoes it.
 */
package com.share.ibaby.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

/**
 * T is bounded by CareByMindActivity, so the target's fields can be assigned directly; those
 * fields therefore cannot be private, because this class writes them from outside the activity.
 */
public class CareByMindActivity$$ViewInjector<T extends com.share.ibaby.ui.main.CareByMindActivity> implements ButterKnife.Injector<T> {
  /**
   * The source is the object the Finder searches for views. findRequiredView fails at once if an
   * id is not found, and the quoted field description goes into the error message. The result is
   * that a layout lacking any one of these views stops binding instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // castView casts the found view to the type inferred from the assigned field. A view of the
    // wrong widget type fails here, with the id and field name reported.
    target.mTvKeywordsTipOne = finder.castView((View) finder.findRequiredView(source, R.id.tv_keywords_tip_one, "field 'mTvKeywordsTipOne'"), R.id.tv_keywords_tip_one, "field 'mTvKeywordsTipOne'");
    target.mTvKeywordsTipTwo = finder.castView((View) finder.findRequiredView(source, R.id.tv_keywords_tip_two, "field 'mTvKeywordsTipTwo'"), R.id.tv_keywords_tip_two, "field 'mTvKeywordsTipTwo'");
    target.mIvCareByMindImgOne = finder.castView((View) finder.findRequiredView(source, R.id.iv_care_by_mind_img_one, "field 'mIvCareByMindImgOne'"), R.id.iv_care_by_mind_img_one, "field 'mIvCareByMindImgOne'");
    target.mTvTipsContent = finder.castView((View) finder.findRequiredView(source, R.id.tv_tips_content, "field 'mTvTipsContent'"), R.id.tv_tips_content, "field 'mTvTipsContent'");
    target.mRbBodyChangePoint = finder.castView((View) finder.findRequiredView(source, R.id.rb_body_change_point, "field 'mRbBodyChangePoint'"), R.id.rb_body_change_point, "field 'mRbBodyChangePoint'");
    target.mTvBodyChangeInfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_body_change_info, "field 'mTvBodyChangeInfo'"), R.id.tv_body_change_info, "field 'mTvBodyChangeInfo'");
    target.mRbEmotionChangePoint = finder.castView((View) finder.findRequiredView(source, R.id.rb_emotion_change_point, "field 'mRbEmotionChangePoint'"), R.id.rb_emotion_change_point, "field 'mRbEmotionChangePoint'");
    target.mRbEmotionChangeInfo = finder.castView((View) finder.findRequiredView(source, R.id.rb_emotion_change_info, "field 'mRbEmotionChangeInfo'"), R.id.rb_emotion_change_info, "field 'mRbEmotionChangeInfo'");
    target.mLytCheckSelf = finder.castView((View) finder.findRequiredView(source, R.id.lyt_check_self, "field 'mLytCheckSelf'"), R.id.lyt_check_self, "field 'mLytCheckSelf'");
    target.mTvCheckInfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_check_info, "field 'mTvCheckInfo'"), R.id.tv_check_info, "field 'mTvCheckInfo'");
    target.mTvCheckSelfTips = finder.castView((View) finder.findRequiredView(source, R.id.tv_check_self_tips, "field 'mTvCheckSelfTips'"), R.id.tv_check_self_tips, "field 'mTvCheckSelfTips'");
    // The ids that end in an underscore are used exactly as declared in R.
    target.mBodyChange = finder.castView((View) finder.findRequiredView(source, R.id.body_change_, "field 'mBodyChange'"), R.id.body_change_, "field 'mBodyChange'");
    target.mEmotionChange = finder.castView((View) finder.findRequiredView(source, R.id.emotion_change_, "field 'mEmotionChange'"), R.id.emotion_change_, "field 'mEmotionChange'");
    target.mRbTaidongChangePoint = finder.castView((View) finder.findRequiredView(source, R.id.rb_taidong_change_point, "field 'mRbTaidongChangePoint'"), R.id.rb_taidong_change_point, "field 'mRbTaidongChangePoint'");
    target.mRbTaidongChangeInfo = finder.castView((View) finder.findRequiredView(source, R.id.rb_taidong_change_info, "field 'mRbTaidongChangeInfo'"), R.id.rb_taidong_change_info, "field 'mRbTaidongChangeInfo'");
    target.mTaidongChange = finder.castView((View) finder.findRequiredView(source, R.id.taidong_change_, "field 'mTaidongChange'"), R.id.taidong_change_, "field 'mTaidongChange'");
  }

  /**
   * Clears every field that inject assigns, so the target no longer references these views.
   * Reading any of the fields afterwards gives null until inject runs again.
   */
  @Override public void reset(T target) {
    target.mTvKeywordsTipOne = null;
    target.mTvKeywordsTipTwo = null;
    target.mIvCareByMindImgOne = null;
    target.mTvTipsContent = null;
    target.mRbBodyChangePoint = null;
    target.mTvBodyChangeInfo = null;
    target.mRbEmotionChangePoint = null;
    target.mRbEmotionChangeInfo = null;
    target.mLytCheckSelf = null;
    target.mTvCheckInfo = null;
    target.mTvCheckSelfTips = null;
    target.mBodyChange = null;
    target.mEmotionChange = null;
    target.mRbTaidongChangePoint = null;
    target.mRbTaidongChangeInfo = null;
    target.mTaidongChange = null;
  }
}
