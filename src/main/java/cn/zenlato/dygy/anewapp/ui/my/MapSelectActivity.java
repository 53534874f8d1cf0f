/*
 * Lets the user pick a location on an AMap map and returns it to the caller as a MapAddress. On
 * start a device location fix is requested; each fix, and each pan the user makes, runs a reverse
 * geocode of the map centre. That geocode becomes the first list entry, and a nearby POI search
 * then fills the rest of the list. The isAutoMove flag is cleared by map touches and set before
 * every camera move made in code, and it decides whether a finished camera move starts a new
 * lookup. Tapping a row selects it and pans to it; confirm returns the selected row.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.app.BaseActivity;
import cn.zenlato.dygy.anewapp.model.MapAddress;
import cn.zenlato.dygy.anewapp.ui.adapter.IOnListClickListener;
import cn.zenlato.dygy.anewapp.ui.adapter.MapAddressListadapter;
import cn.zenlato.dygy.anewapp.ui.adapter.OnListClickListener;
import cn.zenlato.dygy.anewapp.utils.DisplayUtils;
import cn.zenlato.dygy.anewapp.utils.LocationHelper;
import cn.zenlato.dygy.anewapp.utils.ToastMaster;
import cn.zenlato.dygy.anewapp.widget.DividerItemDecoration;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;

public class MapSelectActivity extends BaseActivity {

    /**
     * Request code for AddressSearchActivity; its result is handled in onActivityResult.
     */
    private static final int REQUEST_CODE_SEARCH = 1;

    private MapView mMapView;
    private ImageView ivMarker;
    private ImageView ivLocate;
    private ImageView ivSearch;
    private TextView tvConfirm;
    private RecyclerView rvAddressList;

    private AMap mAMap;
    private LocationHelper mLocationHelper;
    private TranslateAnimation mAnimation;
    private GeocodeSearch mGeocodeSearch;
    /**
     * Backing list shared with mAddressAdapter; it is cleared and refilled in place by the geocode
     * and POI callbacks, so the adapter must be notified after each change.
     */
    private List<MapAddress> mAddressList;
    private PoiSearch mPoiSearch;
    private MapAddressListadapter mAddressAdapter;

    private String mCityName;
    /**
     * Address of the current map centre from the reverse geocode, or the address picked in search;
     * null while a geocode lookup is pending.
     */
    private MapAddress mLocationAddress;
    /**
     * True while the camera is being moved by code. The map touch listener sets it to false so the
     * next finished camera move is treated as user-driven.
     */
    private boolean isAutoMove = true;

    /**
     * Keeps a single selection: only the tapped row is marked selected, and the map then pans to
     * its coordinates.
     */
    private IOnListClickListener mListClick = new OnListClickListener() {
        @Override
        public void onItemClick(int position) {
            for (int i = 0; i < mAddressList.size(); i++) {
                mAddressList.get(i).setSelect(i == position);
            }

            mAddressAdapter.notifyDataSetChanged();

            MapAddress address = mAddressList.get(position);
            double lng = address.getLongitude();
            double lat = address.getLatitude();
            LatLng latlng = new LatLng(lat, lng);
            // A code-driven pan, so the camera listener does not start a new lookup and the list
            // keeps this selection.
            isAutoMove = true;
            mAMap.animateCamera(CameraUpdateFactory.changeLatLng(latlng));
        }
    };

    private AMap.OnMarkerClickListener mMarkerClick = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Returning true marks the click as handled, so the map applies no default marker
            // behaviour.
            return true;
        }
    };

    private AMap.OnCameraChangeListener mCameraChange = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {

        }

        @Override
        public void onCameraChangeFinish(CameraPosition cameraPosition) {
            // Only camera moves caused by the user's touch trigger a new lookup
            if (isAutoMove) {
                return;
            }

            // Re-arms the flag so the next settle counts as user-driven only after a new touch.
            isAutoMove = true;

            LatLng target = cameraPosition.target;

            // Plays the drop-in animation on the centre pin to show that a new point was picked.
            ivMarker.startAnimation(mAnimation);

            getLocationInfo(target);
        }
    };

    private AMap.OnMapTouchListener mMapTouch = new AMap.OnMapTouchListener() {
        @Override
        public void onTouch(MotionEvent motionEvent) {
            // Any down, move or up event marks the next camera settle as caused by the user.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_DOWN:
                    isAutoMove = false;
                    break;
            }
        }
    };

    private LocationHelper.OnLocationListener mLocation = new LocationHelper.OnLocationListener() {
        @Override
        public void onSuccess(AMapLocation aMapLocation) {
            // A null fix is handled like onError: a failure toast, and the progress dialog is
            // hidden.
            if (aMapLocation != null) {
                // One fix is enough, so updates stop. The search and confirm buttons, disabled in
                // initView, become usable now that a city name is known.
                mLocationHelper.stopLocation();
                ivSearch.setEnabled(true);
                tvConfirm.setEnabled(true);

                mCityName = aMapLocation.getCity();
                double lat = aMapLocation.getLatitude();
                double lng = aMapLocation.getLongitude();
                LatLng latLng = new LatLng(lat, lng);
                isAutoMove = true;
                // Jumps without animation to zoom level 17 on the fix; isAutoMove is set first, so
                // this move does not start a second lookup.
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));

                // Removes earlier overlays so that only one current-location marker stays on the
                // map.
                mAMap.clear();

                mAMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location_current)))
                        .position(latLng)
                        .draggable(true)
                        .visible(true)
                        .setFlat(true));

                getLocationInfo(latLng);
            } else {
                ToastMaster.toast("定位失败，请重试");
                hideProgress();
            }
        }

        @Override
        public void onError() {
            ToastMaster.toast("定位失败，请重试");
            hideProgress();
        }
    };

    /**
     * First stage of the lookup chain. It clears the list, stores the geocoded centre as
     * mLocationAddress and starts the POI search around the same point, which finishes the chain.
     */
    private GeocodeSearch.OnGeocodeSearchListener mGeocode = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            mAddressList.clear();
            mAddressAdapter.notifyDataSetChanged();

            // Success needs code 1000, a non-null result, a non-null address and a non-null query;
            // every other case falls through to the failure toast and an empty list.
            if (1000 == rCode && result != null) {
                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();

                if (regeocodeAddress != null) {
                    RegeocodeQuery query = result.getRegeocodeQuery();

                    if (query != null) {
                        LatLonPoint point = query.getPoint();
                        double lng = point.getLongitude();
                        double lat = point.getLatitude();
                        mLocationAddress = MapAddress.create(regeocodeAddress, lng, lat);

                        getAddressList(point);
                        // The progress dialog stays visible here, because getAddressList shows it
                        // again and onPoiSearched hides it.
                        return;
                    }
                }
            }

            mAddressAdapter.notifyDataSetChanged();
            ToastMaster.toast("获取地址信息失败，请重新选择位置");
            hideProgress();
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {
            hideProgress();
        }
    };

    /**
     * Rebuilds the list with the geocoded centre, when there is one, as the first row, followed by
     * each returned POI that has coordinates; POIs without a point are skipped.
     */
    private PoiSearch.OnPoiSearchListener mSearch = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            mAddressList.clear();

            if (mLocationAddress != null) {
                mAddressList.add(mLocationAddress);
            }

            // A failed search still leaves the centre address in the list, so the user can confirm
            // it.
            if (1000 == rCode && poiResult != null) {
                ArrayList<PoiItem> pois = poiResult.getPois();

                if (pois != null && !pois.isEmpty()) {
                    for (PoiItem item : pois) {
                        LatLonPoint point = item.getLatLonPoint();

                        if (point != null) {
                            double lng = point.getLongitude();
                            double lat = point.getLatitude();
                            MapAddress address = MapAddress.create(item, lng, lat);
                            mAddressList.add(address);
                        }
                    }
                }
            } else {
                ToastMaster.toast("获取周边信息失败，请重新选择位置");
            }

            mAddressAdapter.notifyDataSetChanged();
            hideProgress();
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int rCode) {
            hideProgress();
        }
    };

    private View.OnClickListener mClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_toolbar_back:
                    onBackPressed();
                    break;
                case R.id.iv_search:
                    AddressSearchActivity.show(MapSelectActivity.this, REQUEST_CODE_SEARCH, mCityName);
                    break;
                case R.id.tv_confirm:
                    // Returns the first selected row under "key_return_data" and closes the
                    // screen; if no row is selected, the click does nothing.
                    for (MapAddress item : mAddressList) {
                        if (item.isSelect()) {
                            Intent data = new Intent();
                            data.putExtra("key_return_data", item);
                            setResult(RESULT_OK, data);
                            finish();
                            return;
                        }
                    }
                    break;
                case R.id.iv_locate:
                    // Also runs through performClick in initView; the result arrives in mLocation.
                    showProgress("定位中...");
                    mLocationHelper.startLocation();
                    break;
            }
        }
    };

    /**
     * Starts this screen for a result; the picked MapAddress comes back in the "key_return_data"
     * extra.
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, MapSelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive the activity lifecycle calls so that its rendering and
        // resources follow the activity.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Releases the location helper together with the map view.
        mLocationHelper.destroyLocation();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCH:
                    if (data != null) {
                        // Uses the address picked in search as the centre row directly, with no
                        // reverse geocode: the camera moves in code and only the POI search runs,
                        // so the picked address becomes the first list entry.
                        MapAddress address = data.getParcelableExtra("key_return_data");
                        if (address != null) {
                            mLocationAddress = address;
                            double lat = mLocationAddress.getLatitude();
                            double lng = mLocationAddress.getLongitude();
                            LatLng latLng = new LatLng(lat, lng);
                            isAutoMove = true;
                            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                            getAddressList(new LatLonPoint(lat, lng));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_map_select;
    }

    @Override
    protected void initData() {
        super.initData();

        mLocationHelper = new LocationHelper(this);
        mLocationHelper.setOnLocationListener(mLocation);

        mGeocodeSearch = new GeocodeSearch(this);
        mGeocodeSearch.setOnGeocodeSearchListener(mGeocode);

        // The query has an empty keyword, type and city; the search area is given only by the
        // bound that getAddressList sets before each search.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        mPoiSearch = new PoiSearch(this, query);
        mPoiSearch.setOnPoiSearchListener(mSearch);

        mAddressList = new ArrayList<>();

        mAddressAdapter = new MapAddressListadapter(this, mAddressList);
        mAddressAdapter.setListClick(mListClick);

        // Example: the pin starts 25 dp above its resting spot and falls into place over 1000 ms
        // with an overshoot bounce, played once.
        int height = DisplayUtils.dip2px(25);
        mAnimation = new TranslateAnimation(0, 0, -height, 0);
        mAnimation.setInterpolator(new OvershootInterpolator());
        mAnimation.setDuration(1000);
        mAnimation.setRepeatCount(0);
        mAnimation.setRepeatMode(Animation.REVERSE);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initToolbar();

        mMapView = (MapView) findViewById(R.id.mapview);
        ivMarker = (ImageView) findViewById(R.id.iv_marker);
        ivLocate = (ImageView) findViewById(R.id.iv_locate);
        rvAddressList = (RecyclerView) findViewById(R.id.rv_address_list);

        // Passes the saved state to the map view before the map object is obtained from it.
        mMapView.onCreate(savedInstanceState);

        ivLocate.setOnClickListener(mClick);

        rvAddressList.setLayoutManager(new LinearLayoutManager(this));
        rvAddressList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.color.color_F1F1F1));
        rvAddressList.setAdapter(mAddressAdapter);

        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.setOnMarkerClickListener(mMarkerClick);
            mAMap.setOnCameraChangeListener(mCameraChange);
            mAMap.setOnMapTouchListener(mMapTouch);

            UiSettings uiSettings = mAMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            // A negative margin moves the map logo down past the bottom edge of the view.
            uiSettings.setLogoBottomMargin(-50);

            mAMap.getUiSettings().setZoomControlsEnabled(false);
        }

        // Starts locating as soon as the screen opens.
        ivLocate.performClick();

        // ivSearch and tvConfirm are looked up in initToolbar, which therefore has to run first.
        // They stay disabled until a location fix arrives in mLocation.onSuccess.
        ivSearch.setEnabled(false);
        tvConfirm.setEnabled(false);
    }

    private void initToolbar() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_toolbar_back);
        ivSearch = (ImageView) findViewById(R.id.iv_search);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        ivBack.setOnClickListener(mClick);
        ivSearch.setOnClickListener(mClick);
        tvConfirm.setOnClickListener(mClick);
    }

    /**
     * Shows progress, drops the stale centre address and starts an asynchronous reverse geocode
     * within 200 m of the point, using AMap coordinates; the result arrives in mGeocode.
     */
    private void getLocationInfo(LatLng latlng) {
        showProgress("加载中...");
        mLocationAddress = null;

        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latlng.latitude, latlng.longitude), 200, GeocodeSearch.AMAP);
        mGeocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Searches POIs within a 1000 m radius of the point, reusing the single PoiSearch; results
     * arrive in mSearch.
     */
    private void getAddressList(LatLonPoint point) {
        showProgress("加载中...");

        mPoiSearch.setBound(new PoiSearch.SearchBound(point, 1000));
        mPoiSearch.searchPOIAsyn();
    }

}
