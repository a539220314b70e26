/*
 * Binds a row holder's theme text, time text, info text and theme image from the row view given as
 * source, and nulls all four on reset so the holder drops its references.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class ExpertsClassFragment$ViewHolder$$ViewInjector<T extends com.share.ibaby.ui.doctor.fragment.ExpertsClassFragment.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Every lookup is required and typed: a missing id, or a view that is not a TextView or
        // ImageView as expected, throws with the field named.
        target.tvTheme = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_theme, "field 'tvTheme'"), R.id.tv_theme, "field 'tvTheme'");
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.tvInfo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'"), R.id.tv_info, "field 'tvInfo'");
        target.imageThemePic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.image_theme_pic, "field 'imageThemePic'"), R.id.image_theme_pic, "field 'imageThemePic'");
    }

    @Override
    public void reset(T target) {
        target.tvTheme = null;
        target.tvTime = null;
        target.tvInfo = null;
        target.imageThemePic = null;
    }
}
