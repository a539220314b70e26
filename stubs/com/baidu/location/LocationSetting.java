// Part of the stand-in for the Baidu location SDK (served by no registry); not a Baidu class.
// The place "where the device is", read from System properties, with Chengdu (the app's home
// city) as default:
//   baidu.location.province   (四川省)      baidu.location.city     (成都市)
//   baidu.location.district   (锦江区)      baidu.location.street   (红星路)
//   baidu.location.latitude   (30.6598)    baidu.location.longitude (104.0633)
//   baidu.location.address    (province + city + district + street)
// LocationClient delivers it, and the map search (GeoCoder, PoiSearch) answers from it.
package com.baidu.location;

public final class LocationSetting {
    private LocationSetting() {
    }

    public static String province() {
        return System.getProperty("baidu.location.province", "四川省");
    }

    public static String city() {
        return System.getProperty("baidu.location.city", "成都市");
    }

    public static String district() {
        return System.getProperty("baidu.location.district", "锦江区");
    }

    public static String street() {
        return System.getProperty("baidu.location.street", "红星路");
    }

    public static double latitude() {
        return Double.parseDouble(System.getProperty("baidu.location.latitude", "30.6598"));
    }

    public static double longitude() {
        return Double.parseDouble(System.getProperty("baidu.location.longitude", "104.0633"));
    }

    public static String address() {
        return System.getProperty("baidu.location.address", province() + city() + district() + street());
    }
}
