/*
 * Draws a translucent red count badge over any view by wrapping that view in a private FrameLayout
 * subclass and adding the badge as a later child, so it draws on top. The constructor styles the
 * badge, leaves it GONE and attaches it at once. Callers then set position and margins and call
 * show, which builds the frame layout params from those fields, so setter changes take effect only
 * on the next show.
 */
package com.app.resources.Widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A small count badge drawn over a target view (the target is wrapped in a frame that holds both). */
public class BadgeView extends TextView {
	/** Badge gravity by position: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre. */
	private static final int[] GRAVITY = {Gravity.LEFT | Gravity.TOP, Gravity.RIGHT | Gravity.TOP,
			Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM, Gravity.CENTER};

	private final GradientDrawable background = new GradientDrawable();
	/**
	 * 1-based index into GRAVITY, 2 (top right) by default; show subtracts one, so values outside
	 * 1 to 5 throw there.
	 */
	private int position = 2;
	private int marginH;
	private int marginV;

	public BadgeView(Context context, View target) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		marginH = marginV = (int) (5 * density);
		int padding = (int) (5 * density);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		background.setCornerRadius(8 * density);
		background.setColor(Color.parseColor("#CCFF0000"));
		setBackgroundDrawable(background);
		setVisibility(View.GONE);
		applyTo(target);
	}

	/** Puts the target into a frame (or reuses the one an earlier badge made) and the badge above it. */
	private void applyTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout container;
		// A Container parent means an earlier badge already wrapped this target, so its old badges
		// are removed and the target is not wrapped twice.
		if (parent instanceof Container) {
			container = (FrameLayout) parent;
			for (int i = container.getChildCount() - 1; i >= 0; i--)
				if (container.getChildAt(i) instanceof BadgeView)
					container.removeViewAt(i);
		} else {
			container = new Container(getContext());
			if (parent != null) {
				// The frame takes the target's slot and layout params, so the surrounding layout
				// is unchanged; the target is removed first because a view can have only one
				// parent.
				int index = parent.indexOfChild(target);
				ViewGroup.LayoutParams params = target.getLayoutParams();
				parent.removeView(target);
				parent.addView(container, index, params);
			}
			container.addView(target);
		}
		// Added after the target, so the badge draws above it in the frame.
		container.addView(this);
		container.invalidate();
	}

	public void setBadgePosition(int position) {
		this.position = position;
	}

	public void setBadgeMargin(int horizontal, int vertical) {
		marginH = horizontal;
		marginV = vertical;
	}

	public void setBadgeBackgroundColor(int color) {
		background.setColor(color);
		invalidate();
	}

	public void show() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = GRAVITY[position - 1];
		lp.setMargins(marginH, marginV, marginH, marginV);
		setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	private static class Container extends FrameLayout {
		Container(Context context) {
			super(context);
		}
	}
}
