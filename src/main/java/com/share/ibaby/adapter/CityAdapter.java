package com.share.ibaby.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dv.adapter.BaseViewHolder;
import com.share.ibaby.R;
import com.share.ibaby.entity.City;
import com.share.ibaby.tools.ToastUtils;

public class CityAdapter extends BaseViewHolder<City> {
	private TextView cityView;

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
	
		View view =  layoutInflater.inflate(R.layout.adapter_find_menu, parent, false);
		cityView = (TextView) view.findViewById(R.id.tv_list_item);
		return view;
	}

	@Override
	public void bindData(int position, City item) {
		ToastUtils.setTextValue(cityView, item.Name);
	}

}
