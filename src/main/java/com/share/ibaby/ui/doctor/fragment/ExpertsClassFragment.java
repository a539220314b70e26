/*
 * Lists a doctor's posts in pages inside DoctorInfoActivity and opens a post when its row is
 * tapped. initData sends the first page with request code 20, and loadNextPage raises pageIndex
 * and sends code 21; both go through trackRequest, which builds the query from doctorId, pageSize
 * and pageIndex. onSuccess replaces the adapter's data for code 20 and appends for code 21, and
 * onFail rolls back pageIndex for code 21. Both callbacks end the host's pull refresh, so the host
 * must be DoctorInfoActivity.
 */
package com.share.ibaby.ui.doctor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.ViewHolderCreator;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.DoctorPost;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseFragment;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.doctor.WeiBoInfoActivity;
import com.share.ibaby.widgets.AutoHightListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *     专栏
 */
public class ExpertsClassFragment extends BaseFragment implements AdapterView.OnItemClickListener, ViewHolderCreator<DoctorPost> {
    @InjectView(R.id.auto_list)
    AutoHightListView autoList;

    /**
     * Rows come from the inner ViewHolder, through this fragment acting as the ViewHolderCreator.
     */
    private HolderAdapter<DoctorPost> adapter;
    private String doctorId;
    //当前页码
    private int pageIndex = 1;
    //定义每页显示页数
    private int pageSize = 15;

    public static ExpertsClassFragment newInstance(String id) {
        ExpertsClassFragment fragment = new ExpertsClassFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    //    下一页
    public void loadNextPage() {
        // The index is raised before the request so the query asks for the next page; onFail
        // lowers it again if that page fails.
        pageIndex++;
        trackRequest(21);
    }

    @Override
    public void trackRequest(int commonUse) {
        // commonUse is echoed back as requestCode, so 20 means a fresh first load and 21 means an
        // appended page.
        RequestParams params = new RequestParams();
        params.put("DoctorId", doctorId);
        params.put("pageSize", "" + pageSize);
        params.put("pageIndex", "" + pageIndex);
        HttpRequest.sendParams("http://api.clinic.example//MMUser/GetDoctorMoodListByDoctorId", params, commonUse, this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        doctorId = getArguments().getString("id");
        // The adapter is created before any request, so onSuccess can always fill its data list.
        adapter = new HolderAdapter<DoctorPost>(this);


        autoList.setOnItemClickListener(this);
        autoList.setAdapter(adapter);
        // The first load uses code 20 so onSuccess clears any old rows before adding.
        trackRequest(20);
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_assess;
    }

    @Override
    public BaseViewHolder<DoctorPost> createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onSuccess(JSONObject response, int requestCode) {
        try {
            switch (requestCode) {
                case 20:
                    // No break here: code 20 clears the list and falls through to the code 21
                    // append, so both share one add path.
                    adapter.getDataList().clear();
                case 21:
                    adapter.getDataList().addAll(DoctorPost.getDoctorPosts(response.getString("Data")));
                    adapter.notifyDataSetChanged();

                    break;
            }
        } catch (JSONException e) {
            // A parse error is only logged, and the refresh is still ended after the try block.
            Logger.logErrorWithException(ExpertsClassFragment.class, e);
        }

        ((DoctorInfoActivity) getActivity()).myScroll.onRefreshComplete();
    }

    @Override
    public void onMsg(String msg, JSONObject response, int requestCode) {
    }

    @Override
    public void onFail(Exception e, JSONObject errorResponse, int requestCode) {
        // Undoes loadNextPage; if page 2 fails, pageIndex goes back to 1 and the next loadNextPage
        // asks for page 2 again.
        if (requestCode == 21) {
            pageIndex--;
        }
        ((DoctorInfoActivity) getActivity()).myScroll.onRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), WeiBoInfoActivity.class);
        // The tapped post's Id is passed as "id" to WeiBoInfoActivity.
        intent.putExtra("id", adapter.getItem(position).Id);
        startActivity(intent);
    }

    public class ViewHolder extends BaseViewHolder<DoctorPost> {
        @InjectView(R.id.tv_theme)
        TextView tvTheme;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_info)
        TextView tvInfo;
        @InjectView(R.id.image_theme_pic)
        ImageView imageThemePic;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.adapter_experts_class_item, container, false);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void bindData(int position, DoctorPost data) {
            // The image is hidden first because holders are reused, so a row without pictures does
            // not keep a previous row's image.
            imageThemePic.setVisibility(View.GONE);
            ToastUtils.setText(tvInfo, data.Content);
            ToastUtils.setText(tvTheme, data.Title);
            ToastUtils.setText(tvTime, DateUtils2.formatTimeLabel(StringUtils.parseDate(data.AddTime), ExpertsClassFragment.this.getActivity()));

            // Only the first entry that ToastUtils.splitIds returns for PicList is shown, appended
            // to the upload path.
            if (!TextUtils.isEmpty(data.PicList)) {
                imageThemePic.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImage("http://api.clinic.example//UploadFile/Mobbig/" + ToastUtils.splitIds(data.PicList).get(0), imageThemePic);
            }
        }
    }
}
