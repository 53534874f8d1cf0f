// Stand-in for the AMap map SDK (com.amap.api.maps.model.BitmapDescriptor): a marker image; the plain
// map view draws no marker, so the bitmap is not kept.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {

    BitmapDescriptor(Bitmap bitmap) {
    }
}
