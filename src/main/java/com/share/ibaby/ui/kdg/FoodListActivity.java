/*
 * Shows a paged, pull-to-refresh list of food entries, loaded either for a category id passed in
 * the launching intent or from a keyword typed into the search box. Listeners set the shared
 * fields pageIndex and searchKeyword, then call trackRequest with a code: 1 is the first category
 * page, 2 a further category page, 3 the first search page and 4 a further search page. onSuccess
 * handles responses by the same codes, replacing or appending adapter data. updateListState then
 * redraws and decides whether pulling up for more pages stays enabled. Tapping a row opens
 * WebActivity with a detail path built from the item's Id.
 */
package com.share.ibaby.ui.kdg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.ViewHolderCreator;
import com.share.ibaby.R;
import com.share.ibaby.entity.KdgFoodsInfo;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.setting.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodListActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.et_search_food)
    EditText mEtSearchFood;
    @InjectView(R.id.food_dv_list)
    DvListView mFoodDvList;

    /**
     * Read from the response's "Rows" field before any data is used, and compared with pageIndex
     * in updateListState to decide whether more pages can be pulled.
     */
    private double totalRows;
    /**
     * Set by the editor action and the text watcher, and sent as "keyword" only for request codes
     * 3 and 4.
     */
    private String searchKeyword;

    /**
     * onSuccess mutates its data list directly and then calls updateListState so the change is
     * drawn.
     */
    private HolderAdapter<KdgFoodsInfo> listAdapter;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_bunengchi;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    int pageSize = 20;
    /**
     * One-based page number sent with every request: reset to 1 on pull-down and on each text
     * change, incremented on pull-up.
     */
    int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        // Concatenating with an empty string keeps message non-null even when the extra is
        // missing, before it is normalized into the title.
        String message = "" + getIntent().getStringExtra("message");
        String titleName = StringUtils.normalize(message);

        mTvTitle.setText(titleName);
        // The hint is a fixed prefix followed by the same title shown in the header.
        mEtSearchFood.setHint("输入食物名称搜索" + titleName);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each row view gets its own FoodItemHolder, which caches that row's child views.
        listAdapter = new HolderAdapter<>(new ViewHolderCreator<KdgFoodsInfo>() {
            @Override
            public BaseViewHolder<KdgFoodsInfo> createViewHolder() {
                return new FoodItemHolder();
            }
        });
        mFoodDvList.setAdapter(listAdapter);
        mFoodDvList.setOnRefreshListener(new DvPullToRefreshBase.OnPullListener<ListView>() {
            @Override
            public void onPullDown(DvPullToRefreshBase<ListView> refreshView) {
                // While the search box holds text, pull-down only ends the refresh animation,
                // posted to the UI thread, and sends no request, so search results are not
                // reloaded this way.
                if (!TextUtils.isEmpty(mEtSearchFood.getText().toString())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFoodDvList.onRefreshComplete();
                        }
                    });
                    return;
                }
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils2.currentTimeLabel(FoodListActivity.this));
                // Pull-down always restarts at page 1, so codes 1 and 3 replace the list; with no
                // "id" extra the screen is in search mode.
                pageIndex = 1;
                if (StringUtils.isEmpty(getIntent().getStringExtra("id"))) {
                    trackRequest(3);
                } else {
                    trackRequest(1);
                }
            }

            @Override
            public void onPullUp(DvPullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils2.currentTimeLabel(FoodListActivity.this));
                // Paging advances before the request, e.g. from 1 to 2, and codes 2 and 4 append
                // their results to the existing rows.
                pageIndex++;
                if (StringUtils.isEmpty(getIntent().getStringExtra("id"))) {
                    trackRequest(4);
                } else {
                    trackRequest(2);
                }
            }
        });
        // Shown whenever the adapter holds no rows, including after a search that returned no
        // data.
        mFoodDvList.setEmptyView(createEmptyView("没有搜索到食物"));

        mFoodDvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FoodListActivity.this, WebActivity.class);
                intent.putExtra("chatType", true);
                // The click position is shifted down by one before indexing the data list, so
                // position 1 opens the first item; the path is the item Id followed by the user id
                // parameter.
                intent.putExtra("net_address", "PhoneDisplay/NoeatDetail/" + listAdapter.getDataList().get(position - 1).Id.concat(MyApplication.getInstance().getUserIdParam()));
                startActivity(intent);
            }
        });

        mEtSearchFood.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key of the soft keyboard triggers a load; returning false lets
                // the editor continue its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(FoodListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The keyword is taken as typed and request 3 is sent, which clears the list
                    // when results arrive.
                    searchKeyword = "" + mEtSearchFood.getText();
                    showLoading("正在加载中...");
                    trackRequest(3);
                }
                return false;
            }
        });
        mEtSearchFood.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, resets to page 1 and sends a new search
                // request.
                searchKeyword = s.toString();
                pageIndex = 1;
                trackRequest(3);
            }
        });
        // With no category id, nothing is loaded at start: the box takes focus and the keyboard
        // opens for searching. With an id, the first category page loads at once.
        if (StringUtils.isEmpty(getIntent().getStringExtra("id"))) {
            mEtSearchFood.requestFocus();
            ToastUtils.showSoftInput(this, mEtSearchFood);
        } else {
            trackRequest(1);
        }
    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        Map<String, String> params = new HashMap<>();
        switch (requestCode) {
            case 1:
            case 2:
                // Only category loads show the loading indicator here; the search action shows it
                // itself before calling this method.
                showLoading("正在加载中...");
                params.put("typeId", getIntent().getStringExtra("id"));
                params.put("pageSize", String.valueOf(pageSize));
                params.put("pageIndex", String.valueOf(pageIndex));

                HttpRequest.request("http://api.service.example//MMUser/GetKnowledgeNoEatList", requestCode, params, this);
                break;

            case 3:
            case 4:
                params.put("keyword", searchKeyword);
                params.put("pageSize", String.valueOf(pageSize));
                params.put("pageIndex", String.valueOf(pageIndex));

                HttpRequest.request("http://api.service.example//MMUser/SearchKnowledgeNoEatList", requestCode, params, this);
                break;
        }

    }

    @Override
    public void onSuccess(JSONObject t, int requestCode) {
        super.onSuccess(t, requestCode);
        switch (requestCode) {
            case 1:
            case 2:
                try {
                    // When Data is empty for a category page, only the refresh animation is ended:
                    // the rows and the pull mode stay unchanged.
                    totalRows = t.getDouble("Rows");
                    if (StringUtils.isEmpty(t.getString("Data"))) {
                        mFoodDvList.onRefreshComplete();
                        break;
                    }
                    // Parsing happens before any change to the adapter, so a JSONException, which
                    // is only printed, leaves the list as it was.
                    ArrayList<KdgFoodsInfo> foodsInfos = KdgFoodsInfo.getFoodsInfo(t.getString("Data"));

                    // Code 1 replaces the rows, code 2 appends them.
                    if (1 == requestCode)
                        listAdapter.getDataList().clear();
                    listAdapter.getDataList().addAll(foodsInfos);
                    updateListState();

                    // addAll has already copied the entries into the adapter's list, so clearing
                    // this temporary list leaves the displayed rows intact.
                    foodsInfos.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 3:
            case 4:
                try {
                    totalRows = t.getDouble("Rows");
                    // An empty search page clears the list only for a first-page search, so the
                    // empty view can appear; a further page leaves the rows as they are.
                    if (StringUtils.isEmpty(t.getString("Data"))) {
                        if (3 == requestCode)
                            listAdapter.getDataList().clear();
                        updateListState();
                        break;
                    }
                    ArrayList<KdgFoodsInfo> foodsInfos = KdgFoodsInfo.getFoodsInfo(t.getString("Data"));
                    // Search results, unlike category results, are also saved through DbHelper
                    // before being shown.
                    DbHelper.getInstance(this)
                            .save(foodsInfos);
                    if (3 == requestCode)
                        listAdapter.getDataList().clear();
                    listAdapter.getDataList().addAll(foodsInfos);
                    updateListState();

                    foodsInfos.clear();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds nothing to the base handling of server messages.
     */
    @Override
    public void onMsg(String msg, JSONObject t, int requestCode) {
        super.onMsg(msg, t, requestCode);
    }

    /**
     * Failures are handled only by the base class; no extra refresh completion happens here.
     */
    @Override
    public void onFail(Exception e, int requestCode) {
        super.onFail(e, requestCode);
    }

    /**
     * Holds the views of one row, found once in createView and filled again on every bindData
     * call.
     */
    private class FoodItemHolder extends BaseViewHolder<KdgFoodsInfo> {
        private ImageView foodImage;
        private TextView foodName, foodDesc;
        private ImageView yunSupportIcon, confinementSupportIcon, nursingSupportIcon, babySupportIcon;

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View view = layoutInflater.inflate(R.layout.adapter_food_list_item, viewGroup, false);
            foodImage = (ImageView) view.findViewById(R.id.iv_food_img);
            foodName = (TextView) view.findViewById(R.id.tv_food_name);
            foodDesc = (TextView) view.findViewById(R.id.tv_food_des);

            yunSupportIcon = (ImageView) view.findViewById(R.id.iv_yunma);
            confinementSupportIcon = (ImageView) view.findViewById(R.id.iv_yuezi);
            nursingSupportIcon = (ImageView) view.findViewById(R.id.iv_furu);
            babySupportIcon = (ImageView) view.findViewById(R.id.iv_yiner);

            return view;
        }

        @Override
        public void bindData(int i, KdgFoodsInfo foodsInfo) {
            // The image URL is a fixed upload path with the item's Pic appended.
            ImageLoaderHelper.displayImage("http://api.service.example//UploadFile/Mobbig/" + foodsInfo.Pic, foodImage);
            ToastUtils.setText(foodName, foodsInfo.Title);
            ToastUtils.setText(foodDesc, foodsInfo.Intro);

            // Each of the four support fields maps "1", "2" and "3" to one of three icons; any
            // other value leaves whatever image the view already had.
            if ("1".equals(foodsInfo.YunSupport))
                yunSupportIcon.setImageResource(R.drawable.icon_keyi_small);
            else if ("2".equals(foodsInfo.YunSupport))
                yunSupportIcon.setImageResource(R.drawable.btn_jinggao_small);
            else if ("3".equals(foodsInfo.YunSupport))
                yunSupportIcon.setImageResource(R.drawable.btn_cuowu_small);

            if ("1".equals(foodsInfo.ConfinementSupport))
                confinementSupportIcon.setImageResource(R.drawable.icon_keyi_small);
            else if ("2".equals(foodsInfo.ConfinementSupport))
                confinementSupportIcon.setImageResource(R.drawable.btn_jinggao_small);
            else if ("3".equals(foodsInfo.ConfinementSupport))
                confinementSupportIcon.setImageResource(R.drawable.btn_cuowu_small);

            if ("1".equals(foodsInfo.NursingSupport))
                nursingSupportIcon.setImageResource(R.drawable.icon_keyi_small);
            else if ("2".equals(foodsInfo.NursingSupport))
                nursingSupportIcon.setImageResource(R.drawable.btn_jinggao_small);
            else if ("3".equals(foodsInfo.NursingSupport))
                nursingSupportIcon.setImageResource(R.drawable.btn_cuowu_small);

            // The field name BabySupoport is used as the entity declares it.
            if ("1".equals(foodsInfo.BabySupoport))
                babySupportIcon.setImageResource(R.drawable.icon_keyi_small);
            else if ("2".equals(foodsInfo.BabySupoport))
                babySupportIcon.setImageResource(R.drawable.btn_jinggao_small);
            else if ("3".equals(foodsInfo.BabySupoport))
                babySupportIcon.setImageResource(R.drawable.btn_cuowu_small);
        }
    }

    /**
     * Redraws the list, ends any refresh animation, and sets which pull directions are allowed.
     */
    private void updateListState() {
        listAdapter.notifyDataSetChanged();
        mFoodDvList.onRefreshComplete();
        // Pull-up is turned off once totalRows equals the current page: with Rows 3 and pageIndex
        // 3 only pull-down stays; with pageIndex 2 both directions work.
        if (totalRows == pageIndex)
            mFoodDvList.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
        else
            mFoodDvList.setMode(DvPullToRefreshBase.Mode.BOTH);
    }
}
