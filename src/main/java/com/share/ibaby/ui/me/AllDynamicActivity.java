/*
 * Shows a paged, pull-to-refresh list of doctor posts that is fetched from a remote endpoint for
 * the logged-in user. Every load goes through trackRequest, which sends pageIndex and pageSize.
 * Request code 20 rebuilds the list from page one and code 21 appends the next page. The HTTP
 * layer answers through onSuccess, onMsg or onFail with the same code. The activity joins the
 * event bus in onCreate so that a BusDynamic event reloads page one, and leaves it in onDestroy.
 * The inner holder fills each row's text, images and like button, and a tap on a row opens that
 * post's detail screen.
 */
package com.share.ibaby.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.ScreenUtils;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.squareup.otto.Subscribe;
import com.share.ibaby.R;
import com.share.ibaby.entity.DoctorPost;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.SupportDialog;
import com.share.ibaby.modle.eventbus.BusDynamic;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.doctor.WeiBoInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list's item-click listener and as the holder factory passed to the adapter, which
 * calls createViewHolder whenever it needs a new row view.
 */
public class AllDynamicActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewHolderCreator<DoctorPost> {

    @InjectView(R.id.lv_pull)
    DvListView mLvPull;
    private View emptyView;
    private HolderAdapter<DoctorPost> adapter;
    /**
     * pageIndex counts from 1 and names the page the next request asks for; it changes before a
     * request is sent, so onFail has to roll it back.
     */
    private int pageIndex = 1, pageSize = 15;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        BusProvider.getInstance().register(this);
        setTitleIfNotEmpty("医生动态");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setupListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupListView() {
        mLvPull.setBackgroundColor(getResources().getColor(R.color.white));
        // Inflated once here and attached only when a load ends with at most one post.
        emptyView = View.inflate(this, R.layout.view_empty_doc_dym, null);
        adapter = new HolderAdapter<DoctorPost>(this);
        mLvPull.setAdapter(adapter);
        mLvPull.setOnItemClickListener(this);
        mLvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and uses code 20, which clears the list before
                // adding.
                pageIndex = 1;
                trackRequest(20);
            }


            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so with page 1 shown the request asks for page
                // 2.
                pageIndex++;
                trackRequest(21);
            }
        });
        // Initial load, handled exactly like a pull-down.
        trackRequest(20);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.view_pull_list;
    }


    @Override
    public void trackRequest(int requestBeanCode) {
        super.trackRequest(requestBeanCode);
        // Each request shows the loading indicator; onSuccess and onFail dismiss it.
        showLoading("努力加载中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", MyApplication.getInstance().getUserReg().Id);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        Logger.logInfoMessage(params.toString());
        // The response comes back to this activity's callbacks tagged with requestBeanCode, which
        // is how onSuccess tells a reload from an append.
        HttpRequest.request("http://api.babyapp.example//MMUser/GetDoctorMoodListByDIdAndUId", requestBeanCode, params, this);
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int requestBeanCode) {
        super.onSuccess(jsonObject, requestBeanCode);
        try {
            dismissLoading();
            Logger.logInfoMessage("dynamic" + jsonObject.toString());
            // A missing or empty Data field means no posts: a reload empties the list, while a
            // load-more keeps what is already shown. The return still runs the finally block, so
            // the refresh spinner stops.
            if (!jsonObject.has("Data") || StringUtils.isEmpty(jsonObject.getString("Data"))) {
                if (requestBeanCode != 21)
                    adapter.getData().clear();
                adapter.notifyDataSetChanged();
                return;
            }
            String json = jsonObject.getString("Data");
            // Case 20 has no break and falls into case 21, so a reload clears the list and then
            // adds the parsed posts, while a load-more only adds.
            switch (requestBeanCode) {
                case 20:
                    adapter.getData().clear();
                case 21:
                    adapter.getData().addAll(DoctorPost.getDoctorPosts(json));
                    break;

            }

        } catch (JSONException e) {
            // Parse errors are only logged; finally still completes the refresh with whatever data
            // is loaded.
            Logger.logErrorWithException(AllDynamicActivity.class, e);
        } finally {
            // Attaches the empty view when zero or one post is loaded, the same test onFail uses.
            if (adapter.getData().size() <= 1)
                mLvPull.setEmptyView(emptyView);
            mLvPull.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMsg(String msg, JSONObject jSONObject, int requestBeanCode) {
        super.onMsg(msg, jSONObject, requestBeanCode);
        // Only shows the server's message; no list state is changed here.
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFail(Exception e, JSONObject jSONObject, int requestBeanCode) {
        super.onFail(e, jSONObject, requestBeanCode);
        dismissLoading();
        // Undoes the pull-up increment, so a failed load of page 3 leaves pageIndex at 2 and the
        // next pull-up asks for page 3 again.
        if (requestBeanCode == 21 && pageIndex > 1)
            pageIndex--;
        mLvPull.onRefreshComplete();
        if (adapter.getData().size() <= 1)
            mLvPull.setEmptyView(emptyView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Bus subscriber: any BusDynamic event resets to page 1 and reloads the whole list.
     */
    @Subscribe()
    public void onReplySuccess(BusDynamic success) {
        pageIndex = 1;
        trackRequest(20);
    }

    @Override
    public BaseViewHolder<DoctorPost> createViewHolder() {
        return new ViewHold();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter index here is the list position minus one, so the row at position 1 opens
        // data item 0.
        startActivity(new Intent(this, WeiBoInfoActivity.class).putExtra("id", adapter.getItem(position - 1).Id));
    }


    /**
     * One holder is created per row view and reused for many posts, so bindData must reset
     * everything a previous post may have changed.
     */
    public class ViewHold extends BaseViewHolder<DoctorPost> {

        @InjectView(R.id.im_userHead)
        DvRoundedImageView imUserHead;
        @InjectView(R.id.tv_dotName)
        TextView tvDotName;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_deparment)
        TextView tvDeparment;
        @InjectView(R.id.tv_title)
        TextView tvTitle;
        @InjectView(R.id.tv_feed_info)
        TextView tvFeedInfo;
        @InjectView(R.id.ly_image_top)
        LinearLayout lyImageTop;
        @InjectView(R.id.ly_image_bottom)
        LinearLayout lyImageBottom;
        @InjectView(R.id.cb_supper)
        CheckedTextView cbSupper;
        @InjectView(R.id.tv_reply_number)
        TextView tvReplyNumber;
        DisplayMetrics screenMetrics;
        /**
         * Computed once per holder in createView and shared by every image added to this row.
         */
        LinearLayout.LayoutParams gridParams, singleImageParams;


        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.adapter_dynamic_item, parent, false);
            ButterKnife.inject(this, view);
            screenMetrics = ScreenUtils.getScreenMetrics(AllDynamicActivity.this);
            // Three grid cells share the screen width less 40dp; if 40dp were 120px on a 1080px
            // screen, each cell would be 960 / 3 = 320px square.
            int gridWidth = screenMetrics.widthPixels - DisplayUtils.dpToPx(40, getResources());
            gridParams = new LinearLayout.LayoutParams(gridWidth / 3, gridWidth / 3);
            int margins = DisplayUtils.dpToPx(5, getResources());
            gridParams.setMargins(margins, margins, margins, margins);
            int singleImageWidth = screenMetrics.widthPixels - DisplayUtils.dpToPx(20, getResources());
            // A single image spans the width less 20dp at 16:9, with integer division done first:
            // a 1020px width gives 1020 / 16 = 63, times 9 = 567px high.
            singleImageParams = new LinearLayout.LayoutParams(singleImageWidth, singleImageWidth / 16 * 9);
            return view;
        }

        @Override
        public void bindData(int position, final DoctorPost post) {
            // Clears images and hides the content text left over from the post this recycled view
            // last showed.
            clearImages();
            ImageLoaderHelper.displayImage("http://api.babyapp.example//UploadFile/Mobbig/" + post.HeadPic, imUserHead);
            ToastUtils.setText(tvDotName, post.RealName);
            ToastUtils.setText(tvTime, DateUtils2.formatTime(StringUtils.parseDate(post.AddTime), AllDynamicActivity.this));
            ToastUtils.setText(tvDeparment, post.DepartmentsName + " | " + post.JobTitleName);
            ToastUtils.setText(tvTitle, "主题：" + post.Title);
            // Content becomes visible only when non-empty; otherwise it stays hidden by
            // clearImages.
            if (!TextUtils.isEmpty(post.Content)) {
                tvFeedInfo.setVisibility(View.VISIBLE);
                ToastUtils.setText(tvFeedInfo, post.Content);
            }
            ToastUtils.setText(tvReplyNumber, "评论" + post.CommentNum);
            cbSupper.setText("" + post.SupportNum);
            cbSupper.setChecked(post.IsSupport);
            if (!TextUtils.isEmpty(post.PicList)) {
                ArrayList<String> urls = ToastUtils.splitIds(post.PicList);
                if (!urls.isEmpty()) {
                    // With images the text is cut to 4 lines instead of the default 8 set by
                    // clearImages.
                    tvFeedInfo.setMaxLines(4);
                    //添加图片
                    if (urls.size() == 1) {
                        // Exactly one URL is shown large in the top row using singleImageParams.
                        ToastUtils.addImagesToLayout(AllDynamicActivity.this, lyImageTop, null, 1, singleImageParams, urls);
                    } else {
                        // Two or more URLs use grid cells: the range 0–3 goes to the top row, and
                        // the range 3–6 goes to the bottom row only when there are more than
                        // three.
                        ToastUtils.addImages(AllDynamicActivity.this, urls, 0, 3, gridParams, lyImageTop);
                        if (urls.size() > 3) {
                            ToastUtils.addImages(AllDynamicActivity.this, urls, 3, 6, gridParams, lyImageBottom);
                        }
                    }
                }
            }
            cbSupper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A post already liked shows a toast and opens no dialog.
                    if (post.IsSupport) {
                        ToastUtils.showToast("亲，赞一次就行了");
                    } else {
                        SupportDialog.getInstance().showDialog(AllDynamicActivity.this, MyApplication.getInstance().getUserReg().Id, post.Id, new SupportDialog.SupportCallback() {
                            @Override
                            public void onSuccess() {
                                // Updates only the local post object and the row, so the list
                                // shows the new count without reloading.
                                post.IsSupport = true;
                                post.SupportNum = 1 + post.SupportNum;
                                cbSupper.setText("" + post.SupportNum);
                                cbSupper.setChecked(true);
                                AllDynamicActivity.this.adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showToast(msg);
                            }

                            @Override
                            public void onError() {

                            }
                        });
                    }
                }
            });
        }

        /**
         * Returns the row to its state for a post with no content and no images, before bindData
         * fills it again.
         */
        private void clearImages() {
            lyImageTop.removeAllViews();
            lyImageBottom.removeAllViews();
            lyImageTop.setVisibility(View.GONE);
            lyImageBottom.setVisibility(View.GONE);
            tvFeedInfo.setVisibility(View.GONE);
            tvFeedInfo.setMaxLines(8);
        }
    }
}
