/*
 * Shows the knowledge items of one type, grouped into named categories, in a list whose current
 * section header stays pinned at the top, and adds a title-bar popup that scrolls to a chosen
 * category. onCreate sets up the list and item clicks, then trackRequest(0) asks for every item of
 * the type in one page. onSuccess turns each entry of Data.TypeInfoList into a (name, items) pair,
 * appends it to sections, and then builds the category picker. Both inner adapters read the shared
 * sections list. KnowledgeAdapter maps flat list positions onto (section, item) by adding up
 * section sizes. selectedCategory drives the popup's check mark, the title text and the scroll
 * target together.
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
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.setting.WebActivity;
import com.share.ibaby.widgets.PinnedSectionAdapter;
import com.share.ibaby.widgets.SosUniversalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KdgTypeFiveActivity extends BaseActivity{
    @InjectView(R.id.lsComposer)
    SosUniversalListView mLsComposer;
    KnowledgeAdapter knowledgeAdapter;
    /**
     * Each pair is a category name with its items; the flat list is these item lists concatenated
     * in order, so flat positions shift whenever a section is added.
     */
    List<Pair<String, List<KdgTypeFiveInfo>>> sections;


    private View categoryView = null;
    private PopupWindow categoryPopup = null;
    /**
     * Index into sections of the category named in the title bar and checked in the popup; it
     * starts at the first category.
     */
    private int selectedCategory = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        String title = getIntent().getStringExtra("message");
        // The empty-string prefix turns a missing extra into the text "null" instead of passing
        // null on.
        setTitleIfNotEmpty(""+title);

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must exist before the adapter is attached, because getCount and getInfo walk this list.
        sections = new ArrayList<>();
        // Inflated against the list for its layout params but not attached; configurePinnedHeader
        // writes the section title into it as the list scrolls.
        mLsComposer.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.view_header_kdg_type_two, mLsComposer, false));
        mLsComposer.setAdapter(knowledgeAdapter=new KnowledgeAdapter());
        mLsComposer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.logInfoMessage("" + position);
                Intent i=new Intent(KdgTypeFiveActivity.this,WebActivity.class);
                i.putExtra("chatType",true);
                // The page path is the item's Id followed by the user id parameter; WebActivity
                // receives it as a relative address.
                i.putExtra("net_address", "/News/KnowledgeInfo/" + knowledgeAdapter.getInfo(position).Id.concat(MyApplication.getInstance().getUserIdParam()));
                startActivity(i);
                // Flagged read after launching; onResume's notifyDataSetChanged repaints the title
                // grey when the user comes back.
                knowledgeAdapter.getInfo(position).IsRead=true;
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
        // Redraws rows so items flagged read in the click handler show their read colour.
        knowledgeAdapter.notifyDataSetChanged();
    }


    @Override
    protected void trackRequest(int id) {
        super.trackRequest(id);
        showLoading("正在加载中...");
        Map<String, String> map = new HashMap<String, String>();
        // userId is sent only for a logged-in user; typeId comes from the "id" extra that started
        // this screen.
        if (MyApplication.getInstance().isLoggedIn())
            map.put("userId", MyApplication.getInstance().getUserReg().Id);
        map.put("typeId", getIntent().getStringExtra("id"));
        // Page 1 with a page size of 9999 asks for the whole type in a single response, so this
        // screen never pages.
        map.put("pageIndex", 1 + "");
        map.put("pageSize", 9999 + "");

        HttpRequest.request("http://api.app.example//MMUser/GetKnowledgeListByTypeId", id, map, this);
    }

    @Override
    public void onSuccess(JSONObject json, int id) {
        super.onSuccess(json, id);
        try {
            Logger.logInfoMessage(json.toString());
            // A missing Data, TypeInfoList, CategoryName or KnowledgesList key throws
            // JSONException, which is only printed, leaving the list unchanged and the picker
            // unset.
            JSONArray typeKinowledgeList = json.getJSONObject("Data").getJSONArray("TypeInfoList");
            ArrayList<KdgFiveCategory> kdgFiveCategroyList = new ArrayList<KdgFiveCategory>();
            for (int i = 0,s=typeKinowledgeList.length(); i < s; i++) {
                KdgFiveCategory kdgFiveCategroy = new KdgFiveCategory();
                kdgFiveCategroy.CategoryName = typeKinowledgeList.getJSONObject(i).getString("CategoryName");
                // KnowledgesList is read as a string and parsed by
                // KdgTypeFiveInfo.getKnowledgeList into the category's items.
                kdgFiveCategroy.kdgTypeFiveInfo = KdgTypeFiveInfo.getKnowledgeList(typeKinowledgeList.getJSONObject(i).getString("KnowledgesList"));
                kdgFiveCategroyList.add(kdgFiveCategroy);
            }
            // Sections must be filled before the picker is built, since it reads the title of
            // sections.get(selectedCategory).
            addCategories(kdgFiveCategroyList);
            setupCategoryPicker();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    @Override
    public void onFail(Exception ex, JSONObject json, int id) {
        super.onFail(ex, json, id);
    }

    @Override
    public void onMsg(String text, JSONObject json, int id) {
        super.onMsg(text, json, id);
    }

    /**
     * Appends without clearing, so a second successful response would add its categories after the
     * existing ones.
     */
    private void addCategories(ArrayList<KdgFiveCategory> kdgFiveCategroyList ){
        for (int i=0,s=kdgFiveCategroyList.size(); i<s; i++) {
            Pair<String, List<KdgTypeFiveInfo>> section = new Pair(kdgFiveCategroyList.get(i).CategoryName,kdgFiveCategroyList.get(i).kdgTypeFiveInfo);
            sections.add(section);
        }
        knowledgeAdapter.notifyDataSetChanged();
    }

    private void setupCategoryPicker() {
        // With no categories the title-bar button is left unset, so there is no picker to open.
        if (sections.size() > 0) {

            Drawable nav_up=getResources().getDrawable(R.drawable.btn_arrow_down);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first or the arrow would be drawn with whatever bounds it already has.
            otherText.setCompoundDrawables(null, null, nav_up, null);

            setOtherText(sections.get(selectedCategory).first, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup view and its adapter are rebuilt on every tap, so the check mark
                    // always reflects the current selectedCategory.
                    categoryView = getLayoutInflater().inflate(R.layout.view_list_dialog2, null);
                    ListView lv = (ListView) categoryView.findViewById(R.id.lv_choice);
                    lv.setAdapter(new CategoryAdapter(getLayoutInflater()));
                    lv.setSelection(selectedCategory);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectedCategory = position;
                            otherText.setText(sections.get(selectedCategory).first);
                            categoryPopup.dismiss();
                            // Jumps to the first item of the chosen section; with section sizes 3
                            // and 5, choosing section 1 scrolls to flat position 3.
                            mLsComposer.setSelection(knowledgeAdapter.getPositionForSection(selectedCategory));
                        }
                    });
                    // Fixed size of 150 by 200 dp, converted to pixels with the activity's
                    // resources.
                    categoryPopup = new PopupWindow(categoryView, DisplayUtils.dpToPx(150, resources), DisplayUtils.dpToPx(200, resources));
                    ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.no_color));
                    categoryPopup.setBackgroundDrawable(dw);
                    categoryPopup.setOutsideTouchable(true);
                    // The background together with outside-touchable and focusable lets a tap
                    // outside the popup or the back key close it.
                    categoryPopup.setFocusable(true);
                    // Measured unconstrained so its natural width is known before showing, for the
                    // centring below.
                    categoryView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int measuredWidth = categoryView.getMeasuredWidth();
                    int[]location=new int[2];
                    rightContainer.getLocationOnScreen(location);
                    // show the popup horizontally centred just below the right title container
                    categoryPopup.showAtLocation(rightContainer, Gravity.NO_GRAVITY, location[0]+ rightContainer.getWidth()/2 - measuredWidth /2, location[1]+ rightContainer.getHeight());
                }
            });
        }

    }



    /**
     * Flattens sections into one list; every position query walks sections from the start, so each
     * costs time in proportion to the number of categories.
     */
    class KnowledgeAdapter extends PinnedSectionAdapter {
        @Override
        public Object[] getSections()  {
            return getSectionTitles();
        }

        @Override
        public Object getItem(int position) {
            return getInfo(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Total of all section sizes; an empty section adds nothing, so it gets no rows.
            int count=0;
            for (int i=0; i<sections.size(); i++) {
                count+= sections.get(i).second.size();
            }
            return count;
        }

        // maps a flat list position to the item inside its section
        public KdgTypeFiveInfo getInfo(int position){
            // index is the flat position of the current section's first item; with sizes 3 and 5,
            // position 4 falls in section 1 at item 4 - 3 = 1, and a position of 8 or more returns
            // null.
            int index=0;
            for (int i=0; i<sections.size(); i++) {
                if(position>=index && position< sections.get(i).second.size() +index){
                    return sections.get(i).second.get(position - index);
                }
                index+= sections.get(i).second.size();
            }
            return null;

        }

        @Override
        protected void onNextPageRequested(int position) {

        }

        @Override
        protected void bindSectionHeader(View v, int position,boolean isHeader) {
            // A row the base adapter flags as a header shows the inline header with its section's
            // title; other rows hide it.
            if(isHeader){
                v.findViewById(R.id.lyt_header).setVisibility(View.VISIBLE);
                TextView tvHeader = (TextView)v.findViewById(R.id.tv_header_name);
                tvHeader.setText(getSectionTitles()[getSectionForPosition(position)]);
            }else{
                v.findViewById(R.id.lyt_header).setVisibility(View.GONE);
            }

        }


        @Override
        public View getItemView(int position, View v, ViewGroup parent) {
            KnowledgeHolder holder;
            if(v==null){
                v=getLayoutInflater().inflate(R.layout.adapter_kdg_list_type_five_item,null);
                holder=new KnowledgeHolder();
                holder.poster=(ImageView)v.findViewById(R.id.iv_default_img);
                holder.title= (TextView) v.findViewById(R.id.example_text_view_title);
                holder.content= (TextView) v.findViewById(R.id.example_text_view_content);
                v.setTag(holder);
            }else{
                holder=(KnowledgeHolder)v.getTag();
            }
            KdgTypeFiveInfo info = getInfo(position);

            String url = "http://api.app.example//UploadFile/Mobbig/" + info.Poster;
            ImageLoaderHelper.displayImageWithFallback(url,holder.poster, R.drawable.default_img_bkg);
            if(info.IsRead) {
                holder.title.setTextColor(getResources().getColor(R.color.text_grey_color2));
            }
            else{
                holder.title.setTextColor(getResources().getColor(R.color.black_text2));
            }
            ToastUtils.setText(holder.title, info.Title);
            ToastUtils.setText(holder.content, info.Content);
            return v;
        }

        @Override
        public void configurePinnedHeader(View v, int position, int offset) {

            // Assumes the pinned header view's root is a LinearLayout.
            TextView tvHeader = (TextView)((LinearLayout)v).findViewById(R.id.tv_header_name);

            tvHeader.setText(getSectionTitles()[getSectionForPosition(position)]);
        }

        @Override
        public int getPositionForSection(int section) {
            int position=0;
            // Out-of-range sections are clamped: with 2 sections, -1 becomes 0 and 5 becomes 1.
            // With no sections the clamp gives -1, the loop does not run, and 0 is returned.
            if(section<0) section=0;
            if(section>= sections.size()) section= sections.size()-1;
            for (int i=0; i<sections.size(); i++) {
                if(section==i)
                    return position;
                position+= sections.get(i).second.size();
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int flatPosition) {
            // Returns -1 for a position outside every section; callers index the title array with
            // the result, so they must pass a position inside the list.
            int position=0;
            for (int i=0; i<sections.size(); i++) {
                if(flatPosition>=position && flatPosition< sections.get(i).second.size()+position)
                    return i;
                position+= sections.get(i).second.size();
            }
            return -1;
        }

        /**
         * Rebuilt on every call from sections, so titles always match the current sections.
         */
        public String[] getSectionTitles() {
            String []titles=new String[sections.size()];
            for (int i=0; i<sections.size(); i++) {
                titles[i]= sections.get(i).first;
            }
            return titles;
        }


        class KnowledgeHolder{
            ImageView poster ;
            TextView title;
            TextView content;
        }
    }

    /**
     * One row per section; the row at selectedCategory gets the check icon and highlight colour,
     * and the others hide the icon.
     */
    class CategoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public CategoryAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return  sections.size();
        }

        @Override
        public Object getItem(int position) {
            return  sections.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CategoryHolder holder;
            if (convertView == null) {
                holder = new CategoryHolder();
                convertView = inflater.inflate(R.layout.adapter_list_for_number, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_check_week);
                holder.label = (TextView) convertView.findViewById(R.id.tv_check_week);
                convertView.setTag(holder);
            } else
                holder = (CategoryHolder) convertView.getTag();
            if (position ==  selectedCategory) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.label.setTextColor(getResources().getColor(R.color.red_grey));
            }
            else {
                holder.icon.setVisibility(View.GONE);
                holder.label.setTextColor(getResources().getColor(R.color.color_deep_grey));

            }
            holder.label.setText(sections.get(position).first);

            return convertView;
        }

        class CategoryHolder {
            ImageView icon;
            TextView label;
        }


    }

}
