package com.share.ibaby.ui.inquiry;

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

import com.dv.Utils.MediaFileUtils;
import com.dv.Utils.StringUtils;
import com.dv.adapter.ViewHolderCreator;
import com.dv.adapter.HolderAdapter;
import com.dv.adapter.BaseViewHolder;
import com.share.ibaby.R;
import com.share.ibaby.entity.City;
import com.share.ibaby.entity.Hospital;
import com.share.ibaby.modle.http.HttpClient;
import com.share.ibaby.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchByHospActivity extends BaseActivity {

    @InjectView(R.id.lv_city_list)
    ListView mLvCityList;
    @InjectView(R.id.lv_hosp)
    ListView mLvHosp;

    private HolderAdapter<City> cityAdapter;
    private HolderAdapter<Hospital> hospitalAdapter;

    private int selectedCityIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        setTitleIfNotEmpty("选择医院");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchByHospActivity.this.onBackPressed();
            }
        });
        cityAdapter = new HolderAdapter<City>(new ViewHolderCreator<City>() {
            @Override
            public BaseViewHolder<City> createViewHolder() {
                return new CityViewHolder();
            }
        });
        mLvCityList.setAdapter(cityAdapter);
        mLvCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCityIndex = position;
                cityAdapter.notifyDataSetChanged();
                SearchByHospActivity.this.trackRequest(34);
            }
        });
        hospitalAdapter = new HolderAdapter<Hospital>(new ViewHolderCreator<Hospital>() {
            @Override
            public BaseViewHolder<Hospital> createViewHolder() {
                return new HospitalViewHolder();
            }
        });
        mLvHosp.setAdapter(hospitalAdapter);
        mLvHosp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchByHospActivity.this, DoctoListActivity.class);
                intent.putExtra("id", hospitalAdapter.getItems().get(position).Id);
                intent.putExtra("message", hospitalAdapter.getItems().get(position).HospitalName);
                startActivity(intent);
            }
        });
        trackRequest(33);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_doc_by_hosp;
    }

    @Override
    protected void trackRequest(int requestCode) {
        super.trackRequest(requestCode);
        Map<String, String> params = new HashMap<String, String>();
        switch (requestCode) {
            case 33:
                HttpClient.getInstance().request("http://api.service.example//MMUser/GetCityList", requestCode, params, this);
                break;
            case 34:
                params.put("cityCode", cityAdapter.getItems().get(selectedCityIndex).Code);
                HttpClient.getInstance().request("http://api.service.example//MMUser/GetHospitalListByCityCode", requestCode, params, this);
                break;
        }
    }


    @Override
    public void onSuccess2(JSONObject data, int requestCode) {
        super.onSuccess2(data, requestCode);
        try {
            switch (requestCode) {
                case 33:
                    if (!StringUtils.isEmpty(data.getString("Data"))) {
                        ArrayList<City> list = City.getCitys(data.getString("Data"));
                        cityAdapter.getItems().clear();
                        for (City city :list){
                            if (!city.IsOpen.equals("False")){
                                cityAdapter.getItems().add(city);
                            }
                        }
                        list.clear();
                        cityAdapter.notifyDataSetChanged();
                        if (MediaFileUtils.isNotEmpty(cityAdapter.getItems())) {
                            selectedCityIndex = 0;
                            trackRequest(34);
                        }
                    }
                    break;
                case 34:
                    if (!StringUtils.isEmpty(data.getString("Data"))) {
                        ArrayList<Hospital> list = Hospital.getHospitals(data.getString("Data"));
                        hospitalAdapter.getItems().clear();
                        hospitalAdapter.getItems().addAll(list);
                        list.clear();
                        hospitalAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class CityViewHolder extends BaseViewHolder<City> {
        private TextView itemText;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.view_city_list_item, container, false);
            itemText = (TextView) view.findViewById(R.id.tv_list_item);
            return view;
        }

        @Override
        public void bindData(int position, City city) {
            if (position != selectedCityIndex) {
                itemText.setBackgroundColor(SearchByHospActivity.this.resources.getColor(R.color.pink));
            } else {
                itemText.setBackgroundColor(SearchByHospActivity.this.resources.getColor(R.color.white));
            }
            itemText.setText(city.Name);
        }
    }

    private class HospitalViewHolder extends BaseViewHolder<Hospital> {
        private TextView itemText;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container) {
            View view = inflater.inflate(R.layout.view_city_list_item, container, false);
            itemText = (TextView) view.findViewById(R.id.tv_list_item);
            return view;
        }

        @Override
        public void bindData(int position, Hospital hospital) {
            itemText.setText(hospital.HospitalName);
        }

    }

}
