// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationConfiguration: how the map shows
// the user's own location (the app only names the modes).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }
}
