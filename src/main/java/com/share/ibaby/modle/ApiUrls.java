package com.share.ibaby.modle;

import com.dv.Utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app server's addresses, and the state of the open chat that the polling service reads.
 */
public class ApiUrls {

    /** The API server; paths are appended as the app writes them ("/MMuser/GetOrderList"). */
    public static final String API_HOST = "http://api.service.example/";

    /** Where the server keeps uploaded pictures: a picture's name is appended. */
    public static final String IMAGE_HOST = API_HOST + "/UploadFile/Mobbig/";
    public static final String IMG_BASE_URL = IMAGE_HOST;
    public static final String IMAGE_URL = IMAGE_HOST;
    public static final String IMAGE_BASE = IMAGE_HOST;
    public static final String IMAGE_URL_PREFIX = IMAGE_HOST;
    public static final String AVATAR_BASE = IMAGE_HOST;
    public static final String imageHost = IMAGE_HOST;
    public static final String imageBaseUrl = IMAGE_HOST;

    /** The chat on screen ("" when none): its new messages are shown, not notified. */
    public static String currentChatId = "";
    public static boolean chatOpen = false;
    /** Poll the server for new chat items at the short interval. */
    public static boolean fastRefresh = false;

    public static String getUrl(String path) {
        return API_HOST + path;
    }

    public static String buildUrl(String path) {
        return getUrl(path);
    }

    /** The city the user chose: its province, name and weather city code. */
    public static void saveLocation(String province, String city, String cityCode) {
        PreferenceUtils.putPreference(MyApplication.getInstance(), "city_province", province);
        PreferenceUtils.putPreference(MyApplication.getInstance(), "my_city", city);
        PreferenceUtils.putPreference(MyApplication.getInstance(), "my_city_code", cityCode);
    }

    /**
     * The saved location under "city_province", "my_city" and "my_city_code"; with defaults,
     * what is not saved yet reads as Chengdu (the app's default city).
     */
    public static Map<String, Object> getLocationMap(boolean withDefaults) {
        Map<String, Object> location = new HashMap<String, Object>();
        location.put("city_province", PreferenceUtils.getPreference(MyApplication.getInstance(), "city_province", withDefaults ? "四川" : ""));
        location.put("my_city", PreferenceUtils.getPreference(MyApplication.getInstance(), "my_city", withDefaults ? "成都" : ""));
        location.put("my_city_code", PreferenceUtils.getPreference(MyApplication.getInstance(), "my_city_code", withDefaults ? "101270101" : ""));
        return location;
    }

    public static Map<String, Object> getConfig(boolean withDefaults) {
        return getLocationMap(withDefaults);
    }
}
