package com.dv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list/grid adapter over a list of items. Each row view is made by a holder
 * from the given creator and kept in the view's tag, so reused rows are only
 * bound again. Callers change the list itself, then call notifyDataSetChanged().
 */
public class HolderAdapter<T> extends BaseAdapter {

	private final ViewHolderCreator<T> creator;
	private final List<T> dataList = new ArrayList<T>();

	public HolderAdapter(ViewHolderCreator<T> creator) {
		this.creator = creator;
	}

	public List<T> getDataList() {
		return dataList;
	}

	/** The same list as {@link #getDataList()}. */
	public List<T> getData() {
		return dataList;
	}

	/** The same list as {@link #getDataList()}. */
	public List<T> getItems() {
		return dataList;
	}

	/** The same list as {@link #getDataList()}. */
	public List<T> getList() {
		return dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder<T> holder;
		if (convertView == null) {
			holder = creator.createViewHolder();
			convertView = holder.createView(LayoutInflater.from(parent.getContext()), parent);
			convertView.setTag(holder);
		} else {
			holder = (BaseViewHolder<T>) convertView.getTag();
		}
		holder.bindData(position, getItem(position));
		return convertView;
	}
}
