/*
 * Puts an ExpandableListView in the pull-to-refresh base. It uses DvListView's start and end
 * checks, so a pull is taken only when the first or last row shows in full.
 */
package com.dv.View.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** A pull-to-refresh ExpandableListView. */
public class DvExpandableListView extends DvPullToRefreshBase<ExpandableListView> {

	public DvExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context) {
		return new ExpandableListView(context);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return DvListView.atStart(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return DvListView.atEnd(getRefreshableView());
	}
}
