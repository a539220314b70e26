/*
 * Shows the knowledge items of one type as a single flat pull-to-refresh list of titles.
 * trackRequest asks for all items of the type. onSuccess merges every category's KnowledgesList
 * into one list and replaces the adapter's data. updateListState then repaints, ends the pull
 * animation and limits pulling to the top. Item clicks open WebActivity and flag the item read,
 * and onResume repaints so read items turn grey.
 */
package com.share.ibaby.ui.kdg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DateUtils2;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.dv.adapter.HolderAdapter;
import com.share.ibaby.R;
import com.share.ibaby.entity.KdgTypeFiveInfo;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.setting.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KdgTypeThreeActivity extends BaseActivity {
    @InjectView(R.id.lv_pull)
    DvListView mLvPull;
    private HolderAdapter<KdgTypeFiveInfo> adapter;
    private int pageSize=20;
    int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        String title = getIntent().getStringExtra("message");
        setTitleIfNotEmpty(""+title);

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The creator gives the adapter one new KnowledgeItemView per row it builds.
        adapter=new HolderAdapter<>(new ViewHolderCreator<KdgTypeFiveInfo>() {
            @Override
            public BaseViewHolder<KdgTypeFiveInfo> createViewHolder() {
                return new KnowledgeItemView();
            }
        });
        mLvPull.setAdapter(adapter);
        mLvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> listViewDvPullToRefreshBase) {
                listViewDvPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils2.formatNow(KdgTypeThreeActivity.this));
                // A pull-down uses request id 81; a pull-up below uses 82. Both send the same
                // parameters, because trackRequest builds its page values itself.
                pageIndex = 1;
                trackRequest(81);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> listViewDvPullToRefreshBase) {
                listViewDvPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils2.formatNow(KdgTypeThreeActivity.this));
                pageIndex++;
                trackRequest(82);
            }
        });

        mLvPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i=new Intent(KdgTypeThreeActivity.this,WebActivity.class);
                i.putExtra("chatType",true);
                // The click position is offset by one row before indexing the data list, so row 1
                // maps to item 0.
                i.putExtra("net_address", "/News/KnowledgeInfo/" + adapter.getDataList().get(position - 1).Id.concat(MyApplication.getInstance().getUserIdParam()));
                startActivity(i);
                adapter.getDataList().get(position - 1).IsRead = true;
            }
        });
        trackRequest(0);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_pull_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void trackRequest(int id) {
        super.trackRequest(id);
        showLoading("正在加载中...");
        Map<String,String> map=new HashMap<String,String>();
        if(MyApplication.getInstance().isLoggedIn())
            map.put("userId", MyApplication.getInstance().getUserReg().Id);
        map.put("typeId", getIntent().getStringExtra("id"));
        map.put("pageIndex",1+"");
        // Page 1 with a page size of 9999 fetches the whole type in one response.
        map.put("pageSize", 9999+"");

        HttpRequest.request("http://api.app.example//MMUser/GetKnowledgeListByTypeId",id,map,this);
    }

    @Override
    public void onSuccess(JSONObject json, int id) {
        super.onSuccess(json, id);
        try{
            // Category names are dropped; items keep their response order, category by category.
            JSONArray typeKinowledgeList = json.getJSONObject("Data").getJSONArray("TypeInfoList");
            ArrayList<KdgTypeFiveInfo> newlist = new ArrayList<KdgTypeFiveInfo>();
            for (int i = 0, s = typeKinowledgeList.length(); i < s; i++) {
                 ArrayList<KdgTypeFiveInfo> kdgFiveCategroyList= KdgTypeFiveInfo.getKnowledgeList(typeKinowledgeList.getJSONObject(i).getString("KnowledgesList"));
                newlist.addAll(kdgFiveCategroyList);
            }
            // Clearing before adding makes each response replace the list rather than append to
            // it.
            adapter.getDataList().clear();
            adapter.getDataList().addAll(newlist);
            updateListState();
            // Only the temporary list is emptied; its items were already added to the adapter's
            // list.
            newlist.clear();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }



    @Override
    public void onFail(Exception ex, JSONObject json, int id) {
        super.onFail(ex, json, id);
        // Ends the pull animation on failure too, so the list is not left stuck refreshing.
        mLvPull.onRefreshComplete();
    }

    @Override
    public void onMsg(String text, JSONObject json, int id) {
        super.onMsg(text, json, id);
    }

    private void updateListState(){
        adapter.notifyDataSetChanged();
        mLvPull.onRefreshComplete();
        // Only pull-down remains after each load, since one response already holds every item.
        mLvPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);
    }



    /**
     * createView finds the title view once per row; bindData reuses it for each item shown in that
     * row.
     */
    private class KnowledgeItemView extends BaseViewHolder<KdgTypeFiveInfo>{
        private TextView titleView;
        public KnowledgeItemView() {
            super();
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            View root=layoutInflater.inflate(R.layout.adapter_kdg_list_type_three,viewGroup,false);
            titleView=(TextView)root.findViewById(R.id.example_text_view);
            return root;
        }

        @Override
        public void bindData(int position, KdgTypeFiveInfo item) {
            // Read items are drawn grey and unread ones dark; the colour is set in both cases
            // because rows are reused.
            if(item.IsRead) {
                titleView.setTextColor(getResources().getColor(R.color.text_grey_color2));
            }
            else{
                titleView.setTextColor(getResources().getColor(R.color.black_text2));
            }
            titleView.setText(item.Title);
        }
    }
}
