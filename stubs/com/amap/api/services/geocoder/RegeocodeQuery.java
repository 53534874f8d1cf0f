// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeQuery): a point to turn
// into an address, with the radius (metres) for the places around it.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {

    private final LatLonPoint mPoint;
    private final float mRadius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        mPoint = point;
        mRadius = radius;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }

    float getRadius() {
        return mRadius;
    }
}
