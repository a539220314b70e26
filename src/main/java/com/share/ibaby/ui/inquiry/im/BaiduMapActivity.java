/*
 * Shows a Baidu map that either lets the user pick a place and send it back, or only displays a
 * place passed in the launching intent. onCreate initialises the SDK and injects the views, then
 * initViews and initData set up the map, the listeners and the mode. Location fixes arrive through
 * LocationReceiver or the event bus, and the first one centres the map. That first fix, a finished
 * pan or a search hit each ends in a reverse-geocode request, whose callback redraws one address
 * marker at currentLocation. The send button returns currentLocation as JSON plus the last
 * resolved address through setResult.
 */
package com.share.ibaby.ui.inquiry.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.dv.Utils.Logger;
import com.app.resources.Widgets.DvClearEditText;
import com.squareup.otto.Subscribe;
import com.share.ibaby.R;
import com.share.ibaby.modle.MyApplication;
import com.share.ibaby.modle.eventbus.BusProvider;
import com.share.ibaby.modle.eventbus.EvenMessage;
import com.share.ibaby.tools.ToastUtils;

public class BaiduMapActivity extends Activity  implements OnGetGeoCoderResultListener, OnGetPoiSearchResultListener {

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
     * Set only from the first location fix. The keyword search refuses to run while it is empty.
     */
    private String city;
    /**
     * Address sent back with the result. It starts as the fix's address string and is replaced by
     * each successful reverse-geocode result; a failed lookup leaves the previous value.
     */
    private String address;



    /**
     * MapView 是地图主控件
     */
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Read from the intent extra "type", defaulting to 40. The value 40 gives pick-and-send mode,
     * and any other value gives view-only mode.
     */
    private int pageType;
    MapStatus mapStatus;
    private GeoCoder geoCoder = null;
    /**
     * Point that is sent back and where the marker is drawn. It stays null until a fix, a
     * passed-in location or a map move sets it, and the send button checks for that null.
     */
    LatLng currentLocation = null;
    /**
     * Guards the one-time centring on a fix in both LocationReceiver and show(). View-only mode
     * clears it up front, so fixes never move the map off the passed-in point.
     */
    boolean firstLocation = true;
    public BDLocationListener locationListener = new LocationReceiver();
    int code = 34;
    private MyLocationConfiguration.LocationMode locationMode;
    private Marker marker;
    private Button popButton = null;

