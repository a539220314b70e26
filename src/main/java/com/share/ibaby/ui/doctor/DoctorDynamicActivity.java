/*
 * Shows a pull-to-refresh, paged list of doctor posts for the current user, loaded from a remote
 * endpoint. Each load goes through trackRequest, and the numeric code passed to it comes back in
 * onSuccess, onFail or onMsg. Code 20 replaces the list and code 21 appends the next page. The
 * shared pageIndex field is reset to 1 or advanced before the request is sent. A bus event
 * triggers a fresh reload. ViewHold lays out each post with up to six thumbnail images and a like
 * button that updates the post in place.
 */
package com.share.ibaby.ui.doctor;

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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专家解读话题列表
 */
public class DoctorDynamicActivity extends BaseActivity implements AdapterView.OnItemClickListener, ViewHolderCreator<DoctorPost> {
    /**
     * Injected in onCreate, so it is null until ButterKnife.inject has run.
     */
    @InjectView(R.id.lv_pull)
    DvListView mLvPull;
    private HolderAdapter<DoctorPost> adapter;
    /**
     * pageIndex is 1-based and is sent as the page number with every request. pageSize fixes the
     * page length at 15 posts.
     */
    private int pageIndex = 1, pageSize = 15;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("专家解读");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Runs after injection because initPostList dereferences mLvPull.
        initPostList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here so that onReplySuccess receives BusDynamic events.
        BusProvider.getInstance().register(this);
    }

    /**
     * Builds the adapter, with this activity as the view holder factory, wires the click and pull
     * listeners, and starts the first page load with code 20.
     */
    private void initPostList() {
        mLvPull.setBackgroundColor(getResources().getColor(R.color.white));
        emptyView = View.inflate(this, R.layout.view_empty_doc_dym, null);
        adapter = new HolderAdapter<DoctorPost>(this);
        mLvPull.setAdapter(adapter);
        mLvPull.setOnItemClickListener(this);
        mLvPull.setOnRefreshListener(new DvPullToRefreshBase.OnPullListener<ListView>() {
            @Override
            public void onPullDown(DvPullToRefreshBase<ListView> listViewDvPullToRefreshBase) {
                // A pull-down reloads from the first page, and code 20 makes onSuccess clear the
                // old rows before adding the new ones.
                pageIndex = 1;
                trackRequest(20);
            }

            @Override
            public void onPullUp(DvPullToRefreshBase<ListView> listViewDvPullToRefreshBase) {
                // A pull-up requests the following page, for example page 2 after the first load,
                // and code 21 makes onSuccess append it.
                pageIndex++;
                trackRequest(21);
            }
        });

        trackRequest(20);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_pull_list;
    }

    @Override
    public void trackRequest(int code) {
        super.trackRequest(code);
        showLoading("正在加载中...");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.getInstance().getUserReg().Id);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize + "");
        Logger.logInfoMessage(params.toString());
        HttpRequest.request("http://api.clinic.example//MMUser/GetDoctorMoodListByDIdAndUId", code, params, this);


    }

    @Override
    public void onSuccess(JSONObject data, int code) {
        super.onSuccess(data, code);
        dismissLoading();
        try {
            Logger.logInfoMessage("dynamic"+data.toString());
            if (data.has("Data") && !StringUtils.isEmpty(data.getString("Data"))) {

                // The Data string is parsed into DoctorPost objects only when it is present and
                // non-empty.
                switch (code) {
                    // Case 20 deliberately falls through into case 21, so a refresh clears the
                    // list and then adds the new page. A bare 21 only appends.
                    case 20:
                        adapter.getData().clear();
                    case 21:
                        adapter.getData().addAll(DoctorPost.getDoctorPosts(data.getString("Data")));
                        break;
                    // Any other code returns without changing the list, but the finally block
                    // below still runs.
                    default:
                        return;
                }

            } else {
                // When the response carries no Data, a refresh still empties the list, while an
                // empty next page leaves the existing rows in place.
                if (code == 20) {
                    adapter.getData().clear();
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            Logger.logErrorWithException(DoctorDynamicActivity.class, e);
        }
        finally {
            // Runs on every outcome, including a JSONException. The empty view is attached
            // whenever the list holds zero or one post, and the pull indicator is always stopped.
            if (adapter.getData().size() <= 1) {
                mLvPull.setEmptyView(emptyView);
            }
            mLvPull.onRefreshComplete();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMsg(String msg, JSONObject data, int code) {
        super.onMsg(msg, data, code);
        dismissLoading();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onFail(Exception ex, JSONObject data, int code) {
        super.onFail(ex, data, code);
        dismissLoading();
        mLvPull.onRefreshComplete();
        if (adapter.getData().size() <= 1) {
            mLvPull.setEmptyView(emptyView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onReplySuccess(BusDynamic busDynamic) {
        pageIndex = 1;
        trackRequest(20);
    }

    @Override
    public BaseViewHolder<DoctorPost> createViewHolder() {
        return new ViewHold();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one before the adapter lookup, so position 1
        // opens the first post. The post Id is passed under the extra key "id".
        startActivity(new Intent(this, WeiBoInfoActivity.class).putExtra("id", adapter.getItem(position - 1).Id));
    }

    /**
     * One instance per recycled row. createView runs once to inflate and size the row, and
     * bindData runs for each post shown in it.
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
        /**
         * The layout params are computed once in createView and reused for every image the row
         * adds.
         */
        DisplayMetrics screenMetrics;
        LinearLayout.LayoutParams gridImageParams;
        LinearLayout.LayoutParams singleImageParams;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View view = inflater.inflate(R.layout.adapter_dynamic_item, parent, false);
            ButterKnife.inject(this, view);
            screenMetrics = ScreenUtils.getDisplayMetrics(DoctorDynamicActivity.this);
            //params
            int imageBounds = screenMetrics.widthPixels - DisplayUtils.dpToPx(40.0F, DoctorDynamicActivity.this.getResources());
            gridImageParams = new LinearLayout.LayoutParams(imageBounds / 3, imageBounds / 3);
            int padding = DisplayUtils.dpToPx(5.0F, DoctorDynamicActivity.this.getResources());
            gridImageParams.setMargins(padding, padding, padding, padding);

            // A lone image takes the width less 20dp at a 16:9 ratio. Dividing before multiplying
            // truncates, so on the same screen 1020 / 16 = 63 and 63 * 9 = 567 px high.
            int w = screenMetrics.widthPixels - DisplayUtils.dpToPx(20.0F, DoctorDynamicActivity.this.getResources());
            int h = w / 16 * 9;
            singleImageParams = new LinearLayout.LayoutParams(w, h);
            return view;
        }

        @Override
        public void bindData(int position, final DoctorPost post) {
            // The row may have been bound to another post before, so its old images, visibility
            // and line limit are cleared first.
            resetImageViews();

            ImageLoaderHelper.displayImage("http://api.clinic.example//UploadFile/Mobbig/" + post.HeadPic, imUserHead);
            ToastUtils.setText(tvDotName, post.RealName);
            ToastUtils.setText(tvTime, DateUtils2.formatTime(StringUtils.parseTime(post.AddTime), DoctorDynamicActivity.this));
            ToastUtils.setText(tvDeparment, post.DepartmentsName + " | " + post.JobTitleName);
            ToastUtils.setText(tvTitle, "主题：" + post.Title);
            // The content text is shown only when non-empty, because resetImageViews hid it.
            if (!TextUtils.isEmpty(post.Content)) {
                tvFeedInfo.setVisibility(View.VISIBLE);
                ToastUtils.setText(tvFeedInfo, post.Content);
            }
            ToastUtils.setText(tvReplyNumber, "评论" + post.CommentNum);
            cbSupper.setText(post.SupportNum + "");
            cbSupper.setChecked(post.IsSupport);
            // A post with pictures caps the text at 4 lines instead of 8. One picture uses the
            // wide 16:9 params, and two or more fill a top row with the first three.
            if (!TextUtils.isEmpty(post.PicList)) {
                ArrayList<String> pics = ToastUtils.splitIds(post.PicList);
                if (!pics.isEmpty()) {
                    tvFeedInfo.setMaxLines(4);
                    if (pics.size() == 1) {
                        // Pictures from index 3 up to 6 go into the bottom row, so at most six
                        // grid images are laid out.
                        ToastUtils.addImagesToLayout(DoctorDynamicActivity.this, lyImageTop, null, 1, singleImageParams, pics);
                    } else {
                        //前3
                        ToastUtils.addImages(DoctorDynamicActivity.this, pics, 0, 3, gridImageParams, lyImageTop);

                        //剩余采取 六宫格
                        if (pics.size() > 3) {
                            //后3
                            ToastUtils.addImages(DoctorDynamicActivity.this, pics, 3, 6, gridImageParams, lyImageBottom);
                        }
                    }
                }
            }
            // A post the user already liked only gets a toast. Otherwise the like dialog is opened
            // with the user id and post id.
            cbSupper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (post.IsSupport) {
                        ToastUtils.showToast("亲，赞一次就行了");
                    } else {
                        // 点赞
                        SupportDialog.getInstance().showDialog(DoctorDynamicActivity.this, MyApplication.getInstance().getUserReg().Id,
                                post.Id, new SupportDialog.SupportCallback() {
                                    @Override
                                    public void onError() {

                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        ToastUtils.showToast(msg);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // On success the post object in the adapter's list is
                                        // updated in place, so the liked state and the count
                                        // survive when this row is rebound.
                                        post.IsSupport = true;
                                        post.SupportNum += 1;
                                        cbSupper.setText(post.SupportNum + "");
                                        cbSupper.setChecked(true);
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                    }
                }
            });
        }

        /**
         * Returns the row to its base state: both image rows are emptied and hidden, and the
         * content text is hidden with its 8-line limit restored.
         */
        private void resetImageViews() {
            lyImageTop.removeAllViews();
            lyImageBottom.removeAllViews();

            lyImageTop.setVisibility(View.GONE);
            lyImageBottom.setVisibility(View.GONE);

            tvFeedInfo.setVisibility(View.GONE);
            tvFeedInfo.setMaxLines(8);
        }
    }
}
