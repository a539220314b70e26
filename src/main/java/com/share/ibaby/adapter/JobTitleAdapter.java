package com.share.ibaby.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dv.Utils.DisplayUtils;
import com.dv.adapter.BaseViewHolder;
import com.share.ibaby.R;
import com.share.ibaby.entity.JobTitle;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.tools.ToastUtils;

public class JobTitleAdapter extends BaseViewHolder<JobTitle> {
	private TextView jobTitleView;
	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup parent) {
	
		View view =  layoutInflater.inflate(R.layout.adapter_find_menu, parent, false);
		jobTitleView = (TextView) view.findViewById(R.id.tv_list_item);
		jobTitleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		int paddingLeftSize = DisplayUtils.dpToPx(20.0f,MyApplication.getInstance().getResources());
		jobTitleView.setPadding(paddingLeftSize, 0, 0, 0);
		return view;
	}

	@Override
	public void bindData(int position, JobTitle item) {
		ToastUtils.setTextValue(jobTitleView, item.getJobTitleName());
	}

}
