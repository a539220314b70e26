// Stand-in for the Baidu map SDK's com.baidu.mapapi.SDKInitializer (served by no registry): the
// SDK's start-up (key check, native libraries). The stand-in map needs nothing started.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
