/*
 * Puts a ListView in the pull-to-refresh base and passes the adapter and click listener on to it.
 * atStart and atEnd decide when a pull may begin, and DvExpandableListView uses them too.
 */
package com.dv.View.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A pull-to-refresh ListView. */
public class DvListView extends DvPullToRefreshBase<ListView> {

	public DvListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView list = new ListView(context);
		// the pull-down loading row is the list's header: the items' positions count from 1
		list.addHeaderView(new View(context), null, false);
		return list;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return atStart(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return atEnd(getRefreshableView());
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/** Shows emptyView in place of the list while the list's adapter is empty. */
	public void setEmptyView(View emptyView) {
		// The view is detached from any old parent first, because addView throws when a view
		// already has a parent.
		if (emptyView.getParent() instanceof ViewGroup)
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		// It goes into content, so it moves with the pull just as the list does.
		content.addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getRefreshableView().setEmptyView(emptyView);
	}

	static boolean atStart(AbsListView list) {
		// A list with no rows counts as being at both ends, so it can still be pulled either way.
		if (list.getCount() == 0)
			return true;
		View first = list.getChildAt(0);
		// Row 0 must be the first visible row, and its top must not sit above the top padding. A
		// partly scrolled first row does not count.
		return list.getFirstVisiblePosition() == 0 && first != null && first.getTop() >= list.getPaddingTop();
	}

	static boolean atEnd(AbsListView list) {
		int count = list.getCount();
		if (count == 0)
			return true;
		View last = list.getChildAt(list.getChildCount() - 1);
		// For example, with 20 rows the last visible position must be 19, and that row's bottom
		// must lie inside the bottom padding.
		return list.getLastVisiblePosition() == count - 1 && last != null
				&& last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
