package com.share.ibaby.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.share.ibaby.R;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseFragment;

public class SetPregnancyFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.iv_pregnancy_ing)
    ImageView mIvPregnancyIng;
    @InjectView(R.id.iv_pregnancy_prepare)
    ImageView mIvPregnancyPrepare;
    @InjectView(R.id.iv_pregnancy_baby)
    ImageView mIvPregnancyBaby;
    private UserInfoOneFragment userInfoFragment = null;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_set_pregnancy;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("我的状态");
        if (savedInstanceState != null) {
            userInfoFragment = (UserInfoOneFragment) getActivity().getSupportFragmentManager()
                    .getFragment(savedInstanceState,
                            "com.share.ibaby.ui.user.SetPregnancyFragment");
        }
        mIvPregnancyIng.setOnClickListener(this);
        mIvPregnancyPrepare.setOnClickListener(this);
        mIvPregnancyBaby.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pregnancy_ing:
                if (userInfoFragment == null)
                    userInfoFragment = UserInfoOneFragment.hideOtherText();
                replaceFragment(R.id.container, userInfoFragment);
                break;
            case R.id.iv_pregnancy_prepare:
                ToastUtils.showToast("备孕版本，敬请期待");
                break;
            case R.id.iv_pregnancy_baby:
                ToastUtils.showToast("育儿版本，敬请期待");
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userInfoFragment != null) {
            getFragmentManager().putFragment(outState,
                    "com.share.ibaby.ui.user.SetPregnancyFragment", userInfoFragment);
        }
    }
}
