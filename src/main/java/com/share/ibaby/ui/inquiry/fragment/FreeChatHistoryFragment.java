/*
 * Lists the user's past free consultations page by page and opens the chat detail for a tapped
 * entry. initData sets up the list, its refresh listeners and the adapter. onResume then resets
 * paging and requests page 1, and each pull-up requests the next page. All requests use tag 8193
 * and read the shared pageIndex and pageSize. onSuccess appends each page to the adapter and turns
 * off further paging once a short page arrives. FreeChatViewHolder draws each entry, laying out
 * its attachment images in rows of three.
 */
package com.share.ibaby.ui.inquiry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DisplayUtils;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.LogUtils;
import com.dv.Utils.StringUtils;
import com.dv.Utils.TimeUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.FreeChat;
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

public class FreeChatHistoryFragment extends BaseFragment {

    /**
     * Sent as "pageNum"; onResume and pull-down reset it to 1, and pull-up increments it.
     */
    private int pageIndex = 1;
    /**
     * Also the threshold for detecting the last page in onSuccess.
     */
    private int pageSize = 20;

    /**
     * Its data list collects pages across requests and is emptied before page 1 is requested
     * again.
     */
    private HolderAdapter<FreeChat> chatAdapter;

    @InjectView(R.id.lv_his_pull)
    DvListView lvHisPull;

