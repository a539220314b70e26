package com.dv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a {@link HolderAdapter}: builds the row's views once, then shows
 * each item the row is reused for.
 */
public abstract class BaseViewHolder<T> {

	public abstract View createView(LayoutInflater inflater, ViewGroup parent);

	public abstract void bindData(int position, T data);
}
