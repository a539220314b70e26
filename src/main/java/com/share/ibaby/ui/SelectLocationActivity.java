package com.share.ibaby.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.adapter.BaseViewHolder;
import com.dv.adapter.ViewHolderCreator;
import com.dv.adapter.HolderAdapter;
import com.dv.http.RequestParams;
import com.share.ibaby.R;
import com.share.ibaby.adapter.ChildCityAdapter;
import com.share.ibaby.entity.City;
import com.share.ibaby.modle.ApiUrls;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.db.DbHelper;
import com.share.ibaby.modle.http.HttpRequest;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectLocationActivity extends BaseActivity {

    @InjectView(R.id.tv_location_text)
    TextView tvLocationText;
    @InjectView(R.id.rootcategory)
    ListView rootcategory;
    @InjectView(R.id.childcategory)
    ListView childcategory;

    private HolderAdapter<City> rootAdapter, childAdapter;
    private ArrayList<City> cities;
    SparseBooleanArray selectedPositions = new SparseBooleanArray();
    boolean hasPreviousSelection = true;
    int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitle("请选择地区");
        setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showCurrentLocation();
        setupAdapters();
        cities = DbHelper.getInstance(this).queryAll(City.class);
        if (null == cities || cities.isEmpty()) {
            requestDistricts(100);
        } else {
            populateCategories();
        }
    }

    private void showCurrentLocation() {
        if (null != MyApplication.getInstance().location) {
            String address = "当前定位：";
            address = address.concat(MyApplication.getInstance().location.getProvince()
                    .concat("-").concat(MyApplication.getInstance().location.getCity()));
            ToastUtils.setText(tvLocationText, address);
        } else {
            ToastUtils.setText(tvLocationText, "当前定位：定位失败");
        }
    }

    private void setupAdapters() {
        rootAdapter = new HolderAdapter<City>(new ViewHolderCreator<City>() {
            @Override
            public BaseViewHolder<City> createViewHolder() {
                return new CityAdapter();
            }
        });
        childAdapter = new HolderAdapter<City>(new ViewHolderCreator<City>() {
            @Override
            public BaseViewHolder<City> createViewHolder() {
                return new ChildCityAdapter();
            }
        });
        rootcategory.setAdapter(rootAdapter);
        childcategory.setAdapter(childAdapter);
        rootcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                updateSelection(position);
                childAdapter.getList().clear();
                if (0 == position) {
                    int n = rootAdapter.getList().size();
                    for (int j = 1; j < n; j++) {
                        if (null != rootAdapter.getItem(j).SubList) {
                            childAdapter.getList().addAll(rootAdapter.getItem(j).SubList);
                        }
                    }
                    childAdapter.notifyDataSetChanged();
                } else if (null != rootAdapter.getItem(position).SubList && !rootAdapter.getItem(position).SubList.isEmpty()) {
                    childAdapter.getList().addAll(rootAdapter.getItem(position).SubList);
                    childAdapter.notifyDataSetChanged();
                } else {
                    childAdapter.notifyDataSetChanged();
                    selectCity(rootAdapter.getItem(position));
                }
                rootAdapter.notifyDataSetChanged();
            }
        });
        childcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(childAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void requestDistricts(int isPrivinceOrCity) {
        super.requestDistricts(isPrivinceOrCity);
        switch (isPrivinceOrCity) {
            case 100:
                showProgress("正在加载中...");
                RequestParams params = new RequestParams();
                String url = ApiUrls.getUrl("/ApiDoctor/GetAllDistrictInfo");
                HttpRequest.post(url, params, isPrivinceOrCity, this);
                break;
        }
    }

    @Override
    public void handleResponse(JSONObject response, int action) {
        super.handleResponse(response, action);
        dismissProgress();
        try {
            cities = City.getCitys(response.getString("Data"));
            int length = cities.size();
            if (null != cities && !cities.isEmpty()) {
                for (int i = 0; i < length; i++) {
                    cities.get(i).SubList.remove(0);
                }
                DbHelper.getInstance(this).save(cities);
                rootAdapter.getList().clear();
                populateCategories();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void populateCategories() {
        rootAdapter.getList().add(createAllRegionCity());
        rootAdapter.getList().addAll(cities);
        rootcategory.setSelection(0);
        updateSelection(0);
        int n = rootAdapter.getList().size();
        for (int i = 1; i < n; i++) {
            if (null != rootAdapter.getItem(i).SubList) {
                childAdapter.getList().addAll(rootAdapter.getItem(i).SubList);
            }
        }
        childAdapter.notifyDataSetChanged();
        rootAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleError(Exception e, JSONObject response, int requestAction) {
        super.handleError(e, response, requestAction);
        dismissProgress();
        if (null != response) {
            if (response.has("Msg")) {
                try {
                    ToastUtils.show(response.getString("Msg"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_location;
    }

    private void selectCity(City city) {
        if (0 == selectedPosition) {
            int n = rootAdapter.getList().size();
            for (int j = 0; j < n; j++) {
                int length = cities.get(j).SubList.size();
                for (int i = 0; i < length; i++) {
                    if (city.Name.equals(cities.get(j).SubList.get(i).Name)) {
                        ApiUrls.saveLocation(cities.get(j).Name, city.Name, city.CityCode);
                        setResult(RESULT_OK, getIntent());
                        finish();
                        return;
                    }
                }
            }
        } else {
            ApiUrls.saveLocation(rootAdapter.getList().get(selectedPosition).Name, city.Name, city.CityCode);
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    private City createAllRegionCity() {
        City city = new City();
        city.Name = "全国";
        city.SubList = new ArrayList<City>();
        city.SubList.addAll(cities);
        city.CityCode = "";
        city.CityId = "0x00012";
        return city;
    }

    class CityAdapter extends BaseViewHolder<City> {
        private TextView nameView;
        @Override
        public View createView(LayoutInflater inflater, ViewGroup parent) {
            View select_menu_item = inflater.inflate(R.layout.adapter_find_menu, parent, false);
            nameView = (TextView) select_menu_item.findViewById(R.id.tv_list_item);
            return select_menu_item;
        }

        @Override
        public void bindData(int position, City item) {
            ToastUtils.setText(nameView, item.Name);
            if (selectedPositions.get(position)) {
                nameView.setBackgroundResource(R.color.find_select);
            } else {
                nameView.setBackgroundResource(R.color.white);
            }
        }
    }

    public void updateSelection(int position) {
        hasPreviousSelection = selectedPosition != -1;
        if (hasPreviousSelection) {
            selectedPositions.put(selectedPosition, false);
        }
        selectedPositions.put(position, true);
        selectedPosition = position;
    }
}
