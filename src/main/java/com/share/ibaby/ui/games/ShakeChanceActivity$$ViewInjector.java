/*
 * Binds five views from a ShakeChanceActivity layout to the target's fields and later clears them.
 * inject looks up each id in source through the finder, which fails if a required view is absent,
 * then casts it to the field's type; reset nulls the same fields.
 */
package com.share.ibaby.ui.games;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class ShakeChanceActivity$$ViewInjector<T extends com.share.ibaby.ui.games.ShakeChanceActivity>
		implements ButterKnife.Injector<T> {
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		// The description string is what ButterKnife reports if this view is missing or cannot be
		// cast.
		target.ivCircleLight = finder.castView(
				finder.findRequiredView(source, R.id.iv_circle_light,
						"field 'ivCircleLight'"), R.id.iv_circle_light,
				"field 'ivCircleLight'");
		target.ivBack = finder.castView(finder.findRequiredView(source,
				R.id.iv_back, "field 'ivBack'"), R.id.iv_back, "field 'ivBack'");
		target.tvRecord = finder.castView(finder.findRequiredView(source,
				R.id.tv_record, "field 'tvRecord'"), R.id.tv_record,
				"field 'tvRecord'");
		target.ivImgBkg = finder.castView(finder.findRequiredView(source,
				R.id.iv_img_bkg, "field 'ivImgBkg'"), R.id.iv_img_bkg,
				"field 'ivImgBkg'");
		target.tvRules = finder.castView(finder.findRequiredView(source,
				R.id.tv_rules, "field 'tvRules'"), R.id.tv_rules, "field 'tvRules'");
	}

	@Override
	public void reset(T target) {
		// Clears exactly the fields inject set, so the target no longer holds these views after
		// unbinding.
		target.ivCircleLight = null;
		target.ivBack = null;
		target.tvRecord = null;
		target.ivImgBkg = null;
		target.tvRules = null;
	}
}
