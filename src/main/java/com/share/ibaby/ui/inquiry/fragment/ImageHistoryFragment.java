/*
 * Shows a paged list of image-consultation history, fetched from the history endpoint and appended
 * page by page. Each onResume resets to page one, clears the list and requests again; each pull
 * from the bottom asks for the next page. Every request uses code 8193 and goes through
 * trackRequest, and onSuccess appends what comes back. A page shorter than pageSize turns pulling
 * off, and onResume turns it back on. Tapping a row opens ChatDetailActivity for that chat.
 */
package com.share.ibaby.ui.inquiry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DisplayUtils;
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
import com.share.ibaby.entity.ImageChat;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoader;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.base.BaseFragment;
import com.share.ibaby.ui.inquiry.ChatDetailActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史咨询tab 图文咨询历史
 */

public class ImageHistoryFragment extends BaseFragment {
    @InjectView(R.id.lv_his_pull)
    DvListView lvHisPull;

    /**
     * Built in initAdapter; its data list is the only copy of the loaded rows and is cleared
     * before any reload from page one.
     */
    private HolderAdapter<ImageChat> adapter;
    /**
     * 1-based page sent with each request; reset to 1 on resume and pull-down, raised by one on
     * pull-up.
     */
    private int pageNum = 1;
    /**
     * Used both as the requested page size and as the end-of-data test: a page with fewer rows
     * than this means no further page.
     */
    private int pageSize = 20;

