/*
 * Shows a grid of food subcategories for the parent category passed in the launching intent,
 * loaded from a remote list endpoint. onCreate wires the views, builds the adapter around
 * FoodCategoryHolder cells and calls trackRequest(0), whose result returns through the
 * BaseActivity callbacks. On success the parsed list replaces the grid data and is saved to the
 * local database. On failure loadCachedCategories refills the grid from that database. Tapping a
 * cell opens FoodListActivity with that category's id and name, and tapping the search box opens
 * it with the title only.
 */
package com.share.ibaby.ui.kdg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.dv.orm.db.assit.QueryBuilder;
import com.dv.Utils.StringUtils;
import com.share.ibaby.R;
import com.share.ibaby.entity.KdgFoodCategory;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FoodCatActivity extends BaseActivity {
    @InjectView(R.id.iv_back)
    ImageView mIvBack;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.et_search_food)
    EditText mEtSearchFood;
    @InjectView(R.id.food_dv_grid)
    GridView mFoodDvGrid;
    /**
     * Holds the grid rows. onSuccess and loadCachedCategories both replace its list, and the item
     * click listener reads from it by position.
     */
    private HolderAdapter<KdgFoodCategory> categoryAdapter;
    /**
     * Comes from the "message" extra. It is shown as the heading, appended to the search hint and
     * forwarded from the search box.
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        title = getIntent().getStringExtra("message") + "";
        mTvTitle.setText(title);
        mEtSearchFood.setHint("输入食物名称搜索" + title);

        mIvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FoodCatActivity.this.onBackPressed();
            }
        });
        categoryAdapter = new HolderAdapter<KdgFoodCategory>(new ViewHolderCreator<KdgFoodCategory>() {

            @Override
            public BaseViewHolder<KdgFoodCategory> createViewHolder() {
                return new FoodCategoryHolder();
            }
        });
        mFoodDvGrid.setAdapter(categoryAdapter);

        mFoodDvGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(FoodCatActivity.this,FoodListActivity.class);
                // The click position indexes the adapter's data list directly, so that list must
                // still match what the grid shows when the tap arrives.
                intent.putExtra("id", categoryAdapter.getDataList().get(position).Id);
                intent.putExtra("message", categoryAdapter.getDataList().get(position).CategoryName);
                startActivity(intent);
            }
        });
        // Because the field cannot take focus, a tap never starts text entry. It only fires the
        // click listener below, which passes the title but no "id" extra.
        mEtSearchFood.setFocusable(false);
        mEtSearchFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FoodCatActivity.this,FoodListActivity.class);
                intent.putExtra("message", title);
                startActivity(intent);
            }
        });
        // Starts the first load with track id 0, which is passed back to onSuccess or onFail.
        trackRequest(0);

    }
    @Override
    protected void trackRequest(final int trackId) {
        super.trackRequest(trackId);
        showLoading("努力加载中...");
        Map<String, String> params = new HashMap<String, String>();
        // The parent category id comes from the same intent's "id" extra that a category tap in
        // this screen sets for FoodListActivity.
        params.put("parentId", getIntent().getStringExtra("id"));
        HttpRequest.request("http://api.service.example//MMUser/GetKnowledgeTypeList", trackId,
                params, this);
    }
    @Override
    public void onSuccess(JSONObject response, int trackId) {
        super.onSuccess(response, trackId);
        try {
            String dataStr;
            try {
                dataStr = response.getString("Data");
                // An empty Data string leaves both the grid and the cache as they were.
                if (!StringUtils.isEmpty(dataStr)) {
                    ArrayList<KdgFoodCategory> ColumnArticles = KdgFoodCategory
                            .getCateInfo(response.getString("Data"));

                    // Clearing before addAll replaces the rows instead of appending, so a repeated
                    // load does not duplicate cells.
                    categoryAdapter.getDataList().clear();
                    categoryAdapter.getDataList().addAll(ColumnArticles);
                    categoryAdapter.notifyDataSetChanged();
                    // Parses Data a second time and stores that copy as the offline cache that
                    // loadCachedCategories reads back.
                    DbHelper.getInstance(this).save(KdgFoodCategory.getCateInfo(response.getString("Data")));
                }

            } catch (JSONException e) {
                // A missing or malformed Data field is only logged, and the grid keeps its
                // previous rows.
                e.printStackTrace();
            }
        } finally {
        }
    }

    @Override
    public void onMsg(String msg, JSONObject response, int trackId) {
        super.onMsg(msg, response, trackId);
    }

    @Override
    public void onFail(Exception e, JSONObject response, int trackId) {
        super.onFail(e, response, trackId);
        // When the request fails, the grid falls back to whatever categories were cached by an
        // earlier successful load.
        loadCachedCategories();
    }
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_food_category;
    }

    @Override
    protected int getTitleLayoutId() {
        return 0;
    }

    /**
     * 食物分类格子的视图持有者
     */
    private class FoodCategoryHolder extends BaseViewHolder<KdgFoodCategory> {
        private ImageView icon;
        private TextView nameView;

        public FoodCategoryHolder() {
        }

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            // Passes false for attachToRoot because the GridView attaches each cell itself.
            View view = inflater.inflate(R.layout.food_category_item, container, false);
            icon = (ImageView) view.findViewById(R.id.iv_cate_img);
            nameView = (TextView) view.findViewById(R.id.tv_cate_name);
            return view;
        }

        @Override
        public void bindData(int position, KdgFoodCategory entity) {
            // The icon is requested only when IconPic is non-empty, using the file name appended
            // to the upload path. The name is set in every case.
            if (!StringUtils.isEmpty(entity.IconPic)) {
                ImageLoaderHelper.displayImage("http://api.service.example//UploadFile/Mobbig/"
                                + entity.IconPic,
                        icon);
            }
            nameView.setText(entity.CategoryName);
        }
    }

    public void loadCachedCategories() {
        try {
            // 无网络时候获取本地缓存
            QueryBuilder clsQueryBuilder = new QueryBuilder(KdgFoodCategory.class)
                    .columns(new String[]{});
            ArrayList<KdgFoodCategory> list = DbHelper.getInstance(FoodCatActivity.this).query(
                    clsQueryBuilder);
            // A null or empty query result keeps the current rows, but the notify below still runs
            // in both cases.
            if (list != null && list.size() > 0) {
                categoryAdapter.getDataList().clear();
                categoryAdapter.getDataList().addAll(list);
                // The adapter list already holds the copied references, so clearing the query
                // result leaves the grid unchanged.
                list.clear();
            }
            categoryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any database error is only logged, and the grid stays as it was.
            e.printStackTrace();
        }
    }
}
