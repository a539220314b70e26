/*
 * Shows a doctor's profile and areas of expertise: newInstance stores both texts as arguments, and
 * initData writes two fixed headings plus those texts into the four bound views.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import com.share.ibaby.R;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseFragment;

public class IntroductionFragment extends BaseFragment {
    @InjectView(R.id.tv_info_title)
    TextView tvInfoTitle;
    @InjectView(R.id.tv_info)
    TextView tvInfo;
    @InjectView(R.id.tv_be_good)
    TextView tvBeGood;
    @InjectView(R.id.tv_good_title)
    TextView tvGoodTitle;

    public static IntroductionFragment newInstance(String message, String name) {
        IntroductionFragment fragment = new IntroductionFragment();
        Bundle bundle = new Bundle();
        // These keys must match what initData reads, and "name" holds the expertise text shown
        // under the second heading.
        bundle.putString("message", message);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The headings read "personal profile" and "areas of expertise"; the layout is
        // fragment_be_good, so it must contain all four bound ids.
        ToastUtils.setText(tvInfoTitle,"个人简介");

        ToastUtils.setText(tvGoodTitle,"擅长领域");
        ToastUtils.setText(tvInfo, getArguments().getString("message"));
        ToastUtils.setText(tvBeGood, getArguments().getString("name"));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_be_good;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }
}