    private PoiSearch poiSearch = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before setContentView because the inflated layout holds the MapView
        // (bmapView).
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidumap);
        MyApplication.getInstance().refreshLocation();
        // Views must be injected before initViews and initData touch them.
        ButterKnife.inject(this);
        MyApplication.getInstance().setCityResolved(true);
        // initViews must run first, because initData reads pageType and baiduMap and both are set
        // there.
        initViews();
        initData();


    }

    public void initData() {


        // Asks for location again only if the shared location client is not running.
        if(!MyApplication.getInstance().locationClient.isStarted()){
            MyApplication.getInstance().refreshLocation();
        }
        // Both searchers report back to this activity's callbacks, so they must exist before the
        // view-mode branch below or any fix issues a request.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this) ;

        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);

        locationMode = MyLocationConfiguration.LocationMode.FOLLOWING;
        // Pick mode shows the title, the send text and the search icon. The search box stays
        // hidden until the icon is tapped.
        if(pageType==40){
            mTvOther.setVisibility(View.VISIBLE);
            mRySearchEdit.setVisibility(View.GONE);
            mImMapSearch.setVisibility(View.VISIBLE);
            mTvMapTitle.setText("选择位置信息");
        }else{
            mTvMapTitle.setText("查看位置");
            mRySearchEdit.setVisibility(View.GONE);
            mTvOther.setVisibility(View.GONE);
            mImMapSearch.setVisibility(View.GONE);
            // In view mode the "location" extra is a JSON form of the app's LatLng entity. The map
            // is centred on it at zoom 18 with a 45-degree tilt, then reverse-geocoded so the
            // marker shows its address.
            firstLocation = false;
            String location = getIntent().getStringExtra("location");
            final com.share.ibaby.entity.LatLng loc = JSON.parseObject(location,com.share.ibaby.entity.LatLng.class);
            LatLng target =new LatLng(loc.getLatitude(),loc.getLongitude());
            mapStatus = new MapStatus.Builder().overlook(45).target(target).zoom(18).build();
            // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.setMapStatus(mapStatusUpdate);
            // Reads the centre back from the map's status rather than reusing target.
            currentLocation = baiduMap.getMapStatus().target;
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(currentLocation));
        }
    }


    private void initViews() {
        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        // Tilt 45 and zoom 18 with no target set. The first fix or the passed-in location supplies
        // the centre later.
        mapStatus = new MapStatus.Builder().overlook(45).zoom(18).build();
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
        // Must be read here, before initData branches on it.
        pageType = getIntent().getIntExtra("type",40);


        mRelBack.setVisibility(View.VISIBLE);
        mTvOther.setText("发送");


        mRelBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no point yet, a dialog whose button does nothing asks the user to wait.
                if(currentLocation==null){
                    DialogUtils.showSimpleDialog(BaiduMapActivity.this, "系统提示", "还没有获取到当前位置，请稍后"
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }else{
                    Intent intent = new Intent();
                   // Converts the map SDK point into the app's LatLng entity, so the caller
                   // receives it as JSON under "location", alongside "address".
                   com.share.ibaby.entity.LatLng loc =new com.share.ibaby.entity.LatLng();
                    loc.setLatitude(currentLocation.latitude);
                    loc.setLongitude(currentLocation.longitude);
                    intent.putExtra("location",JSON.toJSONString(loc));
                    Logger.logInfo("test",JSON.toJSONString(currentLocation));
                    intent.putExtra("address",address);
                    BaiduMapActivity.this.setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });

        mImMapSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle. The first tap opens the search box in place of the title, and
                // the next tap closes it and searches for its text.
                if(mRySearchEdit.getVisibility()==View.GONE){
                    mRySearchEdit.setVisibility(View.VISIBLE);
                    mTvMapTitle.setVisibility(View.GONE);
                }else{
                    mRySearchEdit.setVisibility(View.GONE);
                    mTvMapTitle.setVisibility(View.VISIBLE);
                    String key = mEdSearch.getText().toString();
                    // An empty keyword only closes the box, returning before the keyboard is
                    // hidden.
                    if(TextUtils.isEmpty(key)){
                        mRySearchEdit.setVisibility(View.GONE);
                        mTvMapTitle.setVisibility(View.VISIBLE);
                        return ;
                    }else{
                        // city comes only from the first fix, so searching is refused until that
                        // fix has arrived.
                        if(TextUtils.isEmpty(city)){
                            ToastUtils.showToast("定位中，请稍后···");
                            return;
                        }
                        // Searches page 0 within the fix's city, and onGetPoiResult handles the
                        // answer.
                        poiSearch.searchInCity((new PoiCitySearchOption())
                                .city(city)
                                .keyword(key)
                                .pageNum(0));
                    }

                }
                // Hides the soft keyboard through the focused view's window token, skipping
                // quietly when any of these pieces is null.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        IBinder binder = view.getWindowToken();
                        if (binder != null) {
                            imm.hideSoftInputFromWindow(binder, 0);
                        }
                    }
                }
            }
        });


        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            public void onMapStatusChangeStart(MapStatus status){
                // Removes the address marker as soon as the map starts to move. It is redrawn when
                // the reverse geocode of the new centre returns.
                baiduMap.clear();
            }
            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            public void onMapStatusChange(MapStatus status){

            }
            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status){
                // The map centre becomes the chosen point after each pan or zoom, so the user
                // picks a place by moving the map under the marker.
                currentLocation = baiduMap.getMapStatus().target;

                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(currentLocation));
            }
        });

    }

    @Override
    protected void onDestroy() {
        // 关闭定位图层
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // mapView is nulled after it is destroyed, so later location callbacks, which check it, do
        // nothing.
        mapView = null;
        geoCoder.destroy();
        poiSearch.destroy();
        // Stops the shared location client that onCreate refreshed.
        MyApplication.getInstance().stopLocation();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // 在activity执行onResume时执行mapView. onResume ()，实现地图生命周期管理
        super.onResume();
        mapView.onResume();
        // Bus events, including the location fixes handled by show(), reach this activity only
        // between onResume and onPause.
        BusProvider.getInstance().register(this);

    }

    @Override
    protected void onPause() {
        // 在activity执行onPause时执行mapView. onPause ()，实现地图生命周期管理
        super.onPause();
        mapView.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Same steps as the LOACTION case in show(). On the first fix only, it centres the
            // map, keeps the city and the address, and reverse-geocodes the centre.
            if (location != null && mapView != null) {
                LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
                if (firstLocation) {
                    mapStatus = new MapStatus.Builder().target(current).build();
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                    baiduMap.setMapStatus(mapStatusUpdate);
                    firstLocation = false;
                    // After jumping there with setMapStatus, it also animates to the same point.
                    MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(current);
                    baiduMap.animateMapStatus(msu);
                    city = location.getCity();
                    currentLocation = baiduMap.getMapStatus().target;
                    address = location.getAddrStr();
                    String loca = location.getCity();
                    geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                            .location(currentLocation));
                }


            }
        }
    }



    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Clears earlier overlays so only one marker remains. The pop-up is a Button rendered into
        // a bitmap and used as the marker icon.
        baiduMap.clear();
        popButton = new Button(BaiduMapActivity.this);
        popButton.setBackgroundResource(R.drawable.pop);

        // On a null or failed result the marker shows a placeholder, and address keeps its earlier
        // value.
        if(reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR){
            popButton.setText("定位中···");
        }else{
            address = reverseGeoCodeResult.getAddress();
            popButton.setText(address);

        }
        popButton.setGravity(Gravity.TOP);
        popButton.setTextColor(getResources().getColor(R.color.Message));
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(popButton);
        // Drawn at currentLocation rather than at the result's own location, with zIndex 9 and
        // dragging enabled.
        OverlayOptions optionsMark = new MarkerOptions().position(currentLocation)
                .icon(bitmapDescriptor).zIndex(9).draggable(true);
        marker = (Marker) (baiduMap.addOverlay(optionsMark));
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {

        // Only a null result, RESULT_NOT_FOUND, or a null or empty list counts as no result. Other
        // error codes that still carry POIs go on.
        if(poiResult==null||poiResult.error==SearchResult.ERRORNO.RESULT_NOT_FOUND
                ||poiResult.getAllPoi()==null||poiResult.getAllPoi().isEmpty()){
            ToastUtils.showToast("没有搜索要结果");
        }else{
            // Takes the first POI. The map centres on it and it is reverse-geocoded, which redraws
            // the marker with its address.
            currentLocation = poiResult.getAllPoi().get(0).location;
            mapStatus = new MapStatus.Builder().target(currentLocation).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.setMapStatus(mapStatusUpdate);
            currentLocation = baiduMap.getMapStatus().target;
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(currentLocation));
        }

    }
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // Any error code other than NO_ERROR only shows a toast.
        if(poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR){
            ToastUtils.showToast("没有搜索要结果");
        }
    }
    @Subscribe
    public void show(EvenMessage bus) {
        // Only LOACTION events are handled, and any other type leaves the switch unchanged.
        switch (bus.busType) {
            case EvenMessage.LOACTION:
                // data must be a BDLocation. The same first-fix centring as in LocationReceiver
                // then follows.
                if(bus.data instanceof BDLocation){
                    BDLocation location = (BDLocation) bus.data;
                    if(location!=null&&mapView!=null){
                        LatLng current = new LatLng(location.getLatitude(), location.getLongitude());
                        if(firstLocation){
                            mapStatus = new MapStatus.Builder().target(current).build();
                            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                            baiduMap.setMapStatus(mapStatusUpdate);
                            firstLocation = false;

                            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(current);
                            baiduMap.animateMapStatus(msu);
                            city =location.getCity();
                            currentLocation =baiduMap.getMapStatus().target;
                            address = location.getAddrStr();
                            String loca = location.getCity();
                            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                                    .location(currentLocation));
                        }
                    }

                }
                break;
        }
    }


}
