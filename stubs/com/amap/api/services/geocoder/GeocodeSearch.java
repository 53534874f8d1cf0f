// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeSearch): reverse geocoding
// answered from the place list (com.amap.api.services.core.Places): the nearest place gives the
// address. The result comes on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "autonavi";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener mListener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        mListener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        // The lookup runs on the calling thread, with the place list read on its first use; only
        // the callback is posted, unlike AMap, which searches off the calling thread.
        PoiItem nearest = Places.nearest(point.getLatitude(), point.getLongitude());
        List<PoiItem> pois = Places.around(point, Math.round(query.getRadius()));
        final RegeocodeResult result = nearest == null ? null : new RegeocodeResult(query,
                new RegeocodeAddress(Places.formatAddress(nearest), nearest.getProvinceName(),
                        nearest.getCityName(), nearest.getAdName(), pois));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRegeocodeSearched(result, result == null ? Places.NO_DATA : Places.OK);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
