/*
 * Shows one block of text: the argument under "title" goes into the tv_info view of
 * fragment_be_good, and no title layout is used.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.InjectView;

import com.share.ibaby.R;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseFragment;

public class GoodFragment extends BaseFragment {
    @InjectView(R.id.tv_info)
    TextView tvInfo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Arguments must be set before initData; without them getArguments() returns null and this
        // line throws.
        ToastUtils.setText(tvInfo, getArguments().getString("title"));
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
