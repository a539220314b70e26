/*
 * Builds and fills one row of a doctor list. createView inflates the row layout and keeps its
 * avatar and three text views in fields. bindData then uses those fields, so it must run after
 * createView; it loads the avatar and writes the name, hospital and job title.
 */
package com.share.ibaby.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.adapter.BaseViewHolder;
import com.share.ibaby.R;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.tools.ImageLoaderHelper;

/**
 * 
 * 医生列表项
 * 
 */
public class DoctorItemView extends BaseViewHolder<DoctorInfo> {

	/**
	 * Set by createView and read by bindData and clearFields; they stay null until createView
	 * runs.
	 */
	DvRoundedImageView avatar;
	TextView nameText, hospitalText, jobText;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		View v = inflater.inflate(R.layout.view_mydoctor_item, parent, false);
		avatar = (DvRoundedImageView) v.findViewById(R.id.im_userHead);
		nameText = (TextView) v.findViewById(R.id.tv_name);
		hospitalText = (TextView) v.findViewById(R.id.tv_hospital);
		jobText = (TextView) v.findViewById(R.id.tv_job);
		return v;
	}

	/**
	 * The avatar address is a fixed upload path with HeadPic appended, so a null HeadPic becomes
	 * the text "null" through string concatenation.
	 */
	@Override
	public void bindData(int position, DoctorInfo item) {
		clearFields();

		// 头像
		ImageLoaderHelper.displayImage("http://api.momcare.example//UploadFile/Mobbig/" + item.HeadPic, avatar);
		nameText.setText(StringUtils.orEmpty(item.RealName));
		hospitalText.setText(StringUtils.orEmpty(item.HospitalName));
		jobText.setText(StringUtils.orEmpty(item.JobTitleName));
	}

	private void clearFields() {
		nameText.setText("");
		hospitalText.setText("");
		jobText.setText("");
	}

}
