package com.dv.View.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;

/** A swipe-to-refresh layout whose listener is told the direction of the pull; it is pulled from the top. */
public class SwipyRefreshLayout extends VerticalSwipeRefreshLayout {

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final SwipyRefreshListener listener) {
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh(SwipyRefreshLayoutDirection.TOP);
			}
		});
	}

	public interface SwipyRefreshListener {
		void onRefresh(SwipyRefreshLayoutDirection direction);
	}
}
