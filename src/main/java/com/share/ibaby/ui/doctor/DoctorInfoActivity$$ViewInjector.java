/*
 * Binds the view fields of a DoctorInfoActivity to the views in its layout, and clears them again.
 * For each field, inject looks up a view by its resource id through the ButterKnife finder, casts
 * it to the field's type and stores it on the target. reset sets the same fields back to null, so
 * inject must run before the activity touches any of these fields.
 */
package com.share.ibaby.ui.doctor;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvScrollView;
import com.app.resources.Widgets.DvRoundedImageView;
import com.share.ibaby.R;

/**
 * Generic over T so one injector also serves subclasses of DoctorInfoActivity. Each field it
 * writes must be reachable from this package.
 */
public class DoctorInfoActivity$$ViewInjector<T extends DoctorInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * The finder decides how source is searched, for example as an activity or as a view. Every
   * lookup here is required, so the layout must contain all of these ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each binding is a pair of calls. findRequiredView fails, naming the field in the quoted
    // text, when the id is absent. castView then casts the view to the field's declared type, with
    // the same text naming the field if the cast fails.
    view = finder.findRequiredView(source, R.id.my_scroll, "field 'myScroll'");
    target.myScroll = finder.castView(view, R.id.my_scroll, "field 'myScroll'");
    view = finder.findRequiredView(source, R.id.ry_info_top, "field 'ryInfoTop'");
    target.ryInfoTop = finder.castView(view, R.id.ry_info_top, "field 'ryInfoTop'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = finder.castView(view, R.id.tv_info, "field 'tvInfo'");
    view = finder.findRequiredView(source, R.id.doc_root_layout, "field 'docRootLayout'");
    target.docRootLayout = finder.castView(view, R.id.doc_root_layout, "field 'docRootLayout'");
    view = finder.findRequiredView(source, R.id.tv_begood, "field 'tvBegood'");
    target.tvBegood = finder.castView(view, R.id.tv_begood, "field 'tvBegood'");
    view = finder.findRequiredView(source, R.id.tv_pinjia, "field 'tvPinjia'");
    target.tvPinjia = finder.castView(view, R.id.tv_pinjia, "field 'tvPinjia'");
    view = finder.findRequiredView(source, R.id.im_userHead, "field 'imUserHead'");
    target.imUserHead = finder.castView(view, R.id.im_userHead, "field 'imUserHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_doctor_job, "field 'tvDoctorJob'");
    target.tvDoctorJob = finder.castView(view, R.id.tv_doctor_job, "field 'tvDoctorJob'");
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'tvHospital'");
    target.tvHospital = finder.castView(view, R.id.tv_hospital, "field 'tvHospital'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise'");
    target.tvPraise = finder.castView(view, R.id.tv_praise, "field 'tvPraise'");
    view = finder.findRequiredView(source, R.id.tv_about_num, "field 'tvAboutNum'");
    target.tvAboutNum = finder.castView(view, R.id.tv_about_num, "field 'tvAboutNum'");
    view = finder.findRequiredView(source, R.id.im_carfor, "field 'imCarfor'");
    target.imCarfor = finder.castView(view, R.id.im_carfor, "field 'imCarfor'");
    // btnAsk and fyBtnAsk come from two different ids, so the button and its surrounding layout
    // are held as separate fields.
    view = finder.findRequiredView(source, R.id.btn_ask, "field 'btnAsk'");
    target.btnAsk = finder.castView(view, R.id.btn_ask, "field 'btnAsk'");
    view = finder.findRequiredView(source, R.id.fy_btn_ask, "field 'fyBtnAsk'");
    target.fyBtnAsk = finder.castView(view, R.id.fy_btn_ask, "field 'fyBtnAsk'");
    view = finder.findRequiredView(source, R.id.tv_server, "field 'tvServer'");
    target.tvServer = finder.castView(view, R.id.tv_server, "field 'tvServer'");
    view = finder.findRequiredView(source, R.id.rg_title, "field 'rgTitle'");
    target.rgTitle = finder.castView(view, R.id.rg_title, "field 'rgTitle'");
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb_1, "field 'rb1'");
    // The ids and fields cross here: rb_2 fills rb3 and rb_3 fills rb2. Code that uses rb2
    // therefore works with the rb_3 view.
    view = finder.findRequiredView(source, R.id.rb_2, "field 'rb3'");
    target.rb3 = finder.castView(view, R.id.rb_2, "field 'rb3'");
    view = finder.findRequiredView(source, R.id.rb_3, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb_3, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.rb_4, "field 'rb4'");
    target.rb4 = finder.castView(view, R.id.rb_4, "field 'rb4'");
    // rgLine is the last binding. It is read from the layout like the others, with no click or
    // change listeners attached anywhere in inject.
    view = finder.findRequiredView(source, R.id.rg_line, "field 'rgLine'");
    target.rgLine = finder.castView(view, R.id.rg_line, "field 'rgLine'");
  }

  /**
   * Nulls every field that inject set, including the crossed rb2 and rb3, so the activity no
   * longer holds its views. Any use of these fields after reset and before the next inject finds
   * null.
   */
  @Override public void reset(T target) {
    target.myScroll = null;
    target.ryInfoTop = null;
    target.tvInfo = null;
    target.docRootLayout = null;
    target.tvBegood = null;
    target.tvPinjia = null;
    target.imUserHead = null;
    target.tvName = null;
    target.tvDoctorJob = null;
    target.tvHospital = null;
    target.tvPraise = null;
    target.tvAboutNum = null;
    target.imCarfor = null;
    target.btnAsk = null;
    target.fyBtnAsk = null;
    target.tvServer = null;
    target.rgTitle = null;
    target.rb1 = null;
    target.rb3 = null;
    target.rb2 = null;
    target.rb4 = null;
    target.rgLine = null;
  }
}
