/*
 * Runs a keyword search over knowledge entries and shows the results in a list with two kinds of
 * row. Typing switches the right-hand button between a cancel label and a search label, and
 * onClick reads that label to either close the screen or send the search. The request goes out
 * with code 50, and the answer comes back through onSuccess, which refills the shared adapter list
 * and marks the first article. The inner ViewHolder draws each entry as either a food row with
 * four support icons or an article title with the keyword highlighted, and tapping a row opens the
 * matching page in WebActivity.
 */
package com.share.ibaby.ui.kdg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.app.resources.Widgets.DialogBuilder;
import com.app.resources.Widgets.DvClearEditText;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.ViewHolderCreator;
import com.share.ibaby.R;
import com.share.ibaby.entity.KdgSearch;
import com.share.ibaby.modle.AppConfig;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.setting.WebActivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchKdgActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, ViewHolderCreator<KdgSearch> {
    @InjectView(R.id.ed_serch)
    DvClearEditText edSerch;
    @InjectView(R.id.tv_cancel)
    TextView tvCancel;
    @InjectView(R.id.lv_pull)
    DvListView lvPull;
    /**
     * Paging values sent as decimal strings with every search request, for example pageIndex=1 and
     * pageSize=50.
     */
    int pageSize = 50;
    int pageIndex = 1;
    /**
     * Shared result list: requestSearch, onSuccess and onFail all change its backing list, and the
     * holders read entries from it through the adapter.
     */
    private HolderAdapter<KdgSearch> adapter;
    public boolean isRefreshing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected first, because setupListeners and the list setup below use
        // edSerch, tvCancel and lvPull, which are null until this call.
        ButterKnife.inject(this);
        setupListeners();
        // The activity passes itself as the ViewHolderCreator, so every row is built by
        // createViewHolder.
        adapter = new HolderAdapter<KdgSearch>(this);
        lvPull.setOnItemClickListener(this);
        lvPull.setAdapter(adapter);
        // Pull gestures are turned off, so results change only through searches started from the
        // button.
        lvPull.setMode(DvPullToRefreshBase.Mode.DISABLED);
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

    /**
     * The button label is the only search state. Empty input shows the cancel text and any other
     * input shows the search text, and onClick compares against that label to decide what a tap
     * means.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtils.isEmpty(edSerch.getText().toString()))
            tvCancel.setText(resources.getString(R.string.btn_text_no));
        else
            tvCancel.setText(resources.getString(R.string.search));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Only the search label starts work; with the cancel label the tap closes the activity. Input
     * equal to the my_location string is not searched. It shows a dialog with the current city,
     * city code, province, district, street and address, or a not-located message when no location
     * is held.
     */
    @Override
    public void onClick(View v) {
        if (tvCancel.getText().toString().equals(resources.getString(R.string.search))) {
            if (edSerch.getText().toString().equals(resources.getString(R.string.my_location))) {
                DialogBuilder dialogBuilder = new DialogBuilder(this);
                dialogBuilder.build();
                if (MyApplication.getInstance().location != null) {
                    dialogBuilder.setMessage("当前城市=" + StringUtils.toDisplayText(MyApplication.getInstance().location.getCity()) + "(" + AppConfig.getCityCode() + "),\n当前省=" + MyApplication.getInstance().location.getProvince() + ",\n当前区=" + MyApplication.getInstance().location.getDistrict() + ",\n当前街道=" + MyApplication.getInstance().location.getStreet() + ",\n当前详细地址=" + MyApplication.getInstance().location.getAddrStr());
                } else {
                    dialogBuilder.setMessage("未定位成功");
                }
                dialogBuilder.show();
            } else {
                isRefreshing = false;
                // The 50 passed here comes back as RequestCode in onSuccess, where it selects the
                // branch that clears the list before adding items.
                requestSearch(50, edSerch.getText().toString());
            }
        } else {
            finish();
        }
    }

    /**
     * Sends the keyword, page index and page size to the knowledge search endpoint under the given
     * request code, with this activity receiving the callbacks. The list is emptied and redrawn
     * once the request has been issued.
     */
    private void requestSearch(int RequestCodeCitySearch, String msg) {
        showLoading("正在加载中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", msg);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        HttpRequest.request(AppConfig.buildApiUrl("/MMUser/SearchKnowledge"), RequestCodeCitySearch, params, this);
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * The adapter index is one below the clicked position, so tapping position 1 opens item 0.
     * Food entries (type 1) and articles (type 2) open different paths, each built from the entry
     * Id followed by the user id parameter from MyApplication. Other types do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, WebActivity.class);
        switch (adapter.getItem(position - 1).KnowledgesType) {
            case 1:
                intent.putExtra("chatType", true);
                intent.putExtra("net_address", "PhoneDisplay/NoeatDetail/"
                        + (adapter.getList().get(position - 1).Id)
                        .concat(MyApplication.getInstance().getUserIdParam()));
                startActivity(intent);
                break;
            case 2:
                intent.putExtra("chatType", true);
                intent.putExtra("net_address", "/News/KnowledgeInfo/"
                        + (adapter.getItem(position - 1).Id)
                        .concat(MyApplication.getInstance().getUserIdParam()));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * A JSONException from a malformed Data or Items value is logged, and the empty view is then
     * not set for that response.
     */
    @Override
    public void onSuccess(JSONObject response, int RequestCode) {
        super.onSuccess(response, RequestCode);
        try {
            switch (RequestCode) {
                case 50:
                    // a new search empties the list, then fills it like a further page
                    adapter.getList().clear();
                case 49:
                    // A response without Data, or with Data but no Items, leaves the list as it is
                    // and does not redraw it.
                    if (response.has("Data")) {
                        JSONObject data = response.getJSONObject("Data");
                        if (data.has("Items")) {
                            adapter.getList().addAll(KdgSearch.getKdgSearches(data.getString("Items")));
                            // the first article gets the section title
                            for (int i = 0; i < adapter.getList().size(); i++) {
                                if (adapter.getList().get(i).KnowledgesType == 2) {
                                    adapter.getList().get(i).isFrist = true;
                                    // Stopping at the first match keeps one flagged article; for
                                    // types [1, 1, 2, 2] only index 2 gets isFrist.
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
            // Set after each parsed response, so the no-results message appears whenever the list
            // ends up empty.
            lvPull.setEmptyView(createEmptyView("没有搜索到相应内容，请检查关键字。"));
        } catch (JSONException e) {
            Logger.logErrorWithException(SearchKdgActivity.class, e);
        }
    }

    @Override
    public void onMsg(String msg, JSONObject response, int RequestCode) {
        super.onMsg(msg, response, RequestCode);
        // Server messages are shown as a toast after the base class has handled them.
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFail(Exception e, JSONObject response, int RequestCode) {
        super.onFail(e, response, RequestCode);
        // A failed request empties the result list.
        adapter.getList().clear();
    }

    @Override
    public BaseViewHolder<KdgSearch> createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Holds one result row: ButterKnife fills its fields in createView, and bindData reuses the
     * same views for whichever entry the row shows now.
     */
    public class ViewHolder extends BaseViewHolder<KdgSearch> {

        @InjectView(R.id.iv_food_img)
        ImageView ivFoodImg;
        @InjectView(R.id.tv_food_name)
        TextView tvFoodName;
        @InjectView(R.id.tv_food_des)
        TextView tvFoodDes;
        @InjectView(R.id.iv_yunma)
        ImageView ivYunma;
        @InjectView(R.id.iv_yuezi)
        ImageView ivYuezi;
        @InjectView(R.id.iv_furu)
        ImageView ivFuru;
        @InjectView(R.id.iv_yiner)
        ImageView ivYiner;
        @InjectView(R.id.fy_food_view)
        FrameLayout fyFoodView;
        @InjectView(R.id.tv_about_title)
        TextView tvAboutTitle;
        @InjectView(R.id.example_text_view)
        TextView exampleTextView;
        @InjectView(R.id.fy_only_textView)
        FrameLayout fyOnlyTextView;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.adapter_search_kdg_item, container, false);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void bindData(int i, KdgSearch kdgSearch) {
            // Rows are reused across entries. Both content frames and the section title are hidden
            // first, and only the parts for this entry's type are shown again; otherwise an
            // article row could keep a food frame or an old title.
            hideViews();
            switch (kdgSearch.KnowledgesType) {
                case 1:
                    fyFoodView.setVisibility(View.VISIBLE);
                    // Pic is appended to a fixed upload path to form the image address.
                    ImageLoaderHelper.displayImage("http://api.kdg-host.example//UploadFile/Mobbig/" + kdgSearch.Pic, ivFoodImg);
                    ToastUtils.setText(tvFoodName, kdgSearch.Title);
                    ToastUtils.setText(tvFoodDes, kdgSearch.Intro + "");
                    // Each of the four support fields maps 1, 2 and 3 to icon_keyi_small,
                    // btn_jinggao_small and btn_cuowu_small; for example, YunSupport 2 puts
                    // btn_jinggao_small on ivYunma.
                    switch (kdgSearch.YunSupport) {
                        case 1:
                            ivYunma.setImageResource(R.drawable.icon_keyi_small);
                            break;
                        case 2:
                            ivYunma.setImageResource(R.drawable.btn_jinggao_small);
                            break;
                        case 3:
                            ivYunma.setImageResource(R.drawable.btn_cuowu_small);
                            break;
                    }
                    switch (kdgSearch.ConfinementSupport) {
                        case 1:
                            ivYuezi.setImageResource(R.drawable.icon_keyi_small);
                            break;
                        case 2:
                            ivYuezi.setImageResource(R.drawable.btn_jinggao_small);
                            break;
                        case 3:
                            ivYuezi.setImageResource(R.drawable.btn_cuowu_small);
                            break;
                    }
                    switch (kdgSearch.NursingSupport) {
                        case 1:
                            ivFuru.setImageResource(R.drawable.icon_keyi_small);
                            break;
                        case 2:
                            ivFuru.setImageResource(R.drawable.btn_jinggao_small);
                            break;
                        case 3:
                            ivFuru.setImageResource(R.drawable.btn_cuowu_small);
                            break;
                    }
                    switch (kdgSearch.BabySupoport) {
                        case 1:
                            ivYiner.setImageResource(R.drawable.icon_keyi_small);
                            break;
                        case 2:
                            ivYiner.setImageResource(R.drawable.btn_jinggao_small);
                            break;
                        case 3:
                            ivYiner.setImageResource(R.drawable.btn_cuowu_small);
                            break;
                    }
                    break;
                case 2:
                    fyOnlyTextView.setVisibility(View.VISIBLE);
                    // Only the article flagged in onSuccess shows the section header above it.
                    if (kdgSearch.isFrist) {
                        tvAboutTitle.setText("相关文章");
                        tvAboutTitle.setVisibility(View.VISIBLE);
                    }

                    // highlight the search keyword in the title
                    SpannableString spanText;
                    String matchString = edSerch.getText().toString();
                    spanText = new SpannableString(kdgSearch.Title);
                    // The keyword is quoted, so characters such as '.' or '+' match literally, and
                    // matching is case-sensitive. Every occurrence is colored red: keyword "milk"
                    // in "milk and milk tea" gives two spans, [0,4) and [9,13).
                    Matcher matcher = Pattern.compile(Pattern.quote(matchString)).matcher(spanText);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        spanText.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    exampleTextView.setText(spanText);
                    break;
                default:
                    break;
            }

        }

        /**
         * Sets the three optional parts of the row to GONE, so bindData starts from a blank row.
         */
        private void hideViews() {
            fyFoodView.setVisibility(View.GONE);
            fyOnlyTextView.setVisibility(View.GONE);
            tvAboutTitle.setVisibility(View.GONE);
        }
    }
}
