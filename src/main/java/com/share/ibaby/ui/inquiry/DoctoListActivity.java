/*
 * Shows the doctors of one hospital in a pull-to-refresh list. The hospital id comes from the
 * launching intent's "id" extra, and the title comes from its "message" extra. onCreate fires
 * request 49, builds the row adapter around ViewHolder and wires the refresh callbacks.
 * trackRequest turns both request codes into the same paged query built from the shared pageSize
 * and pageIndex fields. onSuccess replaces the adapter's items with the parsed "Data" string and
 * ends the refresh animation.
 */
package com.share.ibaby.ui.inquiry;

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
import com.dv.Utils.Logger;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.View.PullToRefresh.DvPullToRefreshBase;
import com.app.resources.Widgets.DvRoundedImageView;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.ViewHolderCreator;
import com.share.ibaby.R;
import com.share.ibaby.entity.DoctorInfo;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//医院的医生列表
public class DoctoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @InjectView(R.id.lv_pull)
    DvListView mLvPull;//医生列表
    private HolderAdapter<DoctorInfo> listAdapter; //ListView的适配器
    /**
     * Rows asked for per page, sent as the string "20".
     */
    int pageSize = 20;
    /**
     * Page number, starting at 1; the refresh callbacks change it and trackRequest reads it when
     * building the query.
     */
    int pageIndex = 1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.view_pull_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds mLvPull, so it must run before any use of mLvPull below.
        ButterKnife.inject(this);

        //设置标题
        setTitleIfNotEmpty(getIntent().getStringExtra("message"));
        //获取本医院医生列表
        trackRequest(49);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The creator is asked for a fresh ViewHolder whenever the adapter needs a new row.
        listAdapter = new HolderAdapter<DoctorInfo>(new ViewHolderCreator<DoctorInfo>() {
            @Override
            public BaseViewHolder<DoctorInfo> createViewHolder() {
                return new ViewHolder();
            }
        });
        //设置背景
        mLvPull.setBackgroundColor(resources.getColor(R.color.white));
        //设置适配器
        mLvPull.setAdapter(listAdapter);

        //设置下拉刷新
        mLvPull.setMode(DvPullToRefreshBase.Mode.PULL_FROM_START);

        // OnRefreshListener2 separates pull-down from pull-up, so each direction can set the page
        // differently.
        mLvPull.setOnRefreshListener(new DvPullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                String label = DateUtils2.getRefreshTimeLabel(DoctoListActivity.this);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down goes back to page 1 so the reload starts from the first page.
                pageIndex = 1;
                trackRequest(50);
            }

            @Override
            public void onPullUpToRefresh(DvPullToRefreshBase<ListView> refreshView) {
                String label = DateUtils2.getRefreshTimeLabel(DoctoListActivity.this);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Incremented before the request, so trackRequest sends the next page number, for
                // example 1 becomes 2.
                pageIndex++;
                trackRequest(49);
            }
        });

        mLvPull.setOnItemClickListener(this);
    }

    //ListView的项
    public class ViewHolder extends BaseViewHolder<DoctorInfo> {

        @InjectView(R.id.im_userHead)
        DvRoundedImageView mImUserHead;//医生的头像
        @InjectView(R.id.tv_name)
        TextView mTvName;//医生的名字
        @InjectView(R.id.tv_hospital)
        TextView mTvHospital;//医生所属医院名字
        @InjectView(R.id.tv_job)
        TextView mTvJob;//医生所属科室

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            // attachToRoot is false because the list attaches the returned row itself.
            View view = inflater.inflate(R.layout.view_mydoctor_item, container, false);
            ButterKnife.inject(this, view);
            return view;
        }

        @Override
        public void bindData(int position, DoctorInfo item) {
            // Rows can be reused, so the previous doctor's texts are blanked before the new ones
            // are set.
            clearViews();
            //加载头像显示
            ImageLoaderHelper.displayImage("http://api.example//UploadFile/Mobbig/" + item.HeadPic, mImUserHead);

            // nullToEmpty turns missing fields into empty text.
            mTvName.setText(StringUtils.nullToEmpty(item.RealName));
            mTvHospital.setText(StringUtils.nullToEmpty(item.HospitalName));
            mTvJob.setText(StringUtils.nullToEmpty(item.DepartmentsName));
        }

        private void clearViews() {
            mTvName.setText("");
            mTvHospital.setText("");
            mTvJob.setText("");
        }
    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        Map<String, String> params;
        String uri;
        switch (requestCode) {
            case 49:
            // Both codes send an identical query; the code is only passed through to HttpClient
            // and handed back to onSuccess to identify the reply.
            case 50:
                //获取本医院医生列表
                params = new HashMap<String, String>();
                // If the intent has no "id" extra, a null value is stored, which HashMap allows.
                params.put("HospitalId", getIntent().getStringExtra("id"));//医院ID
                params.put("pageSize", String.valueOf(pageSize));//每页的条数
                params.put("pageIndex", String.valueOf(pageIndex));//页码数
                uri = "http://api.example//MMUser/GetDoctorListByHospital";
                Logger.logInfoMessage(params.toString());
                // The activity itself is the callback, so the reply comes back to onSuccess with
                // this same requestCode.
                HttpClient.getInstance().request(uri, requestCode, params, this);
                break;
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject, int requestCode) {
        super.onSuccess(jsonObject, requestCode);
        switch (requestCode) {
            case 49:
            // Codes 49 and 50 are handled alike: the whole list is replaced with the reply's rows.
            case 50:
                try {
                    //内容不为空，解析json数组把数据添加到List中
                    if (!StringUtils.isEmpty(jsonObject.getString("Data"))) {
                        // addAll copies the parsed elements into the adapter's list, so clearing
                        // doctorInfo afterwards leaves the shown items intact.
                        final ArrayList<DoctorInfo> doctorInfo = DoctorInfo.getDoctorInfo(jsonObject.getString("Data"));
                        //清空列表条目
                        listAdapter.getItems().clear();
                        //添加数据到列表
                        listAdapter.getItems().addAll(doctorInfo);

                        //清空医生列表集合
                        doctorInfo.clear();
                        //更新列表
                        listAdapter.notifyDataSetChanged();
                    } else {
                        // An empty "Data" string empties the list, so rows from an earlier reply
                        // are not left on screen.
                        listAdapter.getItems().clear();
                        listAdapter.notifyDataSetChanged();
                    }
                    //停止刷新
                    mLvPull.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }
}
