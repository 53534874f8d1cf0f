// Stand-in for the AMap search SDK (com.amap.api.services.core.PoiItem): one place of the place list
// (com/amap/api/services/places.tsv).
package com.amap.api.services.core;

public class PoiItem {

    private final String mTitle;
    private final String mSnippet;
    private final String mProvinceName;
    private final String mCityName;
    private final String mAdName;
    private final LatLonPoint mLatLonPoint;
    private int mDistance = -1;

    PoiItem(String title, String snippet, String provinceName, String cityName, String adName, LatLonPoint point) {
        mTitle = title;
        mSnippet = snippet;
        mProvinceName = provinceName;
        mCityName = cityName;
        mAdName = adName;
        mLatLonPoint = point;
    }

    PoiItem withDistance(int distance) {
        PoiItem item = new PoiItem(mTitle, mSnippet, mProvinceName, mCityName, mAdName, mLatLonPoint);
        item.mDistance = distance;
        return item;
    }

    /** The place's name. */
    public String getTitle() {
        return mTitle;
    }

    /** The place's street address. */
    public String getSnippet() {
        return mSnippet;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public String getCityName() {
        return mCityName;
    }

    /** The district. */
    public String getAdName() {
        return mAdName;
    }

    public LatLonPoint getLatLonPoint() {
        return mLatLonPoint;
    }

    /** Metres from the centre of a nearby search, -1 otherwise. */
    public int getDistance() {
        return mDistance;
    }

    @Override
    public String toString() {
        return mTitle;
    }
}
