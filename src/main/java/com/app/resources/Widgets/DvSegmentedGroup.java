/*
 * Restyles each RadioButton child as a segment. Checked buttons get a tint-filled rounded
 * background and white text; unchecked ones get a transparent fill and tint-coloured text; both
 * are outlined in the tint. Styling runs after inflation, once the children exist, and again on
 * setTintColor.
 */
package com.app.resources.Widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.resources.ResourceIds.ColorIds;

/** A RadioGroup drawn as a segmented control: the checked button filled with the tint colour, the others outlined. */
public class DvSegmentedGroup extends RadioGroup {
	private int tintColor;

	public DvSegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		tintColor = getResources().getColor(ColorIds.radio_button_selected_color);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateBackground();
	}

	public void setTintColor(int tintColor) {
		this.tintColor = tintColor;
		updateBackground();
	}

	private void updateBackground() {
		float density = getResources().getDisplayMetrics().density;
		// State lists match in order, so the checked entry must come before the empty catch-all
		// state.
		ColorStateList text = new ColorStateList(new int[][] {{android.R.attr.state_checked}, {}},
				new int[] {Color.WHITE, tintColor});
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!(child instanceof RadioButton))
				continue;
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] {android.R.attr.state_checked}, segment(tintColor, density));
			background.addState(new int[] {}, segment(Color.TRANSPARENT, density));
			child.setBackgroundDrawable(background);
			((RadioButton) child).setTextColor(text);
		}
	}

	private GradientDrawable segment(int fill, float density) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(fill);
		// The stroke width is 1dp converted to pixels and truncated. The stroke always uses the
		// current tint, even on the transparent segment.
		d.setStroke((int) density, tintColor);
		d.setCornerRadius(5 * density);
		return d;
	}
}
