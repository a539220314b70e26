/*
 * Shows system messages for the logged-in user, combining messages stored in the local database
 * with new ones fetched from the server. A user who is not logged in gets a toast and is sent to
 * another activity, and this one finishes without building any views. Otherwise the list is built,
 * stored messages are loaded newest first and marked read, and request 1 fetches new messages,
 * which are saved to the database and appended. A broadcast receiver, registered only on that
 * branch and unregistered in onDestroy, reloads from the database when a refresh broadcast carries
 * chatType 4. Tapping a message may open a doctor page or a web page, depending on its LinkType.
 */
package com.share.ibaby.ui.inquiry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import com.dv.Utils.DisplayUtils;
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.dv.adapter.ViewHolderCreator;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.dv.orm.db.assit.QueryBuilder;
import com.share.ibaby.R;
import com.share.ibaby.entity.SystemInfo;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.setting.WebActivity;
import com.share.tools.security.AESUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoActivity extends BaseActivity {


    @InjectView(R.id.lv_pull)
    DvListView lvPull;

    private HolderAdapter<SystemInfo> infoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty(getResources().getString(R.string.system_info));
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemInfoActivity.this.onBackPressed();
            }
        });

        if (!MyApplication.getInstance().isLoggedIn()){
            ToastUtils.showToast("请先登录");
            ToastUtils.openActivity(ChatHisActivity.class, this);
            this.finish();
        }else{
            initViews();
            loadLocalSystemInfo();
            // The local load runs before the network request, so stored messages show at once and
            // server results are appended after them.
            trackRequest(1);
            refreshReceiver = new InfoRefreshReceiver();
            IntentFilter filter = new IntentFilter("com.share.ibaby.modle.service.DyanmicServer.refresh");
            registerReceiver(refreshReceiver, filter);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only when the login check passed, so this null check skips
        // unregistering a receiver that was never registered.
        if(refreshReceiver != null){
            unregisterReceiver(refreshReceiver);
        }
    }
    @Override
    protected int getContentLayoutId() {
        return R.layout.view_pull_list;
    }

    private void initViews() {
        infoAdapter = new HolderAdapter<SystemInfo>(new ViewHolderCreator<SystemInfo>() {
            @Override
            public BaseViewHolder<SystemInfo> createViewHolder() {
                return new ViewHolder();
            }
        });
        ListView infoList = lvPull.getRefreshableView();
        infoList.setDivider(new ColorDrawable(resources.getColor(R.color.cut_line_m_line2)));
        // Separates messages with a 10 dp gap in the divider colour, converted to pixels for the
        // current display.
        infoList.setDividerHeight(DisplayUtils.dpToPx(10.0F, resources));
        lvPull.setEmptyView(createEmptyView(getResources().getString(R.string.no_msg_tips)));
        // Pull-to-refresh is turned off, so the refresh callbacks below stay empty. Refreshing
        // comes from the broadcast receiver instead.
        lvPull.setMode(DvPullToRefreshBase.Mode.DISABLED);
        lvPull.setAdapter(infoAdapter);
        lvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {

            }
        });
        lvPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of item indices, so position 1 maps to item 0.
                // LinkType "2" opens the doctor's profile for LinkId, "4" opens a web page, and
                // any other type does nothing on tap.
                if ("2".equals(infoAdapter.getItems().get(position - 1).LinkType)) {
                    SystemInfoActivity.this.startActivity(new Intent(SystemInfoActivity.this, DoctorInfoActivity.class)
                            .putExtra("id", infoAdapter.getItems().get(position - 1).LinkId));
                }else if ("4".equals(infoAdapter.getItems().get(position - 1).LinkType)){
                    Intent intent = new Intent(SystemInfoActivity.this, WebActivity.class);
                    // The page path is SystemMsg/PushMsg/ plus LinkId, with a token built as
                    // follows: the stored certificate and the current time in milliseconds are
                    // joined with "+", AES-encoded through AESUtil, then URL-encoded. The
                    // timestamp is taken at tap time, so each open builds a new token.
                    intent.putExtra("net_address", ("SystemMsg/PushMsg/" +infoAdapter.getItems().get(position - 1).LinkId+"?token="+ Uri.encode(AESUtil.Encode(StringUtils.toSafeString(MyApplication.getInstance().getCertificate())+"+"+String.valueOf(new Date().getTime())))));
                    SystemInfoActivity.this.startActivity(intent);
                }

            }
        });

    }

    public void loadLocalSystemInfo(){
    try {
        // Clearing first makes every reload, including those from the receiver, replace the list
        // rather than append to it. Server messages shown earlier come back only because onSuccess
        // also saved them to the database.
        infoAdapter.getItems().clear();
        QueryBuilder qb = new QueryBuilder(SystemInfo.class).appendOrderDescBy("Created");
     ArrayList<SystemInfo> list =   DbHelper.getHelper(this).query(qb);
        infoAdapter.getItems().addAll(list);
        infoAdapter.notifyDataSetChanged();
         // Every loaded message is marked read and saved back as soon as it is listed, so opening
         // this screen clears the unread state of all stored messages.
         for(SystemInfo ii:list){
             ii.isRead=true;
             DbHelper.getHelper(this).save(ii);
         }

    }catch(Exception ex){
        // Any failure, such as a database error, is only printed, leaving the adapter with
        // whatever it held at that point.
        ex.printStackTrace();
    }
    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        Map<String, String> params = new HashMap<String, String>();
        // The same UserId request is sent whatever the code; only code 1 is used in this activity.
        params.put("UserId", MyApplication.getInstance().getUserReg().Id);
        HttpRequest.request("http://api.service.example//Message/GetSysMessageForUser", requestCode, params, this);
    }

    @Override
    public void onSuccess(JSONObject data, int requestCode) {
        super.onSuccess(data, requestCode);
        Logger.logInfoMessage(data.toString());
        try {

            // Data must be a non-empty JSON array. If it is absent or empty, the list stays as
            // loaded from the database.
            if (data.has("Data") && data.getJSONArray("Data").length() > 0) {
                ArrayList<SystemInfo> list = SystemInfo.getSystemList(data.getString("Data"));
                // Saving before displaying means later local reloads include these messages, in
                // date order.
                DbHelper.getHelper(this).save(list);

                // New messages are appended after the locally loaded ones instead of merged by
                // date, so they appear below the stored list until the next local reload.
                infoAdapter.getItems().addAll(list);
                infoAdapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    class InfoRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a chatType extra defaults to 0 and is ignored.
            int chatType = intent.getIntExtra("chatType", 0);
            if(chatType==4){
                loadLocalSystemInfo();
            }
         }
    }
    private InfoRefreshReceiver refreshReceiver;
   public  class ViewHolder extends BaseViewHolder<SystemInfo> {

        @InjectView(R.id.tv_times)
        TextView tvTimes;
        @InjectView(R.id.tv_content_info)
        TextView tvContentInfo;
        @InjectView(R.id.tv_tips_title)
        TextView tvTipsTitle;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            // Inflates without a parent, so the root's layout_ attributes are not applied by a
            // container.
            View view = inflater.inflate(R.layout.view_system_info_item, null);

            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void bindData(int position, SystemInfo systemInfo) {
            try {
                // Row views are reused, so time and content are blanked before rebinding. The
                // title needs no blanking because it is always overwritten below.
                clearTexts();
                ToastUtils.setText(tvTimes, DateUtils2.formatDate(systemInfo.Created));
                ToastUtils.setText(tvContentInfo, systemInfo.Content);
                // LinkType "2" gets its own title and every other type the general system title,
                // matching the "2" branch used for taps.
                if ("2".equals(systemInfo.LinkType)){
                    ToastUtils.setText(tvTipsTitle, "设为病人提醒");
                }else{
                    ToastUtils.setText(tvTipsTitle, "系统提醒");
                }
                // Binding a row also marks its message read and updates the database, so scrolling
                // a message into view counts as reading it. Messages already read cause no write.
                if(!systemInfo.isRead){
                     systemInfo.isRead=true;
                    DbHelper.getHelper(SystemInfoActivity.this).update(systemInfo);
                }
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void clearTexts() {
            ToastUtils.setText(tvTimes, "");
            ToastUtils.setText(tvContentInfo, "");
        }

    }
}
