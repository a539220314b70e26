// Stand-in for the Baidu map SDK's com.baidu.mapapi.search.poi.PoiSearch (served by no registry).
// No map service is reached: the only city it knows is the one in the location setting
// (com.baidu.location.LocationSetting, System properties). A search in that city finds one place,
// named as the keyword, at the setting's point and address; in any other city (or with no
// keyword) it finds nothing (RESULT_NOT_FOUND). Answers come on the main thread's looper; none
// after destroy().
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        // pageNum is ignored here, though the SDK uses it to page its results. This stub never
        // finds more than one place.
        if (option.keyword != null && !option.keyword.isEmpty() && LocationSetting.city().equals(option.city)) {
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword;
            poi.city = option.city;
            poi.address = LocationSetting.address();
            poi.location = new LatLng(LocationSetting.latitude(), LocationSetting.longitude());
            found.add(poi);
        }
        final PoiResult result = found.isEmpty()
                ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, found)
                : new PoiResult(SearchResult.ERRORNO.NO_ERROR, found);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
