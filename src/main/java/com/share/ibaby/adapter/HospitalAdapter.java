package com.share.ibaby.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dv.adapter.BaseViewHolder;
import com.share.ibaby.R;
import com.share.ibaby.entity.Hospital;
import com.share.ibaby.tools.ToastUtils;

public class HospitalAdapter extends BaseViewHolder<Hospital> {
	private TextView hospitalView;

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
	
		View view =  layoutInflater.inflate(R.layout.adapter_find_menu, parent, false);
		hospitalView = (TextView) view.findViewById(R.id.tv_list_item);
		return view ;
	}

	@Override
	public void bindData(int position, Hospital item) {
		ToastUtils.setTextValue(hospitalView, item.HospitalName);
	}

}
