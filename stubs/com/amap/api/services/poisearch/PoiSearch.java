// Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch): place search answered
// from the place list (com.amap.api.services.core.Places). With a bound: the places within its radius,
// nearest first; without: all places in list order. A keyword keeps places whose name or address
// holds it, a city those of that city; then one page (pages count from 1). The result comes on the
// main looper. The list has no place types, so the type is not used.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void searchPOIAsyn() {
        List<PoiItem> places = mBound != null ? Places.around(mBound.mCenter, mBound.mRadius) : Places.all();
        final PoiResult result = places == null ? null : new PoiResult(page(places));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPoiSearched(result, result == null ? Places.NO_DATA : Places.OK);
                }
            }
        });
    }

    private ArrayList<PoiItem> page(List<PoiItem> places) {
        List<PoiItem> matched = new ArrayList<>();
        for (PoiItem place : places) {
            if (!TextUtils.isEmpty(mQuery.mKeyword) && !place.getTitle().contains(mQuery.mKeyword)
                    && !place.getSnippet().contains(mQuery.mKeyword)) {
                continue;
            }
            if (!TextUtils.isEmpty(mQuery.mCity) && !place.getCityName().startsWith(mQuery.mCity)
                    && !mQuery.mCity.startsWith(place.getCityName())) {
                continue;
            }
            matched.add(place);
        }
        int from = (Math.max(mQuery.mPageNum, 1) - 1) * mQuery.mPageSize;
        int to = Math.min(matched.size(), from + mQuery.mPageSize);
        return from < to ? new ArrayList<>(matched.subList(from, to)) : new ArrayList<PoiItem>();
    }

    public static class Query {

        private final String mKeyword;
        private final String mCity;
        private int mPageSize = 20;
        private int mPageNum = 1;

        public Query(String keyword, String type, String city) {
            mKeyword = keyword;
            mCity = city;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint mCenter;
        private final int mRadius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            mCenter = center;
            mRadius = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
