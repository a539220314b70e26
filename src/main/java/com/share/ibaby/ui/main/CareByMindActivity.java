/*
 * Shows pregnancy care content for one gestational week. onCreate works out the current week from
 * the due date of the logged-in or unregistered user, sets the title and calls loadWeekCareInfo.
 * That method shows a CareInfo row cached in the local database for the week, or calls
 * trackRequest, whose response comes back to onSuccess under request id 74565, is saved and then
 * shown through showCareInfo. Clicking the title opens a popup list of weeks 1 to 40, backed by
 * WeekListAdapter; picking a week changes currentWeek and runs the same load again. currentWeek is
 * the shared state read by the query, the request and the popup.
 */
package com.share.ibaby.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvSegmentedGroup;
import com.dv.orm.db.assit.QueryBuilder;
import com.share.ibaby.R;
import com.share.ibaby.entity.CareInfo;
import com.share.ibaby.entity.SelfRatedHealths;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.setting.WebActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 孕期心理
 */
public class CareByMindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound by ButterKnife.inject in onCreate, so these views can only be used after that call.
     */
    @InjectView(R.id.body_change_)
    LinearLayout mBodyChange;
    @InjectView(R.id.iv_care_by_mind_img_one)
    ImageView mIvCareByMindImgOne;
    @InjectView(R.id.tv_tips_content)
    TextView mTvTipsContent;
    @InjectView(R.id.rb_body_change_point)
    RatingBar mRbBodyChangePoint;
    @InjectView(R.id.tv_body_change_info)
    TextView mTvBodyChangeInfo;
    @InjectView(R.id.emotion_change_)
    LinearLayout mEmotionChange;
    @InjectView(R.id.rb_emotion_change_point)
    RatingBar mRbEmotionChangePoint;
    @InjectView(R.id.rb_emotion_change_info)
    TextView mRbEmotionChangeInfo;
    @InjectView(R.id.lyt_check_self)
    LinearLayout mLytCheckSelf;
    @InjectView(R.id.tv_check_info)
    TextView mTvCheckInfo;
    @InjectView(R.id.tv_keywords_tip_one)
    TextView mTvKeywordsTipOne;
    @InjectView(R.id.tv_keywords_tip_two)
    TextView mTvKeywordsTipTwo;
    @InjectView(R.id.tv_check_self_tips)
    TextView mTvCheckSelfTips;
    @InjectView(R.id.rb_taidong_change_point)
    RatingBar mRbTaidongChangePoint;
    @InjectView(R.id.rb_taidong_change_info)
    TextView mRbTaidongChangeInfo;
    @InjectView(R.id.taidong_change_)
    LinearLayout mTaidongChange;

    /**
     * Both are created again on each title click; the item click listener reads popupWindow to
     * dismiss it.
     */
    private View popupView = null;
    private PopupWindow popupWindow = null;

    /**
     * One-based gestational week. It keeps the value computed in onCreate; only the title text
     * there is clamped to 1..40. It stays 1 if the due date cannot be parsed.
     */
    private int currentWeek = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @InjectView fields, which every later step in onCreate depends on.
        ButterKnife.inject(this);

        try {
            // The due date must be in yyyy-MM-dd form. A ParseException jumps to the catch, which
            // skips the title setup and the data load.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            if (MyApplication.getInstance().isLoggedIn()) {
                calendar.setTime(simpleDateFormat.parse(MyApplication.getInstance().getUserReg().DueDate));
            } else {
                calendar.setTime(simpleDateFormat.parse(MyApplication.getInstance().getUnRegUser().DueDate));
            }
            // 280 days before the due date is the start of the pregnancy
            calendar.add(Calendar.DATE, -280);

            // Integer division turns days into completed weeks, and adding 1 makes the count
            // one-based. For example, 20 days gives 20/7 = 2, so week 3.
            currentWeek = DateUtils2.daysBetween(Calendar.getInstance().getTime(), calendar.getTime()) / 7 + 1;
            titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.btn_arrow_down), null);
            // Only the displayed week is clamped: a computed 45 shows as 40, and 0 or less shows
            // as 1.
            titleText.setText("孕" + (currentWeek > 40 ? 40 : currentWeek < 1 ? 1 : currentWeek) + "周");

            titleText.setTextColor(Color.WHITE);
            // Title clicks go to onClick, where the only id handled is R.id.base_message.
            titleText.setOnClickListener(this);

            setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Runs inside the try, so no content loads when the due date fails to parse.
            loadWeekCareInfo();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_care_by_mind;
    }

    /**
     * trackID is ignored. The week is sent as a string, and id 74565 must match the case in
     * onSuccess so the response is handled.
     */
    @Override
    protected void trackRequest(int trackID) {
        showLoading("正在加载中...");
        Map<String, String> params = new HashMap<>();
        params.put("week", currentWeek + "");

        HttpClient.getInstance().request("http://api.service.example//MMUser/GetGestationalsAgeChange", 74565, params, this);
    }

    /**
     * Fills every section from careInfo. Each rating section is hidden when its marker field is
     * "0" and shown otherwise.
     */
    private void showCareInfo(CareInfo careInfo) {


        ImageLoaderHelper.displayImage("http://api.service.example//UploadFile/Mobbig/" + careInfo.MMPic, mIvCareByMindImgOne);
        if (!StringUtils.isEmpty(careInfo.Weekkey)) {
            // Splits on the full-width comma "，". "A，B，C" shows A and B, and "A" shows only A with
            // the second label hidden. An empty Weekkey leaves both labels as they were.
            String str[] = careInfo.Weekkey.split("，");
            if (str.length >= 2) {
                mTvKeywordsTipOne.setVisibility(View.VISIBLE);
                mTvKeywordsTipTwo.setVisibility(View.VISIBLE);
                mTvKeywordsTipOne.setText(StringUtils.toText(str[0]));
                mTvKeywordsTipTwo.setText(StringUtils.toText(str[1]));
            } else {
                mTvKeywordsTipOne.setVisibility(View.VISIBLE);
                mTvKeywordsTipOne.setText(StringUtils.toText(str[0]));
                mTvKeywordsTipTwo.setVisibility(View.GONE);
            }
        }

        mTvTipsContent.setText(StringUtils.toText(careInfo.WeekMMTipInfo));
        // This section's visibility depends on BodyChangeInfo, while the next two depend on their
        // point fields. Float.parseFloat throws on a null or non-numeric point.
        if ("0".equals(careInfo.BodyChangeInfo)) {
            mBodyChange.setVisibility(View.GONE);
        } else {
            mBodyChange.setVisibility(View.VISIBLE);
            mRbBodyChangePoint.setRating(Float.parseFloat(careInfo.BodyChangePoint));
            mTvBodyChangeInfo.setText(StringUtils.toText(careInfo.BodyChangeInfo));
        }

        if ("0".equals(careInfo.EmotionChangePoint)) {
            mEmotionChange.setVisibility(View.GONE);
        } else {
            mEmotionChange.setVisibility(View.VISIBLE);
            mRbEmotionChangePoint.setRating(Float.parseFloat(careInfo.EmotionChangePoint));
            mRbEmotionChangeInfo.setText(StringUtils.toText(careInfo.EmotionChangeInfo));
        }


        if ("0".equals(careInfo.QuickeningPoint)) {
            mTaidongChange.setVisibility(View.GONE);
        } else {
            mTaidongChange.setVisibility(View.VISIBLE);
            mRbTaidongChangePoint.setRating(Float.parseFloat(careInfo.QuickeningPoint));
            mRbTaidongChangeInfo.setText(StringUtils.toText(careInfo.QuickeningInfo));
        }


        mTvCheckInfo.setText(StringUtils.toText(careInfo.CheckBigData));

        // removeAllViews clears the rows first, so loading another week replaces the self-check
        // rows instead of adding to them.
        if (careInfo.srhList != null && careInfo.srhList.size() > 0) {
            int length = careInfo.srhList.size();
            mLytCheckSelf.removeAllViews();
            for (int i = 0; i < length; i++) {
                // Declared final because the click listeners below capture them; each row keeps
                // its own item and views.
                final SelfRatedHealths srh = careInfo.srhList.get(i);
                View view = getLayoutInflater().inflate(R.layout.view_care_mind_check_self, null);
                final DvSegmentedGroup segmentedGroup = (DvSegmentedGroup) view.findViewById(R.id.segmented2);
                final RelativeLayout lytTipAboutMomYes = (RelativeLayout) view.findViewById(R.id.ryt_tips_about_mom_yes);
                final TextView tvTipAboutMomYes = (TextView) view.findViewById(R.id.tv_tips_about_mom_yes);
                TextView tvName = (TextView) view.findViewById(R.id.tv_check_name);
                final LinearLayout lytTipAboutMomNo = (LinearLayout) view.findViewById(R.id.ryt_tips_about_mom_no);

                tvName.setText(srh.Name);
                tvTipAboutMomYes.setText(srh.Title);

                lytTipAboutMomYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CareByMindActivity.this, WebActivity.class);
                        // Builds the page path from the item's Kid and the user id parameter and
                        // passes it to WebActivity as "net_address".
                        intent.putExtra("net_address", "/News/KnowledgeInfo/" + srh.Kid.concat(MyApplication.getInstance().getUserIdParam()));
                        startActivity(intent);
                    }
                });

                segmentedGroup.setTintColor(getResources().getColor(R.color.box_color));
                segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // button21 shows the "yes" tip and hides the "no" layout, and button22
                        // does the reverse. Any other id changes nothing.
                        if (checkedId == R.id.button21) {
                            lytTipAboutMomYes.setVisibility(View.VISIBLE);
                            lytTipAboutMomNo.setVisibility(View.GONE);
                        } else if (checkedId == R.id.button22) {
                            lytTipAboutMomYes.setVisibility(View.GONE);
                            lytTipAboutMomNo.setVisibility(View.VISIBLE);
                        }
                    }
                });

                mLytCheckSelf.addView(view);
            }
        } else {
            mTvCheckSelfTips.setVisibility(View.GONE);
            mLytCheckSelf.removeAllViews();
        }
    }

    /**
     * Shows the cached info for the current week, or requests it when none is stored.
     */
    private void loadWeekCareInfo() {
        try {
            // Selects the CareInfo rows whose yunWeek equals currentWeek; the week is bound as a
            // string argument.
            QueryBuilder builder = new QueryBuilder(CareInfo.class).columns(new String[]{}).where("yunWeek = ?", new String[]{currentWeek + ""});

            // The same query runs up to three times, and the first returned row is used. srhList
            // is rebuilt from the stored SelfRatedHealths value before the row is shown.
            if (((ArrayList<CareInfo>) DbHelper.getInstance(this).query(builder) != null) && (DbHelper.getInstance(this).query(builder).size() > 0)) {
                CareInfo careInfoTmp = ((ArrayList<CareInfo>) DbHelper.getInstance(this).query(builder)).get(0);
                careInfoTmp.srhList = CareInfo.getSrhList(careInfoTmp.SelfRatedHealths);
                showCareInfo(careInfoTmp);
            } else {
                // No cached row for this week, so the data is fetched over the network; the 0
                // argument is not used.
                trackRequest(0);
            }
        } catch (Exception e) {
            // Database, cast and number-parse errors all end here, leaving the screen as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject object, int MothodId) {

        super.onSuccess(object, MothodId);
        Logger.logInfoMessage(object.toString());

        switch (MothodId) {
            case 74565:
                CareInfo careInfo = null;
                try {
                    // getString throws JSONException if "Data" is missing. An empty value is
                    // skipped, so nothing is saved or shown.
                    String result = object.getString("Data");
                    if (!TextUtils.isEmpty(result)) {
                        careInfo = CareInfo.getCareInfo(result);
                        // The CareInfo row is saved before srhList is filled, and the list is
                        // saved afterwards as a separate step. The cached path rebuilds srhList
                        // from SelfRatedHealths.
                        DbHelper.getInstance(this).save(careInfo);
                        careInfo.srhList = CareInfo.getSrhList(careInfo.SelfRatedHealths);
                        DbHelper.getInstance(this).save(careInfo.srhList);
                        showCareInfo(careInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onFail(Exception e, int MothodId) {

        // Adds no handling of its own beyond the base class.
        super.onFail(e, MothodId);
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_message:
                // The popup view and its list are inflated again on every click, so the checked
                // row always matches the current week.
                popupView = getLayoutInflater().inflate(
                        R.layout.view_list_dialog, null);
                ListView lv_getDateType = (ListView) popupView
                        .findViewById(R.id.lv_choice);
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                // Builds rows for weeks 1 to 40, so week i is at position i-1. If currentWeek is
                // outside that range, no row is checked.
                for (int i = 1; i < 41; i++) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    if (i == currentWeek) {
                        map.put("checked", true);
                    } else {
                        map.put("checked", false);
                    }
                    map.put("week", "孕" + i + "周");
                    list.add(map);
                }
                lv_getDateType.setAdapter(new WeekListAdapter(list,
                        getLayoutInflater()));
                // Scrolls to position currentWeek + 1. For week 10, which is at position 9, the
                // list scrolls to 11.
                lv_getDateType.setSelection(currentWeek + 1);
                lv_getDateType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Position 0 maps to week 1, so the chosen week is always in 1..40. The
                        // load runs before the popup is dismissed.
                        currentWeek = position + 1;
                        loadWeekCareInfo();
                        titleText.setText("孕" + currentWeek + "周");
                        popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(popupView,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // 设置背景颜色
                ColorDrawable cd = new ColorDrawable(
                        getResources().getColor(R.color.no_color));
                popupWindow.setBackgroundDrawable(cd);
                // Outside touches and focus let a tap elsewhere close the popup.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                int xOffset = 0;// px
                // Measuring with 0 specs (unspecified) gives the popup's width before it is shown,
                // which the centring needs.
                popupView.measure(0, 0);
                int width = popupView.getMeasuredWidth();
                int[] location = new int[2];
                titleBar.getLocationOnScreen(location);
                // Centres the popup under the title bar. For a bar at x=0 that is 720 wide and a
                // popup 300 wide: 0 + 360 - 150 = 210. The y position is the bar's bottom edge.
                xOffset = location[0] + titleBar.getWidth() / 2 - width / 2;
                popupWindow.showAtLocation(titleBar, Gravity.NO_GRAVITY,
                        xOffset, location[1] + titleBar.getHeight());
                break;
        }
    }

    /**
     * Lists one map per week, where "checked" is a Boolean and "week" is the label. Item ids are
     * the positions.
     */
    class WeekListAdapter extends BaseAdapter {

        private List<Map<String, Object>> list;
        private LayoutInflater inflater;

        public WeekListAdapter(List<Map<String, Object>> list,
                               LayoutInflater inflater) {
            super();
            this.list = list;
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when none is recycled. The ViewHolder stored in the tag avoids
            // repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater
                        .inflate(R.layout.adapter_list_for_number, null);
                holder = new ViewHolder();
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check_week);
                holder.weekText = (TextView) convertView.findViewById(R.id.tv_check_week);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each map must hold a Boolean under "checked"; a missing key makes the unboxing
            // throw.
            boolean isSelect = (Boolean) list.get(position).get("checked");
            if (isSelect) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.weekText.setTextColor(getResources().getColor(R.color.red_grey));
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.weekText.setTextColor(getResources().getColor(R.color.color_deep_grey));
            }

            holder.weekText.setText((String) list.get(position).get("week"));

            return convertView;
        }

        class ViewHolder {
            ImageView checkIcon;
            TextView weekText;
        }
    }
}