    public static FreeChatHistoryFragment newInstance() {
        return new FreeChatHistoryFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_chat_history;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Adds 10dp of padding on every side of the list.
        lvHisPull.setPadding(DisplayUtils.dpToPx(10f, mContext.getResources()),
                DisplayUtils.dpToPx(10f, mContext.getResources()),
                DisplayUtils.dpToPx(10f, mContext.getResources()),
                DisplayUtils.dpToPx(10f, mContext.getResources()));
        // Pull-up loads further pages; onSuccess switches this to DISABLED after a short page.
        lvHisPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_END);
        lvHisPull.setOnRefreshListener(new DvPullToRefreshBase.OnPullRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                // The list is cleared before page 1 is requested, so fresh rows are not appended
                // after stale ones.
                chatAdapter.getDataList().clear();
                trackRequest(8193);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                pageIndex++;
                trackRequest(8193);
            }
        });
        initAdapter();
        lvHisPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatDetailActivity.class);
                // The click position is one ahead of the data index, so position 1 maps to entry
                // 0; that entry's ChatMainId is passed as "id".
                intent.putExtra("id", chatAdapter.getDataList().get(position - 1).ChatMainId);
                intent.putExtra("chatType", 1);
                startActivity(intent);
            }
        });
        lvHisPull.setEmptyView(((BaseActivity) getActivity()).createEmptyView(getResources().getString(R.string.no_history_tips)));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from page 1, re-enables pull-up in case a short page disabled it,
        // and empties the rows. The loading dialog shown here is dismissed in onSuccess or onFail.
        pageIndex = 1;
        lvHisPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_END);
        chatAdapter.getDataList().clear();
        showLoadingDialog("正在加载中...");
        trackRequest(8193);
    }

    @Override
    protected void trackRequest(int sign) {
        super.trackRequest(sign);
        RequestParams params = new RequestParams();
        // "type" is fixed, while the page number and size come from the fields at the moment of
        // the call.
        params.put("type", "1");
        params.put("pageNum", pageIndex);
        params.put("pageSize", pageSize);
        HttpRequest.request(ApiUrls.getUrl("/MMUser/GetHistoryDiagnosisMessage"), params, sign, this);
    }

    @Override
    public void onSuccess(JSONObject response, int sign) {
        super.onSuccess(response, sign);
        LogUtils.log(response.toString());
        // The dialog and refresh indicator are stopped before parsing, so they stop even if
        // parsing throws.
        dismissLoading();
        lvHisPull.onRefreshComplete();
        try {
            if (!StringUtils.isEmpty(response.getString("Data"))) {
                // Data is first checked as a string, then read as an object whose HistoryFreeList
                // field holds the entries.
                ArrayList<FreeChat> freeChatArrayList = FreeChat.getFreeChatList(response.getJSONObject("Data").getString("HistoryFreeList"));
                // A page shorter than pageSize is treated as the last one. With pageSize 20, a
                // reply of 7 entries disables pull-up, a full 20 keeps it, and a later empty page
                // disables it too.
                if (freeChatArrayList.size() < pageSize) {
                    lvHisPull.setMode(DvPullToRefreshBase.Mode.DISABLED);
                }
                // Pages are appended; clearing happens only in onResume and pull-down.
                chatAdapter.getDataList().addAll(freeChatArrayList);
                chatAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(Exception error, JSONObject response, int sign) {
        super.onFail(error, response, sign);
        dismissLoading();
        // The list view is checked for null before use in this failure path.
        if (lvHisPull != null) {
            lvHisPull.onRefreshComplete();
        }
        if (response != null && response.has("Msg")) {
            try {
                ToastUtils.showToast(response.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initAdapter() {
        chatAdapter = new HolderAdapter<FreeChat>(new ViewHolderCreator<FreeChat>() {
            @Override
            public BaseViewHolder<FreeChat> createViewHolder() {
                return new FreeChatViewHolder();
            }
        });
        lvHisPull.setAdapter(chatAdapter);
    }

    /**
     * Row holder for one past consultation: question, date, evaluation status or rating,
     * evaluation text and attachment thumbnails.
     */
    class FreeChatViewHolder extends BaseViewHolder<FreeChat> {
        @InjectView(R.id.tv_his_question)
        TextView tvHisQuestion;
        @InjectView(R.id.tv_his_status)
        TextView tvHisStatus;
        @InjectView(R.id.rb_his_point)
        RatingBar rbHisPoint;
        @InjectView(R.id.tv_his_time)
        TextView tvHisTime;
        @InjectView(R.id.tv_his_des)
        TextView tvHisDes;
        @InjectView(R.id.lyt_his_img)
        LinearLayout lytHisImg;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.view_free_chat_history_item, null);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void bindData(int position, FreeChat data) {
            try {
                // Holders are reused, so old text, rating and image rows are cleared before the
                // new entry is drawn.
                clearViews();
                ToastUtils.setText(tvHisQuestion, data.Question);
                // The stored "yyyy/MM/dd HH:mm:ss" time is shown in "yyyy-MM-dd" form, date only.
                ToastUtils.setText(tvHisTime, TimeUtils.convertFormat(data.AddTime, "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd"));
                // Evaluation text is hidden entirely when empty, rather than shown as a blank
                // line.
                if (StringUtils.isEmpty(data.EvaluateContent)) {
                    tvHisDes.setVisibility(View.GONE);
                } else {
                    tvHisDes.setVisibility(View.VISIBLE);
                    ToastUtils.setText(tvHisDes, data.EvaluateContent);
                }
                // State 0 shows the status text instead of a rating; any other value shows the
                // rating bar filled with EvaluateScore.
                if (data.EvaluateState == 0) {
                    tvHisStatus.setVisibility(View.VISIBLE);
                    rbHisPoint.setVisibility(View.GONE);
                } else {
                    tvHisStatus.setVisibility(View.GONE);
                    rbHisPoint.setVisibility(View.VISIBLE);
                    rbHisPoint.setRating(data.EvaluateScore);
                }
                // Attachments are comma-separated names laid out in rows of three, up to nine
                // images. For example, 5 names give one row for 0-2 and a second row for 3-4 with
                // its third slot unfilled; any names past index 8 are not shown.
                if (!StringUtils.isEmpty(data.Attachment)) {
                    try {
                        String[] attach = data.Attachment.split(",");
                        if (attach != null) {
                            if (attach.length > 0) {
                                loadImages(attach, 0, 1, 2);
                            }
                            if (attach.length > 3) {
                                loadImages(attach, 3, 4, 5);
                            }
                            if (attach.length > 6) {
                                loadImages(attach, 6, 7, 8);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        private void clearViews() {
            ToastUtils.setText(tvHisDes, "");
            ToastUtils.setText(tvHisQuestion, "");
            ToastUtils.setText(tvHisTime, "");
            rbHisPoint.setRating(0f);
            lytHisImg.removeAllViews();
        }

        /**
         * Inflates one row with three image slots. Slot n1 is always filled; n2 and n3 are filled
         * only when the array reaches those indexes.
         */
        private void loadImages(String[] attach, int n1, int n2, int n3) {

            View view = View.inflate(getActivity(), R.layout.view_his_img_item, null);
            // Row height is (screen width - 120dp) / 3. For example, on a 1080px-wide screen at 3x
            // density, 120dp is 360px, giving (1080 - 360) / 3 = 240px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (ScreenUtils.getDisplayMetrics(getActivity()).widthPixels - DisplayUtils.dpToPx(120f, mContext.getResources())) / 3);
            // Leaves 10dp to the right of and below each row.
            layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(10f, mContext.getResources()), DisplayUtils.dpToPx(10f, mContext.getResources()));
            view.setLayoutParams(layoutParams);

            ImageLoader.displayWithPlaceholder(ApiUrls.IMG_BASE_URL + attach[n1], ((ImageView) view.findViewById(R.id.iv_one)),
                    R.drawable.default_img_bkg);
            if (attach.length > n2) {
                ImageLoader.displayWithPlaceholder(ApiUrls.IMG_BASE_URL + attach[n2], ((ImageView) view.findViewById(R.id.iv_two)),
                        R.drawable.default_img_bkg);
            }
            if (attach.length > n3) {
                ImageLoader.displayWithPlaceholder(ApiUrls.IMG_BASE_URL + attach[n3], ((ImageView) view.findViewById(R.id.iv_three)),
                        R.drawable.default_img_bkg);
            }
            lytHisImg.addView(view);
        }

    }
}
