package com.dv.View.pullRefresh;

/** The end a SwipyRefreshLayout was pulled from. */
public enum SwipyRefreshLayoutDirection {
	TOP, BOTTOM
}
