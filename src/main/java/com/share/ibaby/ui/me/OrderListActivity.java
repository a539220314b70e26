/*
 * Shows a paged order list filtered by status tabs, with pull-down refresh and pull-up paging. Tab
 * switches and pull gestures set status and pageIndex, then call trackRequest with 4097 (reload
 * from page 1) or 4098 (append the next page). trackRequest posts to GetOrderList with this
 * activity as callback, and onSuccess or onFail receive the response with the same code. onSuccess
 * clears the list only for 4097, appends the returned items, adopts the server's CurrentPage and
 * turns off pull-up once the last page has arrived. ViewHold renders each order with one row per
 * goods item and a price summary.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DisplayUtils;
import com.dv.Utils.LogUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.ViewHolderCreator;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.OrderItem;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoader;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity {

    /**
     * Status filter sent with every request: empty for the first tab, "1" to "4" for the others,
     * the same values ViewHold maps to labels.
     */
    private String status = "";
    private int pageSize = 20;
    /**
     * One-based page number: reset to 1 on reload, incremented on pull-up, then overwritten by the
     * server's CurrentPage in onSuccess.
     */
    private int pageIndex = 1;
    @InjectView(R.id.lv_pull)
    DvListView lvPull;
    private HolderAdapter<OrderItem> adapter;
    /**
     * Built on the first response that leaves the list empty, then kept so it is attached to the
     * ListView only once.
     */
    private View emptyView;
    @InjectView(R.id.tly_order_list_top)
    TabLayout tlyOrderListTop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("我的订单");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initTabs();
        initList();
        showLoading("正在加载中...");
        // First load uses the "all" filter and page 1; it is issued here because the first tab is
        // selected before the tab listener exists.
        trackRequest(4097);
    }

    private void initTabs() {
        //默认选择第一页
        tlyOrderListTop.addTab(tlyOrderListTop.newTab().setText("全部"), true);
        tlyOrderListTop.addTab(tlyOrderListTop.newTab().setText("待付款"), false);
        tlyOrderListTop.addTab(tlyOrderListTop.newTab().setText("待发货"), false);
        tlyOrderListTop.addTab(tlyOrderListTop.newTab().setText("已完成"), false);
        tlyOrderListTop.addTab(tlyOrderListTop.newTab().setText("已取消"), false);
        tlyOrderListTop.setBackgroundResource(R.color.white);
        // Selecting a tab resets to page 1 and reloads with code 4097; positions 0 to 4 map to
        // status "", "1", "2", "3", "4". Tapping the already selected tab does nothing, since
        // onTabReselected is empty.
        tlyOrderListTop.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pageIndex = 1;
                switch (tab.getPosition()) {
                    case 0:
                        status = "";
                        trackRequest(4097);
                        break;
                    case 1:
                        status = "1";
                        trackRequest(4097);
                        break;
                    case 2:
                        status = "2";
                        trackRequest(4097);
                        break;
                    case 3:
                        status = "3";
                        trackRequest(4097);
                        break;
                    case 4:
                        status = "4";
                        trackRequest(4097);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initList() {
        // Pull-down restarts from page 1 and replaces the rows (4097); pull-up requests the
        // following page and appends it (4098).
        lvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // 下拉刷新后
                pageIndex = 1;
                trackRequest(4097);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // 继续加载
                pageIndex += 1;
                trackRequest(4098);
            }
        });

        adapter = new HolderAdapter<>(new ViewHolderCreator<OrderItem>() {
            @Override
            public BaseViewHolder<OrderItem> createViewHolder() {
                return new ViewHold();
            }
        });
        lvPull.setAdapter(adapter);
        lvPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of the adapter's data list, so position 1 opens
                // the order at index 0.
                startActivity(new Intent(OrderListActivity.this, OrderDetailActivity.class)
                        .putExtra("id", adapter.getDataList().get(position - 1).Id).putExtra("chatType", true));
            }
        });
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void trackRequest(int code) {
        super.trackRequest(code);
        showLoading("正在加载中...");
        RequestParams params = new RequestParams();
        // 4097 deliberately falls through into 4098, so both codes send the same status, pageIndex
        // and pageSize parameters.
        switch (code) {
            case 4097:
                // Re-enables pull-up on every reload, undoing the PULL_FROM_START set in onSuccess
                // after the last page.
                lvPull.setMode(DvPullToRefreshBase.Mode.BOTH);
            case 4098:
                params.put("status", status);
                params.put("pageIndex", pageIndex + "");
                params.put("pageSize", pageSize + "");
                HttpRequest.send(ApiUrls.buildUrl("/MMuser/GetOrderList"), params, code, this);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject responseJson, int code) {
        super.onSuccess(responseJson, code);
        LogUtils.debug(responseJson.toString());
        dismissLoading();
        int TotalPages = 0;
        int CurrentPage = 0;
        // Ends the refresh indicator before parsing, so it stops even if reading the JSON throws.
        lvPull.onRefreshComplete();
        try {
            // A response without Data leaves the current rows untouched.
            if (responseJson.has("Data")) {
                JSONObject data = responseJson.getJSONObject("Data");
                switch (code) {
                    case 4097:
                        // Falls through: a reload drops the old rows, then both codes append the
                        // page just received.
                        adapter.getDataList().clear();
                    case 4098:
                        TotalPages = data.getInt("TotalPages");
                        CurrentPage = data.getInt("CurrentPage");
                        // Taking the server's page keeps later pull-ups counting from what was
                        // actually returned rather than from what was requested.
                        pageIndex = CurrentPage;
                        // Example: TotalPages 3 and CurrentPage 3 leave only pull-down; with no
                        // orders, TotalPages 0 and any CurrentPage also satisfy this, so pull-up
                        // is disabled.
                        if (CurrentPage >= TotalPages) {
                            // 已经加载完全部的数据
                            lvPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        adapter.getDataList().addAll(OrderItem.getOrderItemList(data.getString("Items")));
                        adapter.notifyDataSetChanged();
                        // Once set, the ListView shows this view by itself whenever the adapter
                        // has no rows, so later empty results need no extra work.
                        if (adapter.getDataList().size() <= 0) {
                            if (emptyView == null) {
                                emptyView = createEmptyView("订单内容为空");
                                ((ListView) lvPull.getRefreshableView()).setEmptyView(emptyView);
                            }
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFail(Exception e, JSONObject responseJson, int code) {
        super.onFail(e, responseJson, code);
        dismissLoading();
        lvPull.onRefreshComplete();
        // Only a body carrying Msg produces a toast; any other failure just ends the loading and
        // refresh indicators.
        if (responseJson != null) {
            if (responseJson.has("Msg")) {
                try {
                    ToastUtils.showToast(responseJson.getString("Msg"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Inner class so that bindData can inflate goods rows with the activity as context.
     */
    public class ViewHold extends BaseViewHolder<OrderItem> {

        @InjectView(R.id.tv_order_num)
        TextView tvOrderNum;
        @InjectView(R.id.tv_order_pay_statu)
        TextView tvOrderPayStatu;
        @InjectView(R.id.lyt_goods_info)
        LinearLayout lytGoodsInfo;
        @InjectView(R.id.tv_goods_count_price)
        TextView tvGoodsCountPrice;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.adapter_order_list_item, parent, false);
            ButterKnife.inject(this, v);
            return v;
        }

        @Override
        public void bindData(int position, OrderItem itemData) {
            ToastUtils.setText(tvOrderNum, itemData.Id);
            // A Status outside 1 to 4 leaves the label text and colour as they were.
            switch (itemData.Status) {
                case 1:
                    ToastUtils.setText(tvOrderPayStatu, "待付款");
                    tvOrderPayStatu.setTextColor(resources.getColor(R.color.doctor_info_detail_3));
                    break;
                case 2:
                    ToastUtils.setText(tvOrderPayStatu, "待发货");
                    tvOrderPayStatu.setTextColor(resources.getColor(R.color.doctor_info_detail_3));
                    break;
                case 3:
                    ToastUtils.setText(tvOrderPayStatu, "已完成");
                    tvOrderPayStatu.setTextColor(resources.getColor(R.color.text_grey_color2));
                    break;
                case 4:
                    ToastUtils.setText(tvOrderPayStatu, "已取消");
                    tvOrderPayStatu.setTextColor(resources.getColor(R.color.text_grey_color2));
                    break;
            }
            int countTotal = 0;
            boolean isTotalUp = true;
            int count = itemData.CommodityList.size();
            // Clears the goods rows first, because the same row view can be bound to another
            // order; otherwise rows from the earlier binding would remain.
            lytGoodsInfo.removeAllViews();
            for (int i = 0; i < count; i++) {
                // Sums quantities, not distinct goods: 2 of one item plus 3 of another gives
                // countTotal 5.
                countTotal += itemData.CommodityList.get(i).Count;
                View v = View.inflate(OrderListActivity.this, R.layout.view_order_list_item_item, null);
                ImageView imgIV = (ImageView) v.findViewById(R.id.iv_goods_img);
                TextView moneyTV = (TextView) v.findViewById(R.id.tv_goods_total_money);
                TextView numTV = (TextView) v.findViewById(R.id.tv_goods_num);
                TextView nameTV = (TextView) v.findViewById(R.id.tv_goods_name);
                TextView randomSendTV = (TextView) v.findViewById(R.id.tv_random_goods);
                TextView downTV = (TextView) v.findViewById(R.id.tv_goods_isUP);
                // LabeledImage is appended to imageHost, so it is expected to be a path relative
                // to that host.
                ImageLoader.displayImage(ApiUrls.imageHost + itemData.CommodityList.get(i).LabeledImage,
                        imgIV, R.drawable.default_img_transparent);
                ToastUtils.setText(moneyTV, "￥" + itemData.CommodityList.get(i).SalePrice);
                ToastUtils.setText(numTV, "x" + itemData.CommodityList.get(i).Count);
                ToastUtils.setText(nameTV, itemData.CommodityList.get(i).CommodityName + "");
                ToastUtils.setText(randomSendTV, "随机发货");
                // Goods that are not up show the downTV marker, and any one of them makes the
                // whole order count as down.
                if (itemData.CommodityList.get(i).IsUp) {
                    downTV.setVisibility(View.GONE);
                } else {
                    downTV.setVisibility(View.VISIBLE);
                    isTotalUp = false;
                }
                lytGoodsInfo.addView(v);
                //添加间隔
                View cut = new View(OrderListActivity.this);
                // A 1 dp full-width divider follows every goods row, including the last one.
                cut.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dpToPx(1.0F, resources)));
                cut.setBackgroundResource(R.color.cut_line_m_line2);
                lytGoodsInfo.addView(cut);
            }
            // Stored on the item itself, so the result of this binding is available wherever the
            // OrderItem is read afterwards.
            itemData.isDown = !isTotalUp;
            String goodsTotalMoney = "￥" + itemData.PayMoney;
            SpannableString spannableString = new SpannableString(goodsTotalMoney);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFF3F8A"));
            // The colour covers the whole string, including the ￥ sign.
            spannableString.setSpan(colorSpan, 0, spannableString.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            // Example: countTotal 5, PayMoney 99, ExpMoney 10 gives "共5件商品，共计：￥99(含运费￥10)", with
            // only "￥99" coloured.
            tvGoodsCountPrice.setText("共" + countTotal + "件商品，共计：");
            tvGoodsCountPrice.append(spannableString);
            tvGoodsCountPrice.append("(含运费￥" + itemData.ExpMoney + ")");
        }
    }
}
