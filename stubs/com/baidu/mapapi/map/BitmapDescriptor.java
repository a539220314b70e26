// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor: a marker's image.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
