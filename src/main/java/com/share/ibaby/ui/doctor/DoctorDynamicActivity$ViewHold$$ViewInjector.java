/*
 * Binds the ten widget fields of a DoctorDynamicActivity.ViewHold to views looked up by resource
 * id in a source object, and clears them again. ButterKnife calls inject before the holder's
 * fields are read, and reset afterwards to null every field so the holder stops referencing those
 * views.
 */
package com.share.ibaby.ui.doctor;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvRoundedImageView;
import com.share.ibaby.R;

public class DoctorDynamicActivity$ViewHold$$ViewInjector<T extends DoctorDynamicActivity.ViewHold> implements ButterKnife.Injector<T> {
    /**
     * The finder decides how source is searched, for example as a view or an activity, so the same
     * lookups serve whichever root the holder is injected from.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // A required lookup fails if the id is absent from the source, and the quoted field text
      // names the field in that failure.
      view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
      // castView converts the found view to the field's declared type, so a layout whose id points
      // at another widget type fails here.
      target.imUserHead = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
      view = finder.findRequiredView(source, R.id.tv_dotName, "field 'tvDotName'");
      target.tvDotName = finder.castView(view, R.id.tv_dotName, "field 'tvDotName'");
      view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
      target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
      view = finder.findRequiredView(source, R.id.tv_deparment, "field 'tvDeparment'");
      target.tvDeparment = finder.castView(view, R.id.tv_deparment, "field 'tvDeparment'");
      view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
      target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
      view = finder.findRequiredView(source, R.id.tv_feed_info, "field 'tvFeedInfo'");
      target.tvFeedInfo = finder.castView(view, R.id.tv_feed_info, "field 'tvFeedInfo'");
      view = finder.findRequiredView(source, R.id.ly_image_top, "field 'lyImageTop'");
      target.lyImageTop = finder.castView(view, R.id.ly_image_top, "field 'lyImageTop'");
      view = finder.findRequiredView(source, R.id.ly_image_bottom, "field 'lyImageBottom'");
      target.lyImageBottom = finder.castView(view, R.id.ly_image_bottom, "field 'lyImageBottom'");
      view = finder.findRequiredView(source, R.id.cb_supper, "field 'cbSupper'");
      target.cbSupper = finder.castView(view, R.id.cb_supper, "field 'cbSupper'");
      view = finder.findRequiredView(source, R.id.tv_reply_number, "field 'tvReplyNumber'");
      target.tvReplyNumber = finder.castView(view, R.id.tv_reply_number, "field 'tvReplyNumber'");
    }

    /**
     * Every field set in inject is set back to null here, so the two lists must stay in step when
     * a field is added or removed.
     */
    @Override public void reset(T target) {
      target.imUserHead = null;
      target.tvDotName = null;
      target.tvTime = null;
      target.tvDeparment = null;
      target.tvTitle = null;
      target.tvFeedInfo = null;
      target.lyImageTop = null;
      target.lyImageBottom = null;
      target.cbSupper = null;
      target.tvReplyNumber = null;
    }
  }
