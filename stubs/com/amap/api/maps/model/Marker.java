// Stand-in for the AMap map SDK (com.amap.api.maps.model.Marker): a marker kept by the map.
package com.amap.api.maps.model;

public class Marker {

    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }
}