    public static ImageHistoryFragment newInstance() {
        ImageHistoryFragment fragment = new ImageHistoryFragment();
        return fragment;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_chat_history;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Same 10dp padding, converted to pixels, on all four sides.
        lvHisPull.setPadding(DisplayUtils.dpToPx(10.0F, mContext.getResources()),
                DisplayUtils.dpToPx(10.0F, mContext.getResources()),
                DisplayUtils.dpToPx(10.0F, mContext.getResources()),
                DisplayUtils.dpToPx(10.0F, mContext.getResources()));

        // Only pulling from the bottom is enabled here, so the usual gesture loads the next page
        // rather than refreshing.
        lvHisPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_END);
        //下接刷新监听
        lvHisPull.setOnRefreshListener(new DvPullToRefreshBase.OnPullListener<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // Restarts from page one and empties the list so the reply replaces the old rows
                // instead of being appended after them.
                pageNum = 1;
                adapter.getDataList().clear();
                trackRequest(8193);

            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // The next page is appended in onSuccess; if that request fails, pageNum stays
                // advanced.
                pageNum++;
                trackRequest(8193);

            }
        });

        initAdapter();
        lvHisPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),ChatDetailActivity.class);
                // The code subtracts one from the list position, so position 1 maps to the first
                // loaded chat.
                intent.putExtra("id",adapter.getDataList().get(position-1).ChatMainId);
                intent.putExtra("chatType",2);
                startActivity(intent);
            }
        });
        // Shown by the list when the adapter has no rows, as after a clear or an empty first page.
        lvHisPull.setEmptyView(((BaseActivity) getActivity()).createEmptyView(getResources().getString(R.string.no_history_tips)));
    }

    @Override
    public void onResume() {
        super.onResume();
        pageNum = 1;
        // Re-enables paging, since a short last page may have set the mode to DISABLED.
        lvHisPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_END);
        // Relies on the adapter built by initAdapter; clearing first keeps a resume from
        // duplicating rows already shown.
        adapter.getDataList().clear();
        showLoadingDialog("正在加载中...");
        trackRequest(8193);
    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        RequestParams params = new RequestParams();
        params.put("type", "2");
        // pageNum and pageSize are read at call time, so callers must update pageNum before
        // calling.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        HttpRequest.request(ApiUrls.getUrl("/MMUser/GetHistoryDiagnosisMessage"),params,requestCode,this);
    }

    @Override
    public void onSuccess(JSONObject response, int requestCode) {
        super.onSuccess(response, requestCode);
        LogUtils.debug(response.toString());
        // Ends the pull animation before parsing, so it stops even if the JSON is malformed.
        lvHisPull.onRefreshComplete();
        try {
            // Rows are only added when Data is present; a missing key throws JSONException, which
            // is printed and ignored, leaving the list unchanged.
            if(!StringUtils.isEmpty(response.getString("Data"))){
                ArrayList<ImageChat> list = ImageChat.getImageChatList(response.getJSONObject("Data").getString("HistoryImageList"));
                // With pageSize 20, a page of 20 keeps paging on and a page of 7 disables it,
                // marking the last page.
                if(list.size() < pageSize){
                    //没有下一页的标志
                    lvHisPull.setMode(DvPullToRefreshBase.Mode.DISABLED);
                }
                // Appends rather than replaces; resets to page one clear the list beforehand.
                adapter.getDataList().addAll(list);
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFail(Exception error, JSONObject response, int requestCode) {
        super.onFail(error, response, requestCode);
        // The view may already be gone when a reply fails, hence the null check.
        if(lvHisPull!=null){
            lvHisPull.onRefreshComplete();
        }
        if(response.has("Msg")){
            String msg = null;
            try {
                msg = response.getString("Msg");
                ToastUtils.showToast(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initAdapter(){
        adapter = new HolderAdapter<ImageChat>(new ViewHolderCreator<ImageChat>() {
            @Override
            public BaseViewHolder<ImageChat> createViewHolder() {
                return new ImageChatViewHolder();
            }
        });
        lvHisPull.setAdapter(adapter);
    }

    class ImageChatViewHolder extends BaseViewHolder<ImageChat> {
        @InjectView(R.id.iv_header_img)
        DvRoundedImageView ivHeaderImg;
        @InjectView(R.id.tv_his_name)
        TextView tvHisName;
        @InjectView(R.id.tv_his_info)
        TextView tvHisInfo;
        @InjectView(R.id.tv_his_status)
        TextView tvHisStatus;
        @InjectView(R.id.rb_his_point)
        RatingBar rbHisPoint;
        @InjectView(R.id.tv_his_des)
        TextView tvHisDes;
        @InjectView(R.id.tv_his_time)
        TextView tvHisTime;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.view_pay_chat_history_item, null);
            ButterKnife.inject(this, v);
            return v;
        }

        @Override
        public void bindData(int position, ImageChat itemData) {
            try {
                // Holders are reused for other rows, so old text and rating are wiped first; if a
                // later step throws, the row stays blank instead of showing another chat's data.
                clearViews();
                ImageLoader.display(ApiUrls.IMAGE_URL_PREFIX + itemData.DoctorHead, ivHeaderImg, R.drawable.default_doctor);
                ToastUtils.setText(tvHisName, itemData.DoctorName);
                ToastUtils.setText(tvHisInfo, itemData.LatestContent);
                // Reformats the timestamp from slash date with time to dashed date only, dropping
                // the time.
                ToastUtils.setText(tvHisTime, TimeUtils.convertFormat(itemData.AddTime, "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"));
                if(StringUtils.isEmpty(itemData.EvaluateContent)){
                    tvHisDes.setVisibility(View.GONE);
                }else{
                    tvHisDes.setVisibility(View.VISIBLE);
                    ToastUtils.setText(tvHisDes,itemData.EvaluateContent);
                }
                // State 0 shows the status label and hides the rating; any other value shows the
                // rating set to EvaluateScore.
                if(itemData.EvaluateState ==0){
                    //立即评价
                    tvHisStatus.setVisibility(View.VISIBLE);
                    rbHisPoint.setVisibility(View.GONE);
                }else {
                    //评价详情
                    tvHisStatus.setVisibility(View.GONE);
                    rbHisPoint.setVisibility(View.VISIBLE);
                    rbHisPoint.setRating(itemData.EvaluateScore);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Resets every text field and the rating to empty; visibility is set again by bindData for
         * each row.
         */
        private void clearViews() {
            ToastUtils.setText(tvHisDes, "");
            ToastUtils.setText(tvHisName, "");
            ToastUtils.setText(tvHisInfo, "");
            ToastUtils.setText(tvHisTime, "");
            rbHisPoint.setRating(0f);
        }
    }
}
