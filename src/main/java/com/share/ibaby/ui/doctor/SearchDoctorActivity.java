/*
 * Searches doctors by keyword and lists the results in a pull-to-refresh list, 20 per page. A
 * fresh search, from the search button or a pull-down, resets pageIndex to 1 and sends method code
 * 50, whose response replaces the list. A pull-up increments pageIndex and sends code 49, whose
 * response is appended. The cancel label doubles as state: onTextChanged switches it between the
 * cancel and search strings, and onClick compares it to decide between searching and closing.
 * Tapping a row opens the doctor's detail screen with that doctor's Id.
 */
package com.share.ibaby.ui.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.app.resources.Widgets.DvClearEditText;
import com.dv.adapter.ViewHolderCreator;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.share.ibaby.R;
import com.share.ibaby.adapter.FindDoctorAdapter;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索医生
 */
public class SearchDoctorActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    @InjectView(R.id.ed_serch)
    DvClearEditText edSerch;
    @InjectView(R.id.tv_cancel)
    TextView tvCancel;
    private HolderAdapter<DoctorInfo> doctorAdapter;
    /**
     * Page size sent with every request; pageIndex counts from 1 and goes back to 1 for each fresh
     * search.
     */
    int pageSize = 20;
    int pageIndex = 1;

    @InjectView(R.id.lv_pull)
    DvListView lvPull;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        ButterKnife.inject(this);
        setupListeners();
        doctorAdapter = new HolderAdapter<>(new ViewHolderCreator<DoctorInfo>() {
            @Override
            public BaseViewHolder<DoctorInfo> createViewHolder() {
                return new FindDoctorAdapter();
            }
        });
        lvPull.setOnItemClickListener(this);
        lvPull.setAdapter(doctorAdapter);
        lvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                searchDoctors(50,edSerch.getText().toString());
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // The page moves ahead before the request is sent; onFail moves it back if this
                // load-more fails.
                pageIndex++;
                searchDoctors(49,edSerch.getText().toString());
            }
        });

    }

    private void setupListeners() {
        edSerch.addTextChangedListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_doctor;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty box shows the cancel text and any typed text shows the search text; onClick
        // relies on this label.
        if (StringUtils.isEmpty(edSerch.getText().toString()))
            tvCancel.setText(resources.getString(R.string.btn_text_no));
        else tvCancel.setText(resources.getString(R.string.search));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClick(View v) {
        // The label is the only sign of whether text was typed, so with an empty box the tap
        // closes the screen instead of searching.
        if (tvCancel.getText().toString().equals(resources.getString(R.string.search))) {
            pageIndex = 1;
            searchDoctors(50, edSerch.getText().toString());
        }
        else
            finish();
    }

    //cityCode 城市代码
    //hospitalId 医院代码
    //jobTitleId 职称代码
    //sort 排序 （TransactionsNumber 咨询量）
    //keyWorld 关键词
    private void searchDoctors(int method, String s) {
        // City, hospital and job title filters are sent empty, the keyword is the typed text, and
        // results are sorted by "TransactionsNumber". The method code travels on to onSuccess or
        // onFail and tells a fresh search (50) apart from a load-more (49).
        showLoading("正在加载中...");
        HashMap values = new HashMap<>();
        values.put("cityCode", "");
        values.put("hospitalId", "");
        values.put("jobTitleId", "");
        values.put("keyWorld", s);
        values.put("sort", "TransactionsNumber");
        values.put("pageIndex", pageIndex + "");
        values.put("pageSize", pageSize + "");
        HttpClient.getInstance().send(AppConfig.buildApiUrl("/MMUser/GetSearchDoctor"), method, values, this);
    }

    @Override
    public void onSuccess(JSONObject response, int method) {
        super.onSuccess(response, method);
        try {
            String jsonString = response.getString("Data");
            // An empty "Data" leaves the list as it is, even for a fresh search.
            if (!StringUtils.isEmpty(jsonString)) {
                switch (method) {
                    case 49:
                        // Load-more: appends the next page to the existing rows.
                        doctorAdapter.getList().addAll(DoctorInfo.getDoctorInfo(jsonString));
                        doctorAdapter.notifyDataSetChanged();
                        lvPull.onRefreshComplete();
                        break;
                    case 50:
                        // Fresh search: the old results are dropped before the new page is added.
                        doctorAdapter.getList().clear();
                        doctorAdapter.getList().addAll(DoctorInfo.getDoctorInfo(jsonString));
                        doctorAdapter.notifyDataSetChanged();
                        lvPull.onRefreshComplete();
                        break;
                }
            }
            // Ends the refresh animation on every successful response, including empty ones.
            lvPull.onRefreshComplete();
            // Once pageIndex reaches the "Rows" value, pull-up is turned off: with Rows 3, page 3
            // allows only pull-down, while page 2 allows both. Without "Rows" the mode stays as it
            // was.
            if (response.has("Rows"))
                if (pageIndex >= response.getInt("Rows"))
                    lvPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
                else
                    lvPull.setMode(DvPullToRefreshBase.Mode.BOTH);
        } catch (JSONException e) {
            Logger.logErrorWithException(SearchDoctorActivity.class,e);
        }
    }

    @Override
    public void onMsg(String msg, int method) {
        super.onMsg(msg, method);
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFail(Exception e, int method) {
        super.onFail(e, method);
        // Undoes the increment from onPullUpToRefresh, so the next pull-up asks for the same page
        // again; the guard keeps pageIndex from going below 1.
        if (method == 49 && pageIndex > 1)
            pageIndex--;
        lvPull.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is reduced by one before indexing the adapter's list, so position 1 opens
        // the first doctor; the doctor's Id is passed in the "id" extra.
        startActivity(new Intent(this, DoctorInfoActivity.class).putExtra("id", doctorAdapter.getList().get(position - 1).Id));
    }
}
