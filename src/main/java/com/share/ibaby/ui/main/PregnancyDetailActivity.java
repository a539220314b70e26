/*
 * Shows pregnancy-week details: a header with a countdown to the due date and a 40-item week
 * gallery, above a list of recommended items for the selected week. onCreate builds the header and
 * list, then moves the gallery to the current week. Picking a week in the gallery calls
 * trackRequest, which sends an HTTP request using the week number as its request code. onSuccess
 * and onFail refill or clear the list only when that code still matches requestWeek. Tapping a row
 * or its detail view opens either a web page or a post screen, depending on the item's ObjectType.
 */
package com.share.ibaby.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.ViewHolderCreator;
import com.dv.Utils.DateUtils2;
import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.share.ibaby.R;
import com.share.ibaby.adapter.GalleryAdapter;
import com.share.ibaby.entity.PregnancyDetail;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.doctor.WeiBoInfoActivity;
import com.share.ibaby.ui.setting.WebActivity;
import com.share.ibaby.widgets.CustomGallery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕周详情
 */
public class PregnancyDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled by ButterKnife.inject in onCreate, which must run before initViews uses this view.
     */
    @InjectView(R.id.lv_pull)
    DvListView mLvPull;

    private HolderAdapter<PregnancyDetail> weekAdapter;

    // 头部View
    CustomGallery gallery;
    TextView dayCountText;
    private GalleryAdapter galleryAdapter;
    public ArrayList<Integer> weekList;

    /**
     * The last week requested, also used as the request code; -1 means none yet, so the first
     * selection always shows the loading dialog.
     */
    private int requestWeek = -1;

    // 预产期
    Calendar dueDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        setTitleIfNotEmpty("孕周详情");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must come before scrollToCurrentWeek, because initHeader is what assigns dueDate and
        // gallery.
        initViews();
        scrollToCurrentWeek();
        mLvPull.setOnItemClickListener(this);
    }

    private void initViews() {
        initHeader();

        weekAdapter = new HolderAdapter<>(new ViewHolderCreator<PregnancyDetail>() {
            @Override
            public BaseViewHolder<PregnancyDetail> createViewHolder() {
                return new ViewHolder();
            }
        });

        mLvPull.setMode(DvPullToRefreshBase.Mode.DISABLED);
        ((ListView) mLvPull.getRefreshableView()).setDividerHeight(0);
        mLvPull.setAdapter(weekAdapter);
    }

    private void initHeader() {
        try {
            // Inflated with no parent, so the layout params are set explicitly below: full width
            // and 155dp tall.
            View topLayout = getLayoutInflater().inflate(R.layout.view_pregnancy_detail_top, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(155.0F, resources));
            topLayout.setLayoutParams(layoutParams);

            gallery = (CustomGallery) topLayout.findViewById(R.id.custom_gallery);
            dayCountText = (TextView) topLayout.findViewById(R.id.tv_top_day);
            ((ListView) mLvPull.getRefreshableView()).addHeaderView(topLayout);

            dueDate = getDueDateCalendar();
            // Shows the value returned by daysBetween minus one; for example, a result of 10
            // displays 9.
            dayCountText.setText("距离预产期还有"
                + (DateUtils2.daysBetween(Calendar.getInstance().getTime(), dueDate.getTime()) - 1) + "天");

            // Skipped if daysBetween throws, which leaves the gallery without an adapter.
            initGallery();
        } catch (ParseException e) {
            Logger.logErrorWithException(PregnancyDetailActivity.class, e);
        }
    }

    private void scrollToCurrentWeek() {
        try {
            // 280 days is 40 weeks of 7 days, the span covered by weekList.
            dueDate.add(Calendar.DAY_OF_MONTH, -280);
            int dayBetween = DateUtils2.daysBetween(Calendar.getInstance().getTime(), dueDate.getTime());
            // For example, 100 days gives 100 / 7 = 14, which is position 14, and weekList holds
            // week 15 there; 280 days or more is capped at 40.
            int scrollWeek = dayBetween >= 280 ? 40 : dayBetween / 7;
            gallery.setSelection(scrollWeek);
        } catch (ParseException e) {
            Logger.logErrorWithException(PregnancyDetailActivity.class, e);
        }
    }

    /**
     * Logged-in users take the date from their registration record, and others take it from the
     * stored due date. With no stored date, or on a parse error, this returns today.
     */
    private Calendar getDueDateCalendar() {
        Calendar dueDate = null;
        try {
            dueDate = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            if (MyApplication.getInstance().isLoggedIn()) {
                dueDate.setTime(sdf.parse(MyApplication.getInstance().getUserReg().DueDate));
            } else if (!StringUtils.isEmpty(MyApplication.getInstance().getDueDate())) {
                dueDate.setTime(sdf.parse(MyApplication.getInstance().getDueDate()));
            }
        } catch (ParseException e) {
            Logger.logErrorWithException(PregnancyDetailActivity.class, e);
            dueDate = Calendar.getInstance();
        }

        return dueDate;
    }

    private void initGallery() {
        weekList = buildWeekList();
        galleryAdapter = new GalleryAdapter(this, weekList, new GalleryAdapter.DayListener() {
            @Override
            public void onDaySelected(int day) {
                // Shows the loading dialog only when the week changes, but a request is still sent
                // on every call.
                if (requestWeek != day) {
                    showLoading("努力加载中...");
                }

                // Set before sending, so any reply for an earlier week fails the requestCode check
                // in onSuccess and onFail.
                requestWeek = day;
                trackRequest(requestWeek);
            }
        });

        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Only moves the adapter's highlight; loading is driven by the DayListener above.
                galleryAdapter.setSelectedPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Fills weeks 1 to 40 inclusive, assigns them to the weekList field and returns the same list.
     */
    public ArrayList<Integer> buildWeekList() {
        weekList = new ArrayList<>();
        for (int i = 1; i < 41; i++) {
            weekList.add(i);
        }
        return weekList;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_pull_list;
    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);

        HashMap<String, String> params = new HashMap<>();
        // The request code is the week number, sent with a fixed type of "2".
        params.put("week", "" + requestCode);
        params.put("type", "2");

        Logger.logInfoMessage(params.toString());
        HttpRequest.request("http://api.pregnancy-service.example/MMUser/GetRecommendList", requestCode, params, this);
    }

    @Override
    public void onSuccess(JSONObject response, int requestCode) {
        super.onSuccess(response, requestCode);

        // Dismissed for every reply, including stale ones, while the list changes only for the
        // current week.
        dismissLoading();
        if (requestCode == requestWeek) {
            try {
                // An empty Data string keeps the previous list; a missing Data key throws
                // JSONException, which is logged and leaves the list as it was.
                if (!StringUtils.isEmpty(response.getString("Data"))) {
                    weekAdapter.getDataList().clear();
                    weekAdapter.getDataList().addAll(PregnancyDetail.getDetails(response.getString("Data")));
                    weekAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                Logger.logErrorWithException(PregnancyDetailActivity.class, e);
            }
        }
    }

    @Override
    public void onFail(Exception error, JSONObject response, int requestCode) {
        super.onFail(error, response, requestCode);

        dismissLoading();
        // A failure for the current week clears the list, so items from an earlier week are not
        // left showing.
        if (requestCode == requestWeek) {
            weekAdapter.getDataList().clear();
            weekAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts two to turn the list position into an adapter index, skipping the rows ahead
        // of the adapter's items, including the gallery header.
        PregnancyDetail pregnancyDetail = weekAdapter.getItem(position - 2);
        openDetail(pregnancyDetail.ObjectType, pregnancyDetail.ObjectId);
    }

    private void openDetail(int ObjectType, String ObjectId) {
        // Type 1 opens a relative knowledge-page path in WebActivity, with the user-id parameter
        // appended to ObjectId. Any other type passes ObjectId to WeiBoInfoActivity.
        if (ObjectType == 1) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("net_address",
                "/News/KnowledgeInfo/" + ObjectId.concat(MyApplication.getInstance().getUserIdParam()));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WeiBoInfoActivity.class);
            intent.putExtra("id", ObjectId);
            startActivity(intent);
        }
    }

    /**
     * Row holder for weekAdapter; its views are bound by ButterKnife in createView.
     */
    public class ViewHolder extends BaseViewHolder<PregnancyDetail> {
        @InjectView(R.id.im_adapter_icon)
        ImageView mImAdapterIcon;
        @InjectView(R.id.tv_adapter_name)
        TextView mTvAdapterName;
        @InjectView(R.id.tv_adapter_title)
        TextView mTvAdapterTitle;
        @InjectView(R.id.tv_adapter_info)
        TextView mTvAdapterInfo;
        @InjectView(R.id.tv_adapter_image)
        ImageView mTvAdapterImage;
        @InjectView(R.id.tv_adapter_detail)
        TextView mTvAdapterDetail;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View convertView = inflater.inflate(R.layout.adapter_pregnancy_weak, null);
            ButterKnife.inject(this, convertView);

            return convertView;
        }

        @Override
        public void bindData(int position, final PregnancyDetail pregnancyDetail) {
            // Rows are reused, so both images are hidden first and shown again only when this item
            // has an Icon or Poster.
            hideImages();
            if (!StringUtils.isEmpty(pregnancyDetail.Icon)) {
                mImAdapterIcon.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImage("http://api.pregnancy-service.example//UploadFile/Mobbig/" + pregnancyDetail.Icon, mImAdapterIcon);
            }

            if (!StringUtils.isEmpty(pregnancyDetail.Poster)) {
                mTvAdapterImage.setVisibility(View.VISIBLE);
                ImageLoaderHelper.displayImage("http://api.pregnancy-service.example//UploadFile/Mobbig/" + pregnancyDetail.Poster, mTvAdapterImage);
            }

            ToastUtils.setText(mTvAdapterName, pregnancyDetail.Name);
            ToastUtils.setText(mTvAdapterTitle, pregnancyDetail.Title);
            ToastUtils.setText(mTvAdapterInfo, pregnancyDetail.Summary);

            // The detail view opens the same target as tapping the row in onItemClick.
            mTvAdapterDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(pregnancyDetail.ObjectType, pregnancyDetail.ObjectId);
                }
            });
        }

        private void hideImages() {
            mTvAdapterImage.setVisibility(View.GONE);
            mImAdapterIcon.setVisibility(View.GONE);
        }
    }
}
