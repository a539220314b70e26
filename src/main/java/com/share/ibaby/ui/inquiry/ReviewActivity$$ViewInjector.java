/*
 * Binds three views from a ReviewActivity layout to fields of that activity through ButterKnife,
 * and clears them again. A caller runs inject to fill the fields before using them and reset to
 * release them afterwards.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class ReviewActivity$$ViewInjector<T extends com.share.ibaby.ui.inquiry.ReviewActivity> implements ButterKnife.Injector<T> {

  /**
   * Each view is looked up by its id in source and then cast to the field's type; the quoted field
   * name appears in the error if a required view is missing.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_review_free_talk, "field 'rbReviewFreeTalk'");
    target.rbReviewFreeTalk = finder.castView(view, R.id.rb_review_free_talk, "field 'rbReviewFreeTalk'");
    view = finder.findRequiredView(source, R.id.et_review_free_talk, "field 'etReviewFreeTalk'");
    target.etReviewFreeTalk = finder.castView(view, R.id.et_review_free_talk, "field 'etReviewFreeTalk'");
    view = finder.findRequiredView(source, R.id.bt_review_free_talk, "field 'btReviewFreeTalk'");
    target.btReviewFreeTalk = finder.castView(view, R.id.bt_review_free_talk, "field 'btReviewFreeTalk'");
  }

  /**
   * Setting the three fields to null drops the activity's references to the views once they are
   * unbound.
   */
  @Override public void reset(T target) {
    target.rbReviewFreeTalk = null;
    target.etReviewFreeTalk = null;
    target.btReviewFreeTalk = null;
  }
}
