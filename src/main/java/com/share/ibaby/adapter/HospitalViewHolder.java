/*
 * Binds a hospital list row: createView inflates the row and keeps its text view, and bindData,
 * which needs createView to have run first, writes the hospital's name into it.
 */
package com.share.ibaby.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dv.adapter.BaseViewHolder;
import com.share.ibaby.R;
import com.share.ibaby.entity.BaseHospital;

/**
 * 医院列表的一行：显示医院名称
 */
public class HospitalViewHolder extends BaseViewHolder<BaseHospital> {
	private TextView nameView;

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
		View view = layoutInflater.inflate(R.layout.view_simp_item, parent, false);
		nameView = (TextView) view.findViewById(R.id.tv_item);
		return view;
	}

	@Override
	public void bindData(int position, BaseHospital item) {
		nameView.setText(item.getHospitalName());
	}

}
