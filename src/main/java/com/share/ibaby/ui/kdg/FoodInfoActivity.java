/*
 * Shows a paged, pull-to-refresh list of foods, with icons telling whether each one may be eaten
 * in pregnancy, during confinement, while nursing and by infants. Tapping a row opens a
 * full-screen popup with the details. When the starting intent carries a non-empty "id" extra, the
 * list loads foods of that type at once; otherwise the search field gets focus and keyword
 * searches fill the list as the user types or presses search. trackRequest sends an HTTP request
 * tagged with a sequence number, onSuccess switches on that number to replace or append the
 * adapter's rows, and updateListState then redraws the list and sets its pull modes. pageIndex is
 * shared by all these steps and is set before each request.
 */
package com.share.ibaby.ui.kdg;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.dv.Utils.DateUtils2;
import com.dv.Utils.StringUtils;
import com.share.ibaby.R;
import com.share.ibaby.entity.KdgFoodsInfo;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodInfoActivity extends BaseActivity {

    /**
     * The view fields are package-private so the generated injector in this package can assign
     * them.
     */
    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.et_search_food)
    EditText mEtSearchFood;
    @InjectView(R.id.food_dv_list)
    DvListView mFoodDvList;
    /**
     * Holds the rows shown in mFoodDvList; onSuccess clears or appends to its data list, and the
     * item click reads from it.
     */
    private HolderAdapter<KdgFoodsInfo> adapter;
    /**
     * Keyword sent with requests 3 and 4; it is updated on each text change and on the keyboard's
     * search action.
     */
    private String searchKeyword;
    /**
     * The "Rows" value from the most recent response, compared with pageIndex in updateListState
     * to decide whether pull-up paging stays enabled.
     */
    private double totalRows;
    /**
     * Latest popup built by showFoodPopup; its close button dismisses whatever this field holds at
     * click time.
     */
    private PopupWindow popupWindow;

    /**
     * Page size and 1-based page number, sent with every request; pull-down resets pageIndex to 1
     * and pull-up increments it before requesting.
     */
    int pageSize = 20;
    int pageIndex = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any listener is set, because every line below uses the injected fields.
        ButterKnife.inject(this);

        mTvTitle.setText("能不能吃");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodInfoActivity.this.onBackPressed();
            }
        });

        // Each row gets its own FoodItemViewHolder, which inflates the item layout and binds one
        // KdgFoodsInfo.
        adapter = new HolderAdapter<KdgFoodsInfo>(new ViewHolderCreator<KdgFoodsInfo>() {

            @Override
            public BaseViewHolder<KdgFoodsInfo> createViewHolder() {
                return new FoodItemViewHolder();
            }
        });
        mFoodDvList.setAdapter(adapter);
        mFoodDvList.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // Stamps the loading header with the current update time before fetching.
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(DateUtils2.getUpdateTime(FoodInfoActivity.this));

                // A pull-down always refetches page 1, through request 1 or 3, which replace the
                // list instead of appending to it.
                pageIndex = 1;
                // An empty "id" extra means search mode, so keyword search (3) is used; otherwise
                // the type list (1) is used.
                if (StringUtils.isEmpty(getIntent().getStringExtra("id"))) {
                    trackRequest(3);
                }else {
                    trackRequest(1);
                }
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(DateUtils2.getUpdateTime(FoodInfoActivity.this));

                // The page number advances first, so request 2 or 4 asks for the next page. For
                // example, after page 1 is shown, pulling up fetches page 2 and onSuccess appends
                // it.
                pageIndex++;
                if (StringUtils.isEmpty(getIntent().getStringExtra("id"))) {
                    trackRequest(4);
                }else {
                    trackRequest(2);
                }
            }
        });

        // Shown by the list when the adapter has no rows, such as after a search with no results.
        mFoodDvList.setEmptyView(createEmptyView("没有搜索到食物"));
        mFoodDvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one more than the index in the adapter's data list, so
                // position 1 opens the first food.
                showFoodPopup(view, adapter.getDataList().get(position - 1));

            }
        });

        mEtSearchFood.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other editor actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    // Appending an empty string turns the Editable's text into a String.
                    searchKeyword = mEtSearchFood.getText() + "";

                    showLoading("正在加载中...");
                    trackRequest(3);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        mEtSearchFood.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, resets to page 1 and runs a fresh
                // keyword search that replaces the list.
                searchKeyword = s.toString();
                pageIndex = 1;
                trackRequest(3);

            }
        });

        // In search mode the list starts with no rows and the keyboard is shown; with an "id", the
        // first page of that type loads at once.
        if (StringUtils.isEmpty(getIntent().getStringExtra("id"))) {
            mEtSearchFood.requestFocus();
            ToastUtils.showSoftInput(FoodInfoActivity.this, mEtSearchFood);
        }else {
            trackRequest(1);
        }

    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        // This layout must contain the four ids the injector looks up.
        return R.layout.activity_foods_info_view;
    }

    // 1/2: list by type id (refresh / next page); 3/4: keyword search (refresh / next page)
    @Override
    protected void trackRequest(int sequenceNumber) {
        // The sequence number goes to HttpClient with this activity as the callback, and onSuccess
        // switches on the same numbers. Numbers other than 1 to 4 send no request here.
        super.trackRequest(sequenceNumber);
        Map<String, String> map = new HashMap<>();

        switch (sequenceNumber) {
            case 1:
            case 2:
                // Type-list requests show their own loading message; keyword searches show one
                // only when started from the search action.
                showLoading("努力加载中...");
                map.put("typeId", getIntent().getStringExtra("id"));
                map.put("pageSize", String.valueOf(pageSize));
                map.put("pageIndex", String.valueOf(pageIndex));
                HttpClient.getInstance().request("http://api.momcare.example//MMUser/GetKnowledgeNoEatList",
                        sequenceNumber, map, this);

                break;
            case 3:
            case 4:
                map.put("keyword", searchKeyword);
                map.put("pageSize", String.valueOf(pageSize));
                map.put("pageIndex", String.valueOf(pageIndex));
                HttpClient.getInstance().request("http://api.momcare.example//MMUser/SearchKnowledgeNoEatList",
                        sequenceNumber, map, this);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject response, int sequenceNumber) {
        super.onSuccess(response, sequenceNumber);
        switch (sequenceNumber) {
            case 1:
            case 2:
                try {
                    // Both branches read "Rows" first, so a response without it throws
                    // JSONException, which is only printed, and the list is not changed.
                    totalRows = response.getDouble("Rows");
                    if (!StringUtils.isEmpty(response.getString("Data"))) {
                        ArrayList<KdgFoodsInfo> foodsInfo = KdgFoodsInfo.getFoodsInfo(response.getString("Data"));

                        // Request 1 is a refresh, so old rows are dropped; request 2 keeps them
                        // and appends the next page.
                        if (1 == sequenceNumber) {
                            adapter.getDataList().clear();
                        }

                        adapter.getDataList().addAll(foodsInfo);

                        updateListState();
                        // Clearing the parsed list after addAll does not change the adapter, whose
                        // list already holds the items.
                        foodsInfo.clear();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
            case 4:
                try {
                    totalRows = response.getDouble("Rows");
                    if (!StringUtils.isEmpty(response.getString("Data"))) {
                        ArrayList<KdgFoodsInfo> foodsInfo = KdgFoodsInfo.getFoodsInfo(response.getString("Data"));

                        // Search results are also saved through DbHelper before being shown;
                        // type-list results are not.
                        DbHelper.getInstance(FoodInfoActivity.this).save(foodsInfo);

                        if (3 == sequenceNumber) {
                            adapter.getDataList().clear();
                        }

                        adapter.getDataList().addAll(foodsInfo);

                        updateListState();
                        foodsInfo.clear();

                    } else {
                        // An empty search result on a refresh empties the list so the empty view
                        // appears; on a next-page request the existing rows stay.
                        if (3 == sequenceNumber) {
                            adapter.getDataList().clear();
                        }
                        updateListState();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Called after the adapter's data list changes: it redraws the rows, ends the pull animation
     * and picks the allowed pull directions.
     */
    private void updateListState() {
        adapter.notifyDataSetChanged();
        mFoodDvList.onRefreshComplete();
        // pageIndex is widened to double for the comparison. So Rows 3.0 with pageIndex 3 leaves
        // only pull-down enabled, while any mismatch, for example Rows 3.0 with pageIndex 2, keeps
        // both directions.
        if (totalRows == pageIndex) {
            mFoodDvList.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mFoodDvList.setMode(DvPullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * Builds a new popup for one food on each call, stores it in popupWindow and shows it centred.
     */
    private PopupWindow showFoodPopup(View anchorView, KdgFoodsInfo food) {
        View contentView = getLayoutInflater().inflate(R.layout.pop_foods_info_view, null);

        // The listener reads the popupWindow field when clicked, so it dismisses the most recently
        // built popup.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        ImageView headPic = (ImageView) contentView.findViewById(R.id.iv_head_pic);
        // The image path is the fixed upload prefix plus the food's Pic value; the list rows use
        // the same prefix.
        ImageLoaderHelper.displayImage("http://api.momcare.example//UploadFile/Mobbig/" + food.Pic, headPic);
        TextView tvAskYunfu = (TextView) contentView.findViewById(R.id.tv_ask_yunfu);
        tvAskYunfu.setText("孕妇能吃" + food.Title + "吗？");
        ImageView ivIconYunfu = (ImageView) contentView.findViewById(R.id.iv_icon_yunfu);
        TextView tvAnswerYunfu = (TextView) contentView.findViewById(R.id.tv_answer_yunfu);
        // Support code "1" shows the allowed icon with "能吃！", "2" the warning icon with "慎吃！", and
        // "3" the error icon with "不能吃！". Any other value leaves both views as the layout defines
        // them.
        if ("1".equals(food.YunSupport)) {
            ivIconYunfu.setImageResource(R.drawable.icon_keyi_small);
            tvAnswerYunfu.setText("能吃！");
        } else if ("2".equals(food.YunSupport)) {
            ivIconYunfu.setImageResource(R.drawable.btn_jinggao_small);
            tvAnswerYunfu.setText("慎吃！");
        } else if ("3".equals(food.YunSupport)) {
            ivIconYunfu.setImageResource(R.drawable.btn_cuowu_small);
            tvAnswerYunfu.setText("不能吃！");
        }
        TextView tvDesYunfu = (TextView) contentView.findViewById(R.id.tv_des_yunfu);
        tvDesYunfu.setText(food.YunSupportInfo);

        // Confinement section, filled with the same 1/2/3 mapping from ConfinementSupport and its
        // info text.
        TextView tvAskYuezi = (TextView) contentView.findViewById(R.id.tv_ask_yuezi);
        tvAskYuezi.setText("做月子能吃" + food.Title + "吗？");
        ImageView ivIconYuezi = (ImageView) contentView.findViewById(R.id.iv_icon_yuezi);
        TextView tvAnswerYuezi = (TextView) contentView.findViewById(R.id.tv_answer_yuezi);
        if ("1".equals(food.ConfinementSupport)) {
            ivIconYuezi.setImageResource(R.drawable.icon_keyi_small);
            tvAnswerYuezi.setText("能吃！");
        } else if ("2".equals(food.ConfinementSupport)) {
            ivIconYuezi.setImageResource(R.drawable.btn_jinggao_small);
            tvAnswerYuezi.setText("慎吃！");
        } else if ("3".equals(food.ConfinementSupport)) {
            ivIconYuezi.setImageResource(R.drawable.btn_cuowu_small);
            tvAnswerYuezi.setText("不能吃！");
        }
        TextView tvDesYuezi = (TextView) contentView.findViewById(R.id.tv_des_yuezi);
        tvDesYuezi.setText(food.ConfinementSupportInfo);

        // Nursing section, same mapping from NursingSupport.
        TextView tvAskBuru = (TextView) contentView.findViewById(R.id.tv_ask_buru);
        tvAskBuru.setText("哺乳能吃" + food.Title + "吗？");
        ImageView ivIconBuru = (ImageView) contentView.findViewById(R.id.iv_icon_buru);
        TextView tvAnswerBuru = (TextView) contentView.findViewById(R.id.tv_answer_buru);
        if ("1".equals(food.NursingSupport)) {
            ivIconBuru.setImageResource(R.drawable.icon_keyi_small);
            tvAnswerBuru.setText("能吃！");
        } else if ("2".equals(food.NursingSupport)) {
            ivIconBuru.setImageResource(R.drawable.btn_jinggao_small);
            tvAnswerBuru.setText("慎吃！");
        } else if ("3".equals(food.NursingSupport)) {
            ivIconBuru.setImageResource(R.drawable.btn_cuowu_small);
            tvAnswerBuru.setText("不能吃！");
        }
        TextView tvDesBuru = (TextView) contentView.findViewById(R.id.tv_des_buru);
        tvDesBuru.setText(food.NursingSupportInfo);

        // Infant section, same mapping from BabySupoport.
        TextView tvAskYiner = (TextView) contentView.findViewById(R.id.tv_ask_yinger);
        tvAskYiner.setText("婴儿能吃" + food.Title + "吗？");
        ImageView ivIconYinger = (ImageView) contentView.findViewById(R.id.iv_icon_yiner);
        TextView tvAnswerYiner = (TextView) contentView.findViewById(R.id.tv_answer_yiner);
        if ("1".equals(food.BabySupoport)) {
            ivIconYinger.setImageResource(R.drawable.icon_keyi_small);
            tvAnswerYiner.setText("能吃！");
        } else if ("2".equals(food.BabySupoport)) {
            ivIconYinger.setImageResource(R.drawable.btn_jinggao_small);
            tvAnswerYiner.setText("慎吃！");
        } else if ("3".equals(food.BabySupoport)) {
            ivIconYinger.setImageResource(R.drawable.btn_cuowu_small);
            tvAnswerYiner.setText("不能吃！");
        }
        TextView tvDesYiner = (TextView) contentView.findViewById(R.id.tv_des_yiner);
        tvDesYiner.setText(food.BabySupoportInfo);

        // With no FoodInfo text, both the text view and its container lyt_food are hidden;
        // otherwise both are shown and filled.
        if (StringUtils.isEmpty(food.FoodInfo)) {
            contentView.findViewById(R.id.tv_foodInfo).setVisibility(View.GONE);
            contentView.findViewById(R.id.lyt_food).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_foodInfo).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.lyt_food).setVisibility(View.VISIBLE);
            TextView tvFoodInfo = (TextView) contentView.findViewById(R.id.tv_foodInfo);
            tvFoodInfo.setText(food.FoodInfo);
        }

        // The popup covers the whole window, with half_color as its background drawable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        ColorDrawable dw = new ColorDrawable(resources.getColor(
                R.color.half_color));
        popupWindow.setBackgroundDrawable(dw);
        // Touches outside the content are not treated as dismissals, and focusable lets the popup
        // take key input while it is shown.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        // Gravity.CENTER with zero offsets centres the popup in the anchor view's window; the
        // anchor only supplies which window to use.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        return popupWindow;
    }

    /**
     * Holds one list row: bindData fills the child views that createView found and cached.
     */
    private class FoodItemViewHolder extends BaseViewHolder<KdgFoodsInfo> {

        private ImageView foodImage;
        private TextView nameView;
        private TextView introView;
        private ImageView yunIcon;
        private ImageView yueziIcon;
        private ImageView furuIcon;
        private ImageView yinerIcon;


        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            // Inflated with attachToRoot false so the list, not the inflater, adds the row to its
            // parent.
            View convertView = inflater.inflate(R.layout.adapter_food_list_item, container, false);

            foodImage = (ImageView) convertView.findViewById(R.id.iv_food_img);
            nameView = (TextView) convertView.findViewById(R.id.tv_food_name);
            introView = (TextView) convertView.findViewById(R.id.tv_food_des);
            yunIcon = (ImageView) convertView.findViewById(R.id.iv_yunma);
            yueziIcon = (ImageView) convertView.findViewById(R.id.iv_yuezi);
            furuIcon = (ImageView) convertView.findViewById(R.id.iv_furu);
            yinerIcon = (ImageView) convertView.findViewById(R.id.iv_yiner);

            return convertView;
        }

        @Override
        public void bindData(int position, KdgFoodsInfo dataSource) {

            // The row image uses the same upload prefix as the popup.
            ImageLoaderHelper.displayImage("http://api.momcare.example//UploadFile/Mobbig/" + dataSource.Pic, foodImage);
            ToastUtils.setText(nameView, dataSource.Title);
            ToastUtils.setText(introView, dataSource.Intro);

            // The four status icons use the same 1/2/3 codes as the popup; any other code leaves
            // an icon unchanged from its last setting.
            if ("1".equals(dataSource.YunSupport)) {
                yunIcon.setImageResource(R.drawable.icon_keyi_small);
            } else if ("2".equals(dataSource.YunSupport)) {
                yunIcon.setImageResource(R.drawable.btn_jinggao_small);
            } else if ("3".equals(dataSource.YunSupport)) {
                yunIcon.setImageResource(R.drawable.btn_cuowu_small);
            }

            if ("1".equals(dataSource.ConfinementSupport)) {
                yueziIcon.setImageResource(R.drawable.icon_keyi_small);
            } else if ("2".equals(dataSource.ConfinementSupport)) {
                yueziIcon.setImageResource(R.drawable.btn_jinggao_small);
            } else if ("3".equals(dataSource.ConfinementSupport)) {
                yueziIcon.setImageResource(R.drawable.btn_cuowu_small);
            }

            if ("1".equals(dataSource.NursingSupport)) {
                furuIcon.setImageResource(R.drawable.icon_keyi_small);
            } else if ("2".equals(dataSource.NursingSupport)) {
                furuIcon.setImageResource(R.drawable.btn_jinggao_small);
            } else if ("3".equals(dataSource.NursingSupport)) {
                furuIcon.setImageResource(R.drawable.btn_cuowu_small);
            }

            if ("1".equals(dataSource.BabySupoport)) {
                yinerIcon.setImageResource(R.drawable.icon_keyi_small);
            } else if ("2".equals(dataSource.BabySupoport)) {
                yinerIcon.setImageResource(R.drawable.btn_jinggao_small);
            } else if ("3".equals(dataSource.BabySupoport)) {
                yinerIcon.setImageResource(R.drawable.btn_cuowu_small);
            }

        }

    }

}
