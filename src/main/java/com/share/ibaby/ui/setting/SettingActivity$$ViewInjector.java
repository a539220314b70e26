/*
 * Fills eleven view fields of SettingActivity with views looked up by resource id through a
 * ButterKnife finder, and clears the same fields again in reset. The activity can read these
 * fields only after inject has run. inject and reset touch the same eleven fields, so adding a
 * view means adding a lookup-and-cast pair in inject and a matching null assignment in reset.
 */
package com.share.ibaby.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class SettingActivity$$ViewInjector<T extends SettingActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two steps: findRequiredView looks up the id in source, and castView converts
   * the result to the field's type. If either step fails, the error reports the quoted field
   * description, such as "field 'mTvNum'".
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.im1, "field 'mIm1'");
    target.mIm1 = (ImageView) finder.castView(view, R.id.im1, "field 'mIm1'");
    view = finder.findRequiredView(source, R.id.ry_chengPas, "field 'mRyChengPas'");
    target.mRyChengPas = (RelativeLayout) finder.castView(view, R.id.ry_chengPas, "field 'mRyChengPas'");
    view = finder.findRequiredView(source, R.id.im2, "field 'mIm2'");
    target.mIm2 = (ImageView) finder.castView(view, R.id.im2, "field 'mIm2'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mTvNum'");
    target.mTvNum = (TextView) finder.castView(view, R.id.tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.ry_update, "field 'mRyUpdate'");
    target.mRyUpdate = (RelativeLayout) finder.castView(view, R.id.ry_update, "field 'mRyUpdate'");
    view = finder.findRequiredView(source, R.id.im3, "field 'mIm3'");
    target.mIm3 = (ImageView) finder.castView(view, R.id.im3, "field 'mIm3'");
    view = finder.findRequiredView(source, R.id.ry_aboutus, "field 'mRyAboutus'");
    target.mRyAboutus = (RelativeLayout) finder.castView(view, R.id.ry_aboutus, "field 'mRyAboutus'");
    view = finder.findRequiredView(source, R.id.im5, "field 'mIm5'");
    target.mIm5 = (ImageView) finder.castView(view, R.id.im5, "field 'mIm5'");
    view = finder.findRequiredView(source, R.id.ry_news_guide, "field 'mRyNewsGuide'");
    target.mRyNewsGuide = (RelativeLayout) finder.castView(view, R.id.ry_news_guide, "field 'mRyNewsGuide'");
    // The lookups run in a fixed order, so a missing id stops binding at that point and leaves
    // later fields, like these two, unset.
    view = finder.findRequiredView(source, R.id.ry_loginout, "field 'mRyLoginout'");
    target.mRyLoginout = (RelativeLayout) finder.castView(view, R.id.ry_loginout, "field 'mRyLoginout'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'mTvLogin'");
    target.mTvLogin = (TextView) finder.castView(view, R.id.tv_login, "field 'mTvLogin'");
  }

  /**
   * Undoes inject by nulling each of the eleven fields, so the target stops referring to views
   * from the layout it was bound to.
   */
  @Override public void reset(T target) {
    target.mIm1 = null;
    target.mRyChengPas = null;
    target.mIm2 = null;
    target.mTvNum = null;
    target.mRyUpdate = null;
    target.mIm3 = null;
    target.mRyAboutus = null;
    target.mIm5 = null;
    target.mRyNewsGuide = null;
    target.mRyLoginout = null;
    target.mTvLogin = null;
  }
}
