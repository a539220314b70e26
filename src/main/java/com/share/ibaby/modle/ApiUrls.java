package com.share.ibaby.modle;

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
}
