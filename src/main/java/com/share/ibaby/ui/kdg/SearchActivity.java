/*
 * Runs a search screen in one of two modes, chosen by the launching intent: knowledge search,
 * whose rows open a web page, or hospital search, whose chosen row is returned to the caller.
 * onCreate injects the views, sets searchType, then builds the one adapter that mode uses. Every
 * later method branches on searchType and touches only that adapter. Text changes switch the
 * button label between cancel and search, and a click reads that label back to decide whether to
 * search or close. Requests are sent with request id 50, and onSuccess checks that id to clear the
 * old rows before adding the parsed results.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.dv.Utils.LogUtils;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.app.resources.Widgets.DvClearEditText;
import com.app.resources.Widgets.MessageDialog;
import com.share.ibaby.R;
import com.share.ibaby.adapter.HospitalViewHolder;
import com.share.ibaby.entity.BaseHospital;
import com.share.ibaby.entity.KdgSearch;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoader;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.setting.WebActivity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, ViewHolderCreator<KdgSearch> {
    @InjectView(R.id.ed_serch)
    DvClearEditText edSerch;

    @InjectView(R.id.tv_cancel)
    TextView tvCancel;
    @InjectView(R.id.lv_pull)
    DvListView lvPull;

    /**
     * These paging values are sent with every request and no code here changes them, so each
     * search asks for the first page of up to 50 items.
     */
    int pageSize = 50;
    int pageIndex = 1;
    private HolderAdapter<KdgSearch> knowledgeAdapter;
    private HolderAdapter<BaseHospital> hospitalAdapter;

    /**
     * If the intent's id is neither 257 nor 258, this stays 0. No adapter is then created and the
     * mode-specific branches below do nothing.
     */
    private int searchType = 0; //257 知识搜索，258 医院搜索


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        if (getIntent().getIntExtra("id", 0) == 257) {
            searchType = 257;
        } else if (getIntent().getIntExtra("id", 0) == 258) {
            searchType = 258;
            // Only hospital mode replaces the hint; knowledge mode keeps the hint from the layout.
            edSerch.setHint("请输入医院名称");
        }

        bindListeners();
        // This must run after searchType is set, because it uses searchType to choose which
        // adapter to create.
        initAdapter();
        lvPull.setOnItemClickListener(this);
        // Pull-to-refresh is turned off, so rows arrive only from the explicit requests in this
        // class.
        lvPull.setMode(DvPullToRefreshBase.Mode.DISABLED);
    }

    private void initAdapter() {
        if (searchType == 257) {
            // The activity itself acts as the ViewHolderCreator here, so knowledge rows are built
            // by the inner ViewHolder through createViewHolder.
            knowledgeAdapter = new HolderAdapter<KdgSearch>(this);
            lvPull.setAdapter(knowledgeAdapter);
        } else if (searchType == 258) {
            hospitalAdapter = new HolderAdapter<BaseHospital>(new ViewHolderCreator<BaseHospital>() {
                @Override
                public BaseViewHolder<BaseHospital> createViewHolder() {
                    return new HospitalViewHolder();
                }
            });
            lvPull.setAdapter(hospitalAdapter);
            // Hospital mode fetches at once with an empty keyword, so the list is filled before
            // the user types anything. Request id 50 makes onSuccess replace any rows already
            // shown.
            showLoading("正在加载中...");
            loadSearchResults(50, "");
        }
    }

    private void bindListeners() {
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

    public boolean searchPending = false;

    /**
     * Keeps the button label in step with the field. Empty text shows the cancel label and any
     * text shows the search label.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (StringUtils.isEmpty(edSerch.getText().toString())) {
            tvCancel.setText(context.getString(R.string.btn_text_no));
        } else {
            tvCancel.setText(context.getString(R.string.search));
        }
    }


    @Override
    public void afterTextChanged(Editable s) {


    }

    @Override
    public void onClick(View v) {
        // The action depends on the label rather than on the field, so this relies on
        // onTextChanged having run for the current text.
        if (tvCancel.getText().toString().equals(context.getString(R.string.search))) {

            // If the field holds exactly the my_location string, a dialog shows the stored
            // location details instead of running a search.
            if (edSerch.getText().toString().equals(context.getString(R.string.my_location))) {
                MessageDialog dialog = new MessageDialog(this);
                dialog.create();
                // Only the city goes through nullToEmpty. The other parts are concatenated as
                // returned, and the city code comes from the ApiUrls config rather than from the
                // location object.
                if (MyApplication.getInstance().location != null) {
                    dialog.setMessage("当前城市=" + StringUtils.nullToEmpty(MyApplication.getInstance().location.getCity())
                                    + "(" + ApiUrls.getConfig(true).get("my_city_code") + ")"
                                    + ",\n当前省=" + MyApplication.getInstance().location.getProvince()
                                    + ",\n当前区=" + MyApplication.getInstance().location.getDistrict()
                                    + ",\n当前街道=" + MyApplication.getInstance().location.getStreet()
                                    + ",\n当前详细地址=" + MyApplication.getInstance().location.getAddrStr()
                    );
                } else {
                    dialog.setMessage("未定位成功");
                }
                dialog.show();
            } else {
                searchPending = false;
                // The raw field text is sent as the keyword with request id 50, so the previous
                // rows are cleared when the response arrives.
                loadSearchResults(50, edSerch.getText().toString());
            }
        } else {
            // An empty field makes the label read cancel, so this click closes the screen.
            finish();
        }
    }

    /**
     * The what value is the request id passed to HttpRequest, and every call in this class passes
     * 50. The activity is given as the callback, and onSuccess switches on the same 49/50 values.
     */
    private void loadSearchResults(int what, String keyword) {
        showLoading("正在加载中...");
        HashMap<String, String> keyValues = new HashMap<String, String>();
        if (searchType == 257) {
            //知识
            keyValues.put("keyword", keyword);
            keyValues.put("pageIndex", pageIndex + "");
            keyValues.put("pageSize", pageSize + "");
            HttpRequest.request(ApiUrls.getUrl("/MMUser/SearchKnowledge"), what, keyValues, this);
            // In knowledge mode the old rows are cleared as soon as the request is sent, so the
            // list is empty while it loads. Hospital mode keeps its rows until onSuccess clears
            // them.
            knowledgeAdapter.getDataList().clear();
            knowledgeAdapter.notifyDataSetChanged();
        } else if (searchType == 258) {
            //医院
            keyValues.put("keyWord", keyword);
            keyValues.put("pageIndex", pageIndex + "");
            keyValues.put("pageSize", pageSize + "");
            // The key here is spelled keyWord, unlike keyword in the knowledge branch, so the two
            // endpoints receive differently named parameters.
            HttpRequest.request(ApiUrls.getUrl("/MMUser/SearchHospital"), what, keyValues, this);
        }
    }

    /**
     * Created on first need by onSuccess and shared by both modes. Once it is registered with
     * setEmptyView, the ListView shows it in place of the rows whenever the adapter is empty.
     */
    private View emptyView;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (searchType == 257) {
            // Only types 1 and 2 start the web page. For any other type the intent is built but
            // nothing is started.
            Intent intent = new Intent(SearchActivity.this, WebActivity.class);
            // 1 食物，2 知识文章
            switch (knowledgeAdapter.getItem(i - 1).KnowledgesType) {
                case 1:
                    intent.putExtra("chatType", true);
                    // The web path is the item Id with the user id parameter appended by
                    // String.concat, which throws if Id is null.
                    intent.putExtra("net_address", "Visit/NoeatDetail/" + knowledgeAdapter.getDataList().get(i - 1).Id.concat(MyApplication.getInstance().getUserIdParam()));
                    startActivity(intent);
                    break;
                case 2:
                    intent.putExtra("chatType", true);
                    intent.putExtra("net_address", "Visit/KnowledgeInfo/" + knowledgeAdapter.getItem(i - 1).Id.concat(MyApplication.getInstance().getUserIdParam()));
                    startActivity(intent);
                    break;
            }
        } else {
            Intent intent = new Intent();
            // Returns the chosen hospital's Id and HospitalName through setResult as the extras id
            // and message, then closes the screen.
            intent.putExtra("id", hospitalAdapter.getDataList().get(i - 1).Id);
            intent.putExtra("message", hospitalAdapter.getDataList().get(i - 1).HospitalName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onSuccess(JSONObject jo, int id) {
        super.onSuccess(jo, id);
        try {
            // 50 先清空旧结果，49 直接追加
            switch (id) {
                // Clearing sits in its own switch so that 49 and 50 can share the append code
                // below; only 50 starts from an empty list.
                case 50:
                    if (searchType == 257) {
                        knowledgeAdapter.getDataList().clear();
                    } else if (searchType == 258) {
                        hospitalAdapter.getDataList().clear();
                    }
                    break;
            }

            switch (id) {
                case 49:
                case 50:
                    // A response without Data leaves the list as it was after the clearing step,
                    // and the adapter is not notified.
                    if (jo.has("Data")) {
                        if (searchType == 257) {
                            if (jo.getJSONObject("Data").has("Items")) {
                                // Items is read as a JSON string and parsed by
                                // KdgSearch.getKdgSearches before being appended.
                                knowledgeAdapter.getDataList().addAll(KdgSearch.getKdgSearches(jo.getJSONObject("Data").getString("Items")));
                                // Flags only the first article (type 2) in the whole list, so
                                // bindData draws the related-articles heading once. An append
                                // scans from index 0, reaches the already flagged article first
                                // and stops, so no second heading appears.
                                for (int i = 0; i < knowledgeAdapter.getDataList().size(); i++) {
                                    if (knowledgeAdapter.getDataList().get(i).KnowledgesType == 2) {
                                        knowledgeAdapter.getDataList().get(i).isFrist = true;
                                        break;
                                    }
                                }
                            }

                            // The empty view is built once and registered with the inner ListView.
                            // After that it is hidden when rows exist and shown otherwise.
                            if (knowledgeAdapter.getDataList().size() > 0 && emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                if (emptyView == null) {
                                    emptyView = createEmptyView("没有搜索到相应内容，请检查关键字。");
                                    ((ListView) lvPull.getRefreshableView()).setEmptyView(emptyView);
                                }
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            knowledgeAdapter.notifyDataSetChanged();
                        } else if (searchType == 258) {
                            // Hospital responses carry the list directly in Data, parsed from its
                            // string form, rather than nested under Items as for knowledge.
                            hospitalAdapter.getDataList().addAll(BaseHospital.getHospitals(jo.getString("Data")));
                            if (hospitalAdapter.getDataList().size() > 0 && emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                if (emptyView == null) {
                                    emptyView = createEmptyView("没有搜索到相应内容，请检查关键字。");
                                    ((ListView) lvPull.getRefreshableView()).setEmptyView(emptyView);
                                }
                                emptyView.setVisibility(View.VISIBLE);
                            }
                            hospitalAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }

        } catch (JSONException e) {
            // A malformed response is only logged. For request 50 the list may already have been
            // cleared without the adapter being notified.
            LogUtils.error(SearchActivity.class, e);
        }
    }

    @Override
    public void onMsg(String msg, JSONObject jo, int id) {
        super.onMsg(msg, jo, id);
        // Server messages are shown as a toast after the superclass handling.
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFail(Exception error, JSONObject response, int id) {
        super.onFail(error, response, id);
        // Any failure empties the current mode's list and refreshes it, so results from an earlier
        // search are not left on screen.
        if (searchType == 257) {
            knowledgeAdapter.getDataList().clear();
            knowledgeAdapter.notifyDataSetChanged();
        } else if (searchType == 258) {
            hospitalAdapter.getDataList().clear();
            hospitalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseViewHolder<KdgSearch> createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Row holder for knowledge results. One layout holds both a food frame and an article frame,
     * and bindData shows the one that matches KnowledgesType.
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
        public View createView(LayoutInflater inflater, ViewGroup container1) {
            // The layout is inflated without being attached to the container, then ButterKnife
            // binds the annotated fields against this row view.
            View view = inflater.inflate(R.layout.adapter_search_kdg_item, container1, false);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void bindData(int position, KdgSearch kdgSearch) {
            // Rows are reused, so both frames and the heading are hidden first. Without this, a
            // view left visible by an earlier item would still show on this one.
            hideViews();
            // 1 食物，2 知识文章；食物的适宜程度 1 可以吃，2 慎吃，3 不能吃
            switch (kdgSearch.KnowledgesType) {
                case 1:
                    fyFoodView.setVisibility(View.VISIBLE);
                    // The image URL is imageBaseUrl followed by the item's Pic path.
                    ImageLoader.display(ApiUrls.imageBaseUrl + kdgSearch.Pic, ivFoodImg);
                    ToastUtils.setText(tvFoodName, kdgSearch.Title);
                    // Concatenating with an empty string turns Intro into text before it is set.
                    ToastUtils.setText(tvFoodDes, kdgSearch.Intro + "");

                    // Each of the four suitability codes maps 1, 2 and 3 to an icon. Any other
                    // value leaves the image as it was, which on a reused row is the previous
                    // item's icon.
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
                    // Only the item flagged in onSuccess shows the heading; hideViews has already
                    // hidden it for every other row.
                    if (kdgSearch.isFrist) {
                        tvAboutTitle.setText("相关文章");
                        tvAboutTitle.setVisibility(View.VISIBLE);
                    }
                    SpannableString spannableString = new SpannableString(kdgSearch.Title);
                    // The current field text is quoted so it is matched literally rather than as a
                    // regex, and every match in the title is coloured red. For the title "ab ab"
                    // and the text "ab", the spans cover 0-2 and 3-5. The text is read when the
                    // row is bound, so edits made after a search change the highlighting.
                    Pattern pattern = Pattern.compile(Pattern.quote(edSerch.getText().toString()));
                    Matcher matcher = pattern.matcher(spannableString);
                    while (matcher.find()) {
                        int s = matcher.start();
                        int e = matcher.end();
                        // SPAN_EXCLUSIVE_EXCLUSIVE stops the colour from spreading to text
                        // inserted at either edge of a match.
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    exampleTextView.setText(spannableString);
                    break;
            }
        }

        /**
         * Resets the row to a blank state; bindData then turns on only what the item needs.
         */
        private void hideViews() {
            fyFoodView.setVisibility(View.GONE);
            fyOnlyTextView.setVisibility(View.GONE);
            tvAboutTitle.setVisibility(View.GONE);
        }
    }
}
