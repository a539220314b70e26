/*
 * Shows a pull-to-refresh list of doctors for the hospital whose id comes in the launching intent,
 * and opens a doctor's detail screen when a row is tapped. onCreate injects the views and then
 * calls initData, which sends the first request and wires up the adapter and the refresh
 * listeners. trackRequest builds a paged query from the shared pageSize and pageIndex fields.
 * onSuccess and onFail receive the reply under the same request tag: 49 for the first load and
 * pull-up, 50 for pull-down.
 */
package com.share.ibaby.ui.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.LogUtils;
import com.dv.Utils.StringUtils;
import com.dv.Utils.TimeUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoader;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.lv_pull)
    DvListView mLvPull;

    /**
     * Adapter whose data list is replaced on each successful reply; onItemClick reads it to find
     * the tapped doctor.
     */
    private HolderAdapter<DoctorInfo> listAdapter;

    /**
     * Sent unchanged as "pageSize" on every request.
     */
    int pageSize = 20;
    /**
     * Starts at 1, is reset to 1 on pull-down and is incremented on pull-up before trackRequest
     * reads it.
     */
    int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initData touches mLvPull.
        ButterKnife.inject(this);
        setTitleIfNotEmpty(getIntent().getStringExtra("message"));

        initData();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_pull_list;
    }

    @Override
    protected void trackRequest(int sign) {
        super.trackRequest(sign);
        RequestParams params = new RequestParams();

        // Both tags send identical parameters; they differ only in how onSuccess handles an empty
        // Data field.
        switch (sign) {
            case 49:
            case 50:
                params.put("HospitalId", getIntent().getStringExtra("id"));
                params.put("pageSize", String.valueOf(pageSize));
                params.put("pageIndex", String.valueOf(pageIndex));
                LogUtils.log(params.toString());
                HttpRequest.request("http://api.service.example//MMUser/GetDoctorListByHospital",
                        params, sign, this);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject response, int sign) {
        super.onSuccess(response, sign);
        switch (sign) {
            case 49:
            case 50:
                try {
                    // A non-empty Data string is parsed and replaces the whole list rather than
                    // being appended, so the list shows only the page just received.
                    if (!StringUtils.isEmpty(response.getString("Data"))) {
                        ArrayList<DoctorInfo> doctorInfoList = DoctorInfo
                                .getDoctorInfo(response.getString("Data"));
                        listAdapter.getDataList().clear();
                        listAdapter.getDataList().addAll(doctorInfoList);
                        // addAll has already copied the elements into the adapter's list, so
                        // clearing the temporary list leaves the shown rows intact.
                        doctorInfoList.clear();
                        listAdapter.notifyDataSetChanged();
                    } else if (sign == 50) {
                        listAdapter.getDataList().clear();
                        listAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This sits outside the try, so the refresh indicator stops even when parsing
                // throws.
                mLvPull.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onFail(Exception error, JSONObject response, int sign) {
        super.onFail(error, response, sign);
        // The indicator is stopped on failure too; the server's "Msg" text is shown only when the
        // failed reply carries one.
        mLvPull.onRefreshComplete();
        if (response != null) {
            if (response.has("Msg")) {
                try {
                    ToastUtils.showToast(response.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one ahead of the data index, so position 1 opens the doctor at
        // index 0; that doctor's Id is passed as the "id" extra.
        startActivity(new Intent(this, DoctorInfoActivity.class).putExtra("id", listAdapter.getDataList().get(position - 1).Id));
    }

    private void initData() {
        trackRequest(49);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listAdapter = new HolderAdapter<DoctorInfo>(new ViewHolderCreator<DoctorInfo>() {
            @Override
            public BaseViewHolder<DoctorInfo> createViewHolder() {
                return new ViewHolder();
            }
        });

        // mLvPull
        mLvPull.setBackgroundColor(resources.getColor(R.color.white));
        mLvPull.setAdapter(listAdapter);
        // Only the pull-down gesture is enabled on this list.
        mLvPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        mLvPull.setOnRefreshListener(new DvPullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // Stamps the current time as the last-updated label, then reloads from page 1
                // under tag 50.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUtils.getCurrentTime(DoctorListActivity.this));
                pageIndex = 1;
                trackRequest(50);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(TimeUtils.getCurrentTime(DoctorListActivity.this));
                pageIndex++;
                trackRequest(49);
            }
        });
        mLvPull.setOnItemClickListener(this);
    }

    /**
     * Row holder for one doctor: an avatar loaded from the image base URL plus HeadPic, then name,
     * hospital and department.
     */
    public class ViewHolder extends BaseViewHolder<DoctorInfo> {
        @InjectView(R.id.im_userHead)
        DvRoundedImageView mImUserHead;
        @InjectView(R.id.tv_name)
        TextView mTvName;
        @InjectView(R.id.tv_hospital)
        TextView mTvHospital;
        @InjectView(R.id.tv_job)
        TextView mTvJob;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.view_mydoctor_item, parent, false);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void bindData(int position, DoctorInfo data) {
            // Holders are reused across rows, so old text is cleared first; null fields are shown
            // as empty strings.
            clearViews();
            ImageLoader.display(ApiUrls.IMG_BASE_URL + data.HeadPic, mImUserHead);
            mTvName.setText(StringUtils.nullToEmpty(data.RealName));
            mTvHospital.setText(StringUtils.nullToEmpty(data.HospitalName));
            mTvJob.setText(StringUtils.nullToEmpty(data.DepartmentsName));
        }

        private void clearViews() {
            mTvName.setText("");
            mTvHospital.setText("");
            mTvJob.setText("");
        }
    }

}
