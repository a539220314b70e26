package com.share.ibaby.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.LogUtils;
import com.dv.Utils.StringUtils;
import com.dv.View.PullToRefresh.DvListView;
import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.ViewHolderCreator;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.entity.AddressEntity;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddrListActivity extends BaseActivity {

    @InjectView(R.id.lv_pull)
    DvListView lvPull;
    private HolderAdapter<AddressEntity> adapter;
    private String targetId;
    private String selectedId = "";
    private boolean selectMode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleText("收货地址");
        setLeftClick(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );
        selectedId = getIntent().getStringExtra("id");
        selectMode = getIntent().getBooleanExtra("chatType", false);
        if (selectMode) {
            setRightButton("完成", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(selectedId))
                        ToastUtils.show("请选择一个收货地址");
                    else {
                        int size = adapter.getList().size();
                        for (int i = 0; i < size; i++)
                            if (selectedId.equals(adapter.getList().get(i).Id)) {
                                Intent intent = getIntent();
                                intent.putExtra("message", (Parcelable) adapter.getList().get(i));
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                    }
                }
            });


        }
        initList();
        sendRequest(4099);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 0x1002 && resultCode == RESULT_OK) {
            sendRequest(4099);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pull_list;
    }

    private void initList() {

        adapter = new HolderAdapter<>(
                new ViewHolderCreator<AddressEntity>() {
                    @Override
                    public BaseViewHolder<AddressEntity> createViewHolder() {
                        return new ViewHold();
                    }
                }
        );
        lvPull.setAdapter(adapter);
        lvPull.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Skip the list header and the footer row
                        if (position != 0 && position != adapter.getList().size() + 1) {
                            Intent intent = new Intent(AddrListActivity.this, AddAddrActivity.class).putExtra("name", (Parcelable) adapter.getList().get(position - 1));
                            startActivityForResult(intent, 0x1002);
                        }
                    }
                }
        );
        View view = View.inflate(this, R.layout.view_addr_footer, null);
        ((ListView) lvPull.getRefreshableView()).addFooterView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddrListActivity.this, AddAddrActivity.class);
                startActivityForResult(intent, 0x1002);
            }
        });
    }

    @Override
    protected void sendRequest(int requestCode) {
        super.sendRequest(requestCode);
        RequestParams params2;
        switch (requestCode) {
            case 4097:
                params2 = new RequestParams();
                params2.put("acceptId", targetId);
                HttpRequest.request(ApiUrls.getUrl("/MMuser/SetDefaultAcceptAddr"), params2, requestCode, this);
                break;


            case 4099:
                params2 = new RequestParams();
                HttpRequest.request(ApiUrls.getUrl("/MMuser/GetUserAcceptList"), params2, requestCode, this);
                break;
        }
    }

    @Override
    public void onResponse(JSONObject response, int requestCode) {
        super.onResponse(response, requestCode);
        LogUtils.log(response.toString());
        dismissProgress();
        switch (requestCode) {
            case 4097:
                try {
                    int size = adapter.getList().size();
                    for (int i = 0; i < size; i++)
                        adapter.getList().get(i).IsDefault = targetId.equals(adapter.getList().get(i).Id);
                    adapter.notifyDataSetChanged();
                    if (response != null && response.has("Msg"))
                        ToastUtils.show(response.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4099:
                try {

                    ArrayList<AddressEntity> entities = AddressEntity.getAddressEntitys(response.getString("Data"));
                    if (entities != null) {
                        adapter.getList().clear();
                        adapter.getList().addAll(entities);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(Exception error, JSONObject response, int requestCode) {
        super.onError(error, response, requestCode);
        dismissProgress();
        if (response != null && response.has("Msg")) {
            try {
                ToastUtils.show(response.getString("Msg"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class ViewHold extends BaseViewHolder<AddressEntity> {


        @InjectView(R.id.ryt_spend_type_2)
        RelativeLayout rytSpendType2;
        @InjectView(R.id.rb_spend_type_2)
        RadioButton rbSpendType2;
        @InjectView(R.id.tv_rec_name)
        TextView tvRecName;
        @InjectView(R.id.tv_rec_phone)
        TextView tvRecPhone;
        @InjectView(R.id.tv_rec_addr)
        TextView tvRecAddr;
        @InjectView(R.id.tv_rec_code)
        TextView tvRecCode;
        @InjectView(R.id.tv_addr_modify)
        TextView tvAddrModify;
        @InjectView(R.id.tv_addr_modify2)
        TextView tvAddrModify2;


        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            View root = inflater.inflate(R.layout.adapter_my_addr_item, container, false);
            ButterKnife.inject(this, root);
            return root;
        }

        @Override
        public void bindData(int position, final AddressEntity address) {
            if (address.IsDefault) {
                tvAddrModify2.setVisibility(View.VISIBLE);
                tvAddrModify.setVisibility(View.GONE);
            } else {
                tvAddrModify2.setVisibility(View.GONE);
                tvAddrModify.setVisibility(View.VISIBLE);
                tvAddrModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        targetId = address.Id;
                        sendRequest(4097);
                    }
                });
            }

            if (selectMode) {
                rytSpendType2.setVisibility(View.VISIBLE);
                if (selectedId != null && selectedId.equals(address.Id)) {
                    rbSpendType2.setChecked(true);
                } else {
                    rbSpendType2.setChecked(false);
                }
                rytSpendType2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedId == address.Id) {
                            selectedId = null;
                        } else {
                            selectedId = address.Id;
                        }

                        adapter.notifyDataSetChanged();

                    }
                });
            } else {
                rytSpendType2.setVisibility(View.GONE);
            }


            ToastUtils.setText(tvRecName, address.AcceptName);
            ToastUtils.setText(tvRecPhone, address.AccepttPhone);
            ToastUtils.setText(tvRecAddr, address.AcceptArea + address.AcceptAddr);
            ToastUtils.setText(tvRecCode, address.AcceptPost);
        }


    }


}
