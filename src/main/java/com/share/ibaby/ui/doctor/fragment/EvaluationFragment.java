/*
 * Shows a doctor's evaluations in a paged list: initData reads the doctor id, builds the adapter
 * and loads the first page, and loadNextPage requests further pages. Request code 50 marks a fresh
 * load and 21 a next page. Both go to the same endpoint with the shared pageIndex and pageSize.
 * onSuccess replaces or appends the parsed rows, then tells the host DoctorInfoActivity's myScroll
 * that refreshing is complete.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.ViewHolderCreator;
import com.share.ibaby.R;
import com.share.ibaby.entity.Evaluate;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseFragment;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */
public class EvaluationFragment extends BaseFragment {

    /**
     * These are the page size and the 1-based page number sent with every request; in the code
     * shown, pageIndex changes only in loadNextPage, where it grows.
     */
    int pageSize = 20;
    int pageIndex = 1;

    @InjectView(R.id.auto_list)
    ListView autoList;

    private HolderAdapter<Evaluate> adapter;
    private String doctorId;

    /**
     * The doctor id is stored under the key "title", which initData reads back.
     */
    public static EvaluationFragment newInstance(String id) {
        EvaluationFragment fragment = new EvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        doctorId = getArguments().getString("title");
        initAdapter();

        // When StringUtils reports the id as empty, no request is sent and the list stays empty.
        if (!StringUtils.isEmpty(doctorId))
            trackRequest(50);
    }

    private void initAdapter() {
        adapter = new HolderAdapter<Evaluate>(new ViewHolderCreator<Evaluate>() {

            @Override
            public BaseViewHolder<Evaluate> createViewHolder() {
                return new ViewHold();
            }
        });
        autoList.setAdapter(adapter);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_assess;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    /**
     * The page is raised before the request, so from page 1 this asks for page 2, and its rows are
     * appended under code 21.
     */
    public void loadNextPage() {
        pageIndex++;
        trackRequest(21);
    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("doctorId", doctorId);
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "" + pageSize);
        HttpRequest.sendRequest(AppConfig.buildApiUrl("/MMUser/GetDoctorEvaluation"), requestCode, params, this);
    }

    @Override
    public void onSuccess(JSONObject response, int requestCode) {
        super.onSuccess(response, requestCode);
        try {
            // Code 50 clears the list and falls through to 21, so a fresh load replaces the rows
            // while a next page adds to them; any other code still notifies the adapter.
            switch (requestCode) {
                case 50:

                    adapter.getDataList().clear();
                case 21:
                    // A missing Data or Items key throws, which skips the notify, but the refresh
                    // is still marked complete afterwards.
                    adapter.getDataList().addAll(Evaluate.getEvaluates(response.getJSONObject("Data").getString("Items")));
                    break;
            }

            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            Logger.logErrorWithException(EvaluationFragment.class, e);
        }

        ((DoctorInfoActivity) getActivity()).myScroll.onRefreshComplete();
    }

    @Override
    public void onMsg(String msg, JSONObject response, int requestCode) {
        super.onMsg(msg, response, requestCode);
    }

    @Override
    public void onFail(Exception e, JSONObject errorResponse, int requestCode) {
        super.onFail(e, errorResponse, requestCode);
    }

    /**
     * createView must run first: it inflates one row and binds its views, and bindData then fills
     * them from a single Evaluate.
     */
    public class ViewHold extends BaseViewHolder<Evaluate> {
        @InjectView(R.id.tv_phone)
        TextView tvPhone;
        @InjectView(R.id.rb_body_change_point)
        RatingBar rbBodyChangePoint;
        @InjectView(R.id.tv_pj_info)
        TextView tvPjInfo;
        @InjectView(R.id.tv_time)
        TextView tvTime;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.adapter_doctor_item, container, false);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void bindData(int position, Evaluate data) {
            // The comment is prefixed with 评价 ("evaluation"), Score goes straight into the rating
            // bar, and Created is parsed to a date before formatting.
            ToastUtils.setText(tvPhone, data.UserPhone);
            ToastUtils.setText(tvPjInfo, "评价：" + data.Content);
            rbBodyChangePoint.setRating(data.Score);
            ToastUtils.setText(tvTime, DateUtils2.formatTime(StringUtils.parseDate(data.Created)));
        }
    }
}
