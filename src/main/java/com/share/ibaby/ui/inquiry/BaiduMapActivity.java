/*
 * Shows a Baidu map in one of two modes chosen by the intent's "type" extra: 40 (also the default)
 * lets the user pan or search for a spot and send it back, and any other value shows a point
 * passed in as JSON. A finished pan, the first location fix, a POI search hit or the start of view
 * mode each set selectedLatLng to the map centre and ask the GeoCoder for its address.
 * onGetReverseGeoCodeResult then stores that address and redraws a single text marker there. The
 * send button returns selectedLatLng as JSON with the last address. onCreate must run initViews
 * before initMapState, because initMapState reads mode and baiduMap, which initViews sets.
 */
package com.share.ibaby.ui.inquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.alibaba.fastjson.JSON;
import com.dv.Utils.DialogUtils;
import com.dv.Utils.LogUtils;
import com.app.resources.Widgets.DvClearEditText;
import com.squareup.otto.Subscribe;
import com.share.ibaby.R;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.EvenMessage;
import com.share.ibaby.tools.ToastUtils;

/**
 * Acts as the listener for both the reverse geocoder and the POI search, so their replies arrive
 * in the callbacks below.
 */
public class BaiduMapActivity extends Activity implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    MapStatus mapStatus;
    /**
     * City of the first location fix; a keyword search is refused while it is empty.
     */
    private String city;
    /**
     * Address of the selected point, first taken from the location fix and then replaced by each
     * successful reverse geocode; it is sent back with the result and may still be null.
     */
    private String address;
    private Marker locationMarker;

    @InjectView(R.id.im_vack)
    ImageView mImVack;

    @InjectView(R.id.rel_back)
    RelativeLayout mRelBack;

    @InjectView(R.id.tv_other)
    TextView mTvOther;

    @InjectView(R.id.ed_search)
    DvClearEditText mEdSearch;
    @InjectView(R.id.im_map_search)
    ImageView mImMapSearch;
    @InjectView(R.id.ry_search_edit)
    RelativeLayout mRySearchEdit;
    @InjectView(R.id.tv_map_title)
    TextView mTvMapTitle;


    /**
     * Holds the "type" extra, 40 when absent; 40 means picking a location, any other value means
     * viewing one.
     */
    private int mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map SDK is initialised before setContentView because the layout inflates the
        // MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidumap);

        MyApplication.getInstance().refreshLocation();
        ButterKnife.inject(this);
        // Set back to false in onDestroy.
        MyApplication.getInstance().setCityResolved(true);
        // initViews must come first: it creates baiduMap and reads mode, and initMapState depends
        // on both.
        initViews();
        initMapState();

    }

    /**
     * Created in initMapState and destroyed in onDestroy; each reverse geocode request goes
     * through it and is answered in onGetReverseGeoCodeResult.
     */
    private GeoCoder geoCoder = null;

    public void initMapState() {
        // Requests a location again only if the client is not running after the request made in
        // onCreate.
        if (!MyApplication.getInstance().locationClient.isStarted()) {
            MyApplication.getInstance().refreshLocation();
        }
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(BaiduMapActivity.this);

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;

        // type 40: pick a location to send; otherwise show the location passed in
        if (mode == 40) {
            mTvOther.setVisibility(View.VISIBLE);
            // In pick mode the search box stays hidden until the search icon toggles it open.
            mRySearchEdit.setVisibility(View.GONE);
            mImMapSearch.setVisibility(View.VISIBLE);
            mTvMapTitle.setText("选择位置信息");

        } else {
            mTvMapTitle.setText("查看位置");
            mRySearchEdit.setVisibility(View.GONE);
            mImMapSearch.setVisibility(View.GONE);
            mTvOther.setVisibility(View.GONE);
            // Clearing firstLocation keeps later location fixes from moving the map away from the
            // point being shown.
            firstLocation = false;
            // The "location" extra must hold JSON for the entity LatLng; the map is centred on its
            // latitude and longitude at zoom 18 with a 45-degree tilt.
            com.share.ibaby.entity.LatLng te = JSON.parseObject(getIntent().getStringExtra("location"),
                    com.share.ibaby.entity.LatLng.class);

            LatLng latLng = new LatLng(te.getLatitude(), te.getLongitude());
            mapStatus = new MapStatus.Builder()
                    .overlook(45)
                    .target(latLng)
                    .zoom(18)
                    .build();

            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.setMapStatus(mapStatusUpdate);

            // The point is read back from the map status, as the pan and search paths do, and the
            // geocode reply draws the marker there.
            selectedLatLng = baiduMap.getMapStatus().target;
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectedLatLng));

        }
    }



    private void initViews() {
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        // Only tilt and zoom are set here; the map's target comes later from the first location
        // fix or the passed-in point.
        mapStatus = new MapStatus.Builder()
                .overlook(45)
                .zoom(18)
                .build();

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);

        // Read here because initMapState branches on it next.
        mode = getIntent().getIntExtra("type", 40);


        mRelBack.setVisibility(View.VISIBLE);
        mTvOther.setText("发送");
        mRelBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiduMapActivity.this.onBackPressed();
            }
        });

        mTvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // selectedLatLng stays null until a location fix, a finished pan or a search hit
                // sets it, so sending is refused with a dialog until then.
                if (selectedLatLng == null) {
                    DialogUtils.showSimpleDialog(BaiduMapActivity.this, "系统提示", "还没有获取到当前位置，请稍后",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }).show();
                    return;
                }

                Intent intent = new Intent();
                com.share.ibaby.entity.LatLng to = new com.share.ibaby.entity.LatLng();
                to.setLatitude(selectedLatLng.latitude);
                to.setLongitude(selectedLatLng.longitude);
                // The point is sent as JSON for the entity LatLng, the same format view mode
                // parses from its own "location" extra.
                intent.putExtra("location", JSON.toJSONString(to));
                LogUtils.log("test", JSON.toJSONString(selectedLatLng));
                intent.putExtra("address", address);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        mImMapSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon works as a toggle: the first tap shows the search box in place of the
                // title, and the second tap hides it again and searches for the typed keyword.
                if (mRySearchEdit.getVisibility() == View.GONE) {
                    mRySearchEdit.setVisibility(View.VISIBLE);
                    mTvMapTitle.setVisibility(View.GONE);
                } else {
                    mRySearchEdit.setVisibility(View.GONE);
                    mTvMapTitle.setVisibility(View.VISIBLE);

                    String aString = mEdSearch.getText().toString();

                    // An empty keyword just closes the box, and a search with no city from a
                    // location fix is refused with a toast; both return before the keyboard is
                    // hidden.
                    if (TextUtils.isEmpty(aString)) {
                        mRySearchEdit.setVisibility(View.GONE);
                        mTvMapTitle.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (TextUtils.isEmpty(city)) {

                        ToastUtils.showToast("定位中，请稍后···");
                        return;
                    }

                    // Only the first result page is requested; the reply arrives in
                    // onGetPoiResult.
                    poiSearch.searchInCity((new PoiCitySearchOption())
                            .city(city)
                            .keyword(aString)
                            .pageNum(0));

                }
                // Hides the soft keyboard from whichever view has focus; each step is skipped when
                // the service, the focused view or its window token is null.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm != null) {
                    View view1 = getCurrentFocus();
                    if (view1 != null) {
                        IBinder ibder = view1.getWindowToken();
                        if (ibder != null) {
                            imm.hideSoftInputFromWindow(ibder, 0);
                        }
                    }
                }
            }
        });

        // Clearing the overlays when a gesture starts removes the old marker. When the map
        // settles, its new centre becomes selectedLatLng and is reverse geocoded, so the marker
        // and address follow the centre.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                baiduMap.clear();
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                selectedLatLng = baiduMap.getMapStatus().target;
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectedLatLng));
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases the map view, then the geocoder and POI search created in initMapState, then
        // stops the shared location and clears the city flag set in onCreate.
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
        geoCoder.destroy();
        poiSearch.destroy();
        MyApplication.getInstance().setCityResolved(false);
        MyApplication.getInstance().stopLocation();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The bus is registered only while the activity is resumed, so show receives location
        // events only between onResume and onPause.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only reverse geocoding is requested here, so this forward-geocode callback does nothing.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }
    /**
     * A new Button is built for each reply only to be rendered into the marker's bitmap; it is
     * never added to the layout.
     */
    private Button popButton = null;
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Clearing first keeps at most one marker on the map at a time.
        baiduMap.clear();
        popButton = new Button(this);
        popButton.setPadding(3,3,3,5);
        popButton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        popButton.setBackgroundResource(R.drawable.pop);
        // On a null or failed result the label reads "locating" and address keeps its earlier
        // value.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            address =  result.getAddress();
            popButton.setText(address);

        } else {
            popButton.setText("定位中···");
        }

        popButton.setGravity(Gravity.TOP);

        popButton.setTextColor(getResources().getColor(R.color.n696969));
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(popButton);
        // The marker goes at selectedLatLng, which every caller sets before requesting the
        // geocode.
        MarkerOptions options = new MarkerOptions()
                .position(selectedLatLng)
                .icon(bitmap)
                .zIndex(9)
                .draggable(true);

        locationMarker = (Marker) (baiduMap.addOverlay(options));
    }

    private PoiSearch poiSearch = null;

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result, RESULT_NOT_FOUND or an empty POI list shows a no-result toast and leaves
        // the map unchanged.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
                || result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
            ToastUtils.showToast("没有搜索要结果");
            return;
        }
        // Only the first POI is used: the map is recentred on it, and the centre is geocoded so
        // the marker and address move there.
        selectedLatLng = result.getAllPoi().get(0).location;
        mapStatus = new MapStatus.Builder().target(selectedLatLng).build();
        MapStatusUpdate update = MapStatusUpdateFactory
                .newMapStatus(mapStatus);
        baiduMap.setMapStatus(update);
        selectedLatLng = baiduMap.getMapStatus().target;
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectedLatLng));

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastUtils.showToast("没有搜索要结果");
        }
    }


    private MyLocationConfiguration.LocationMode locationMode;

    /**
     * The point the send button returns; it is null until the first fix, pan or search hit.
     */
    LatLng selectedLatLng = null;
    /**
     * True until the first location fix centres the map; view mode clears it at the start, so
     * fixes never move a passed-in point.
     */
    boolean firstLocation = true;
    /**
     * Handles a BDLocation the same way show does for a LOACTION bus event.
     */
    public BDLocationListener locationListener = new LocationReceiver();

    int requestCode = 0x22;

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A fix that arrives after onDestroy has nulled mapView is ignored.
            if (location == null || mapView == null) {
                return;
            }

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Only the first fix moves the map: the map is centred on it, the fix's city and
            // address are kept, and the centre is reverse geocoded. Later fixes change nothing.
            if (firstLocation) {

                mapStatus = new MapStatus.Builder().target(latLng).build();
                MapStatusUpdate update = MapStatusUpdateFactory
                        .newMapStatus(mapStatus);
                baiduMap.setMapStatus(update);
                firstLocation = false;
                update = MapStatusUpdateFactory.newLatLng(latLng);
                baiduMap.animateMapStatus(update);
                city = location.getCity();

                selectedLatLng = baiduMap.getMapStatus().target;

                address = location.getAddrStr();

                city = location.getCity();
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectedLatLng));

            }

        }
    }

    @Subscribe
    public void show(EvenMessage eventBus) {
        // Only LOACTION events whose data is a BDLocation are handled; other bus types and
        // payloads are ignored.
        switch (eventBus.busType) {
            case EvenMessage.LOACTION:
                /**
                 * 定位
                 */
                if (eventBus.data instanceof BDLocation) {
                    BDLocation location = (BDLocation) eventBus.data;

                    if (location == null || mapView == null) {
                        return;
                    }
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // Same first-fix handling as LocationReceiver, so whichever source delivers a
                    // fix first centres the map and the other is then ignored.
                    if (firstLocation) {

                        mapStatus = new MapStatus.Builder().target(latLng).build();
                        MapStatusUpdate update = MapStatusUpdateFactory
                                .newMapStatus(mapStatus);
                        baiduMap.setMapStatus(update);
                        firstLocation = false;
                        update = MapStatusUpdateFactory.newLatLng(latLng);
                        baiduMap.animateMapStatus(update);
                        city = location.getCity();

                        selectedLatLng = baiduMap.getMapStatus().target;

                        address = location.getAddrStr();

                        city = location.getCity();
                        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(selectedLatLng));

                    }

                }
                break;
        }
    }
}
