/*
 * Row holder for a list of DoctorInfo items: createView inflates the row layout and injects its
 * view fields, and bindData fills those fields for one doctor. createView must run before bindData
 * on a holder, because bindData writes through the injected fields.
 */
package com.share.ibaby.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.adapter.BaseViewHolder;
import com.share.ibaby.R;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;

public class FindDoctorAdapter extends BaseViewHolder<DoctorInfo> {
    @InjectView(R.id.im_userHead)
    DvRoundedImageView imUserHead;
    @InjectView(R.id.tv_find_name)
    TextView tvFindName;
    @InjectView(R.id.tv_find_job)
    TextView tvFindJob;
    @InjectView(R.id.tv_find_hospital)
    TextView tvFindHospital;
    @InjectView(R.id.tv_find_praiseRate)
    TextView tvFindPraiseRate;
    @InjectView(R.id.tv_find_info)
    TextView tvFindInfo;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        View v = inflater.inflate(R.layout.adapter_find_doctor, viewGroup, false);
        ButterKnife.inject(this, v);
        return v;
    }

    @Override
    public void bindData(int position, DoctorInfo o) {
        // The head picture is loaded from a fixed upload path prefix joined with HeadPic.
        ImageLoaderHelper.displayImage("http://api.app.example//UploadFile/Mobbig/" + o.HeadPic, imUserHead);
        ToastUtils.setText(tvFindName, o.RealName);
        ToastUtils.setText(tvFindJob, o.JobTitleName);
        ToastUtils.setText(tvFindHospital, o.HospitalName);
        ToastUtils.setText(tvFindInfo, o.Info);
        // The praise rate is shown as a label, the number and a percent sign, so a PraiseRate of
        // 98 ends in 98%.
        ToastUtils.setText(tvFindPraiseRate, "好评率：" + o.PraiseRate + "%");
    }
}
