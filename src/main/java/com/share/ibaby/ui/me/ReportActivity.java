/*
 * Shows the signed-in user's paged list of check reports in a pull-to-refresh list, and opens the
 * report form to add or view one. Every load goes through trackRequest, which posts the user id,
 * page size and page index; onSuccess then replaces or extends the adapter's list and calls
 * updateListState to decide whether pulling up for more stays enabled. The pageIndex field is
 * shared by the refresh callbacks, the request and that check. While the screen is resumed, a
 * ReplySuccessEvent on the bus reloads from the first page.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.squareup.otto.Subscribe;
import com.share.ibaby.R;
import com.share.ibaby.entity.Report;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.ReplySuccessEvent;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements  AdapterView.OnItemClickListener {

    @InjectView(R.id.lv_pull)
    DvListView mLvPull;

    /**
     * Holds the reports shown so far across pages; a first-page load clears it and a next-page
     * load appends to it.
     */
    private HolderAdapter<Report> adapter;

    /**
     * One-based page number sent with each request; pull-down resets it to 1 and pull-up
     * increments it before requesting.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Read from the response's "Rows" value on each success and compared with pageIndex to decide
     * whether more pages may be pulled.
     */
    private double rowCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("我的检查报告");
        //设置右边 图标
        setRightIcon(R.drawable.add_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(ReportActivity.this, AddReportActivity.class);
                startActivity(intent);
            }
        });
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The initial load uses the first-page tag, so the adapter list starts cleared.
        setupListView();
        mLvPull.setOnItemClickListener(this);
        // 98: 第一页, 97: 下一页
        trackRequest(98);
    }

    private void setupListView() {
        adapter = new HolderAdapter<>(new ViewHolderCreator<Report>() {
            @Override
            public BaseViewHolder<Report> createViewHolder() {
                return new ViewHolder();
            }
        });
        final ListView refreshableView = mLvPull.getRefreshableView();
        // Removes the list's default separators between report items.
        refreshableView.setDivider(null);
        mLvPull.setAdapter(adapter);
        // 添加上拉下拉刷新
        mLvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils2.getUpdateTimeLabel(ReportActivity.this));
                pageIndex = 1;
                trackRequest(98);

            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils2.getUpdateTimeLabel(ReportActivity.this));
                // The index is incremented before the request, so the request asks for the next
                // page, e.g. 1 becomes 2.
                ++pageIndex;
                trackRequest(97);
            }
        });

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_pull_list ;
    }

    /**
     * Shows a loading message and sends the current pageSize and pageIndex, so callers must set
     * pageIndex first; the tag is passed through so onSuccess knows whether to replace or append.
     */
    @Override
    protected void trackRequest(final int tag) {
        super.trackRequest(tag);
        showLoading("正在加载中...");
        Map<String, String> map = new java.util.HashMap<>();
        map.put("userId", MyApplication.getInstance().getUserReg().Id);
        map.put("pageSize", String.valueOf(pageSize));
        map.put("pageIndex", String.valueOf(pageIndex));
        HttpClient.getInstance().request("http://api.example-host.example//MMUser/UsersCasePage", tag, map, this);
    }

    @Override
    public void onSuccess(JSONObject jo, int tag) {
        super.onSuccess(jo, tag);
        Logger.logInfoMessage(jo.toString());
        try {
            // Read before "Data" so the paging check in updateListState uses the newest value even
            // when the page is empty.
            rowCount = jo.getDouble("Rows");
            String date = jo.getString("Data");
            // An empty page still clears the list for a first-page load, so a refresh with no
            // reports shows an empty list instead of stale items.
            if (StringUtils.isEmpty(date)) {
                if (98 == tag) {
                    adapter.getDataList().clear();
                }
                updateListState();
                return;
            }
            ArrayList<Report> reportList = Report.getReportInfo(date);
            if (98 == tag) {
                adapter.getDataList().clear();
            }
            adapter.getDataList().addAll(reportList);
            updateListState();
            // addAll has already put the parsed reports into the adapter's list, so clearing this
            // local list does not remove them from the screen.
            reportList.clear();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the list and ends the refresh spinner, then chooses the pull mode: with rowCount 3
     * and pageIndex 3 only pull-down stays, while pageIndex 2 keeps both directions.
     */
    private void updateListState() {
        adapter.notifyDataSetChanged();
        mLvPull.onRefreshComplete();
        if (rowCount == pageIndex) {
            mLvPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mLvPull.setMode(DvPullToRefreshBase.Mode.BOTH);
        }

    }

    /**
     * Binds one report to a timeline row; the adapter creates one of these per reused row view.
     */
    public class ViewHolder extends BaseViewHolder<Report> {
        @InjectView(R.id.tv_time)
        TextView mTvTime;
        @InjectView(R.id.tv_hospital_name)
        TextView mTvHospitalName;
        @InjectView(R.id.tv_spend)
        TextView mTvSpend;
        @InjectView(R.id.tv_user_name)
        TextView mTvUserName;
        @InjectView(R.id.tv_user_sex)
        TextView mTvUserSex;
        @InjectView(R.id.tv_user_age)
        TextView mTvUserAge;
        @InjectView(R.id.tv_user_date)
        TextView mTvUserDate;
        @InjectView(R.id.tv_user_info)
        TextView mTvUserInfo;
        @InjectView(R.id.iv_has_pic)
        ImageView mIvHasPic;
        @InjectView(R.id.iv_has_voice)
        ImageView mIvHasVoice;
        @InjectView(R.id.v_top_line)
        View mVTopLine;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.view_report_item, null);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void bindData(int position, Report itemData) {
            //隐藏第一项时间轴顶部的竖线
            if (position == 0) {
                // The first row hides the line above its dot, and every other row must show it
                // again because row views are reused.
                mVTopLine.setVisibility(View.INVISIBLE);
            } else {
                mVTopLine.setVisibility(View.VISIBLE);
            }
            // A CheckTime that is null or shorter than ten characters throws here, and the catch
            // stops binding, so the fields after it keep whatever a reused view showed before.
            try {
                //初始化数据
                mTvTime.setText(itemData.CheckTime.substring(0, 10));
                mTvHospitalName.setText(itemData.HospitalName);
                //花费
                mTvSpend.setText("花费："+itemData.Money +"元");
                //用户名
                mTvUserName.setText(itemData.MMUserName);
                //性别
                mTvUserSex.setText("true".equals(itemData.Sex) ? "男" : "女");
                //年龄
                mTvUserAge.setText(itemData.Age);
                //日期
                mTvUserDate.setText(itemData.CheckTime.substring(0, 10));
                //用户手记
                mTvUserInfo.setText(itemData.Info);
                //是否有图片
                if (StringUtils.isEmpty(itemData.PicList)) {
                    mIvHasPic.setVisibility(View.GONE);
                } else {
                    mIvHasPic.setVisibility(View.VISIBLE);
                }
                //是否有语音
                if (StringUtils.isEmpty(itemData.Voice)) {
                    mIvHasVoice.setVisibility(View.GONE);
                } else {
                    mIvHasVoice.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AddReportActivity.class);
        // One is subtracted from the clicked position to index the adapter's list, so position 1
        // opens the first report.
        Report report=adapter.getDataList().get(position-1);
        Bundle b=new Bundle();
        b.putParcelable("report",report);
        intent.putExtra("bundle",b);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on resume and unregistering on pause means reply events are only handled
        // while this screen is in front.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }
    /**
     * Restores both pull directions and reloads from page 1, clearing the list, so changes after a
     * successful reply appear at once.
     */
    @Subscribe
    public void onReplySuccess(ReplySuccessEvent event) {
        mLvPull.setMode(DvPullToRefreshBase.Mode.BOTH);
        pageIndex = 1;
        trackRequest(98);
    }
}
