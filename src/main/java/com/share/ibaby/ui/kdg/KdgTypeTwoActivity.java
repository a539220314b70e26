/*
 * Shows the knowledge articles of one type as a sectioned list with a pinned category header and a
 * drop-down picker for jumping to a category, all fetched in a single request. onCreate wires the
 * list and adapter, then calls trackRequest, whose response arrives in onSuccess. onSuccess parses
 * the categories into the shared sections list and only then builds the picker, so the picker
 * exists only once data has arrived. Both adapters read sections and selectedSection directly, and
 * the section adapter maps flat list positions to a section and an item by walking the section
 * sizes in order. Tapping an item opens it in WebActivity and marks it read, and onResume redraws
 * the list to show that.
 */
package com.share.ibaby.ui.kdg;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.share.ibaby.R;
import com.share.ibaby.entity.KdgFiveCategory;
import com.share.ibaby.entity.KdgTypeFiveInfo;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.setting.WebActivity;
import com.share.ibaby.widgets.SectionAdapter;
import com.share.ibaby.widgets.SosUniversalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KdgTypeTwoActivity extends BaseActivity {

    @InjectView(R.id.lsComposer)
    SosUniversalListView mLsComposer;

    KnowledgeSectionAdapter adapter;

    /**
     * Each pair holds a category title and its articles; the order of the pairs sets the order of
     * flat list positions, and both adapters read this list rather than a copy.
     */
    List<Pair<String, List<KdgTypeFiveInfo>>> sections = new ArrayList<Pair<String, List<KdgTypeFiveInfo>>>();

    private View popupView = null;
    private PopupWindow popupWindow = null;
    /**
     * Index into sections of the category shown in the title bar; the choice adapter and the
     * popup's click handler both read it, and it persists across popup openings.
     */
    private int selectedSection = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty(getIntent().getStringExtra("message") + "");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Inflating with the list as parent but not attaching lets the header's layout params
        // resolve against the list, while the list itself decides where the pinned header is
        // drawn.
        mLsComposer.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.view_header_kdg_type_two, mLsComposer, false));
        mLsComposer.setAdapter(adapter = new KnowledgeSectionAdapter());

        mLsComposer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logInfoMessage("" + position);
                // The article path is the item Id followed by the user id parameter; the read flag
                // is set after the activity starts, so the grey "read" color appears once onResume
                // refreshes the list.
                Intent i = new Intent(KdgTypeTwoActivity.this, WebActivity.class);
                i.putExtra("chatType", true);
                i.putExtra("net_address",
                        "/News/KnowledgeInfo/" + adapter.getItemAt(position).Id.concat(MyApplication.getInstance().getUserIdParam()));
                startActivity(i);
                adapter.getItemAt(position).IsRead = true;
            }
        });

        trackRequest(0);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_type_two;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows so that any item marked IsRead in the click handler switches to the read
        // text color on return.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void trackRequest(int requestId) {
        super.trackRequest(requestId);
        showLoading("正在加载中...");
        Map<String, String> map = new HashMap<String, String>();
        // The user id is sent only when logged in, so anonymous users still get the list, just
        // without per-user read state.
        if (MyApplication.getInstance().isLoggedIn()) {
            map.put("userId", MyApplication.getInstance().getUserReg().Id);
        }
        map.put("typeId", getIntent().getStringExtra("id"));
        // Page 1 with a page size of 9999 fetches the whole list at once; no further pages are
        // ever requested.
        map.put("pageIndex", "1");
        map.put("pageSize", "9999");
        HttpRequest.request("http://api.service.example//MMUser/GetKnowledgeListByTypeId", requestId, map, this);
    }

    @Override
    public void onSuccess(JSONObject json, int requestId) {
        super.onSuccess(json, requestId);

        try {
            Logger.logInfoMessage(json.toString());

            // Expects Data.TypeInfoList to be an array whose entries carry CategoryName and a
            // KnowledgesList string that getKnowledgeList parses; any missing key throws
            // JSONException, and then no categories are added at all.
            JSONArray jsonArray = json.getJSONObject("Data").getJSONArray("TypeInfoList");
            ArrayList<KdgFiveCategory> categoryList = new ArrayList<KdgFiveCategory>();

            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                KdgFiveCategory category = new KdgFiveCategory();
                category.CategoryName = jsonArray.getJSONObject(i).getString("CategoryName");
                category.kdgTypeFiveInfo = KdgTypeFiveInfo
                        .getKnowledgeList(jsonArray.getJSONObject(i).getString("KnowledgesList"));
                categoryList.add(category);
            }
            // The categories must be added before the picker is set up, because
            // setupCategoryPicker reads sections to label the title bar.
            addCategories(categoryList);
            setupCategoryPicker();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures and messages are left entirely to the base class; the list simply stays empty.
     */
    @Override
    public void onFail(Exception ex, JSONObject error, int requestId) {
        super.onFail(ex, error, requestId);
    }

    @Override
    public void onMsg(String msgInfo, JSONObject error, int requestId) {
        super.onMsg(msgInfo, error, requestId);

    }

    private void setupCategoryPicker() {
        // With no sections there is nothing to pick, so no title text or arrow is set.
        if (sections.size() > 0) {
            Drawable drawable = getResources().getDrawable(R.drawable.btn_arrow_down);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            otherText.setCompoundDrawables(null, null, drawable, null); // 设置右图标
            // The title bar starts with the currently selected category's name; each tap inflates
            // a fresh popup and list, so no popup state survives between openings.
            setOtherText(sections.get(selectedSection).first, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupView = getLayoutInflater().inflate(R.layout.view_list_dialog2, null);

                    ListView lvChoice = (ListView) popupView.findViewById(R.id.lv_choice);
                    lvChoice.setAdapter(new ChoiceListAdapter(getLayoutInflater()));
                    // Scrolls the choice list so the current category is visible when the popup
                    // opens.
                    lvChoice.setSelection(selectedSection);
                    lvChoice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectedSection = position;
                            otherText.setText(sections.get(selectedSection).first);
                            popupWindow.dismiss();
                            // Jumps the main list to the first item of the chosen category; for
                            // sections of sizes 3, 5 and 2, choosing index 2 scrolls to position
                            // 8.
                            mLsComposer.setSelection(adapter.getPositionForSection(selectedSection));
                        }
                    });

                    // 创建一个popuWindow 参数1是我们自定义的布局，参数2,3是popuwindow的宽高
                    popupWindow = new PopupWindow(popupView, DisplayUtils.dpToPx(150.0F, resources), DisplayUtils.dpToPx(200.0F, resources));
                    // 设置popuWindow的背景
                    ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.no_color));
                    popupWindow.setBackgroundDrawable(cd);
                    // 设置popuWindow外部区域是否可以点击
                    popupWindow.setOutsideTouchable(true);
                    // 设置popuWindow里面的控件是否可以获得焦点
                    popupWindow.setFocusable(true);
                    // 测量布局的宽高
                    popupView.measure(0, 0);
                    // 获取布局的宽度
                    int width = popupView.getMeasuredWidth();
                    // 获取控件在屏幕上的坐标
                    int[] xy = new int[2];
                    // Centers the popup horizontally under rightContainer and places its top at
                    // the container's bottom edge; with the container at x 600 and width 100 and a
                    // measured popup width of 300, x is 600 + 50 - 150 = 500.
                    rightContainer.getLocationOnScreen(xy);
                    // 显示popuWindow 第一个参数 popuwindow的父控件
                    // 第3，4参数是popuwindow的显示位置
                    // 相对于屏幕的位置，但是全屏，包括状态栏的高度
                    popupWindow.showAtLocation(rightContainer, Gravity.NO_GRAVITY, xy[0] + rightContainer.getWidth() / 2 - width / 2,
                            xy[1] + rightContainer.getHeight());
                }
            });
        }
    }

    /**
     * Appends to whatever sections already holds, in response order, then notifies so the list and
     * its counts are rebuilt.
     */
    private void addCategories(ArrayList<KdgFiveCategory> categoryList) {
        for (int i = 0, len = categoryList.size(); i < len; i++) {
            Pair<String, List<KdgTypeFiveInfo>> section = new Pair<String, List<KdgTypeFiveInfo>>(categoryList.get(i).CategoryName,
                    categoryList.get(i).kdgTypeFiveInfo);

            sections.add(section);
        }
        adapter.notifyDataSetChanged();
    }

    // 分类选择
    class ChoiceListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ChoiceListAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return sections.size();
        }

        @Override
        public Object getItem(int position) {
            return sections.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChoiceViewHolder holder = null;
            if (convertView == null) {
                holder = new ChoiceViewHolder();
                convertView = inflater.inflate(R.layout.adapter_list_for_number, null);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_check_week);
                holder.label = (TextView) convertView.findViewById(R.id.tv_check_week);
                convertView.setTag(holder);
            } else {
                holder = (ChoiceViewHolder) convertView.getTag();
            }

            // Both branches set the icon visibility and the color, so a recycled row never keeps
            // the checked look of the row it showed before.
            if (position == selectedSection) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                holder.label.setTextColor(getResources().getColor(R.color.red_grey));
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.label.setTextColor(getResources().getColor(R.color.color_deep_grey));
            }

            holder.label.setText(sections.get(position).first);

            return convertView;
        }

        class ChoiceViewHolder {
            ImageView checkIcon;
            TextView label;
        }
    }

    class KnowledgeSectionAdapter extends SectionAdapter {

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // The flat list is every article of every section laid end to end, so the count is the
            // sum of the section sizes.
            int sum = 0;
            for (int i = 0; i < sections.size(); i++) {
                sum += sections.get(i).second.size();
            }
            return sum;
        }

        @Override
        protected void onHeaderRecycled(int section) {
        }

        @Override
        protected void updateHeader(View rootView, int position, boolean isDirty) {

            // When isDirty is true the header is shown with the title of the section that owns
            // this position; otherwise it is hidden.
            if (isDirty) {
                rootView.findViewById(R.id.lyt_header).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.tv_header_name)).setText(getSectionTitles()[getSectionForPosition(position)]);
            } else {
                rootView.findViewById(R.id.lyt_header).setVisibility(View.GONE);
            }
        }

        @Override
        public Object[] getSections() {
            return getSectionTitles();
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_kdg_list_type_two_item, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.example_text_view);
            KdgTypeFiveInfo kdgTypeFiveInfo = getItemAt(position);
            if (kdgTypeFiveInfo.IsRead) {
                textView.setTextColor(getResources().getColor(R.color.text_grey_color2));
            } else {
                textView.setTextColor(getResources().getColor(R.color.black_text2));
            }
            textView.setText(kdgTypeFiveInfo.Title);
            return convertView;
        }

        @Override
        public void bindHeader(View rootView, final int section, int position) {
            TextView textView = (TextView) ((LinearLayout) rootView).findViewById(R.id.tv_header_name);
            textView.setText(getSectionTitles()[getSectionForPosition(position)]);
        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections are clamped to the first or last one; with no sections the
            // index becomes -1, the loop never runs, and 0 is returned.
            if (section < 0) {
                section = 0;
            }
            if (section >= sections.size()) {
                section = sections.size() - 1;
            }
            // c accumulates the sizes of earlier sections, which gives the flat position of a
            // section's first item.
            int c = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (section == i) {
                    return c;
                }
                c += sections.get(i).second.size();
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            int c = 0;
            for (int i = 0; i < sections.size(); i++) {
                // A position belongs to section i when it lies in the range [c, c + size); for
                // sizes 3, 5 and 2, position 4 falls in the range 3 to 7 and maps to section 1.
                if (position >= c && position < c + sections.get(i).second.size()) {
                    return i;
                }
                c += sections.get(i).second.size();
            }
            // -1 means the position lies past the last item, or that there are no sections.
            return -1;
        }

        public String[] getSectionTitles() {
            String[] result = new String[sections.size()];
            for (int i = 0; i < sections.size(); i++) {
                result[i] = sections.get(i).first;
            }
            return result;
        }

        public KdgTypeFiveInfo getItemAt(int position) {
            int c = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position >= c && position < c + sections.get(i).second.size()) {
                    // position - c is the offset within the matching section; for sizes 3, 5 and
                    // 2, position 4 returns item 1 of section 1.
                    return sections.get(i).second.get(position - c);
                }
                c += sections.get(i).second.size();
            }
            // Positions outside every section yield null.
            return null;
        }

    }
}
