/*
 * Puts a ScrollView in the pull-to-refresh base. A pull down is taken at scroll 0, and a pull up
 * once the scroll reaches the child's height minus the view's height.
 */
package com.dv.View.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** A pull-to-refresh ScrollView. */
public class DvScrollView extends DvPullToRefreshBase<ScrollView> {

	public DvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ScrollView scroll = getRefreshableView();
		View child = scroll.getChildAt(0);
		// With no child, or a child shorter than the view (a negative limit), every scroll
		// position counts as the end. For example, with a 1500 child and a 600 view, the end is
		// scrollY 900.
		return child == null || scroll.getScrollY() >= child.getHeight() - scroll.getHeight();
	}
}
