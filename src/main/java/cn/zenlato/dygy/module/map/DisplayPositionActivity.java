/*
 * Shows a destination passed in through Intent extras as a marker on an AMap map, with an optional
 * address line, and offers a header menu that hands a route to an installed map app or a web map.
 * show() packs latitude, longitude and address into the Intent, and onInit reads them back through
 * initDefault before it builds the map, the marker and the views from those fields. Once location
 * permission is granted, LocationUtil starts, and its success callback fills mCurrentLat,
 * mCurrentLng and mCurrentCity, which the navigation menu later uses as the route's start. The map
 * view is kept alive by forwarding each lifecycle callback to MapView.
 */
package cn.zenlato.dygy.module.map;

import android.Manifest.permission;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.interfaces.OnCommonListener;
import cn.zenlato.dygy.modulars.bases.acs.BaseActivity;
import cn.zenlato.dygy.modulars.other.adapters.PopMenuAdapter;
import cn.zenlato.dygy.util.PopupWindowUtil;
import cn.zenlato.dygy.util.hzhpermission.HzhPermission;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示一个位置的导航界面(目的地)
 * 包括经纬度和地址名称
 */
public class DisplayPositionActivity extends BaseActivity{

    private AMap mAMap;
    private MapView mMapView = null;
    /**
     * Destination point set by addMarker and reused by move(), so the locate button recentres on
     * the marker without rebuilding it.
     */
    private LatLng mLatLng=null;

    // 经纬度
    private double mLat;
    private double mLng;

    /**
     * Destination address from the Intent; when it is null or empty, onInit hides the address
     * TextView.
     */
    private String mAddress;
    private TextView mAddressTv;

    /**
     * Built on the first tap of the header's right button and then reused, so the menu entries
     * reflect which map apps were detected at that first tap.
     */
    private PopupWindow mRightPopupWindowMenu;
    /**
     * Created inside the menu item listener before any navigation call, so openBaiduMap, which is
     * only reached through that listener, finds it set.
     */
    private NavigationUtil mNavigationUtil;

    //当前定位的经纬度
    private String mCurrentLat ;
    /**
     * Current position as text; it is written only by LocationUtil's success callback and stays
     * null until then.
     */
    private String mCurrentLng ;
    /**
     * openBaiduMap treats an empty value here as "no fix yet" and refuses to navigate.
     */
    private String mCurrentCity ;

    //定位
    private LocationUtil mLocationUtil;

    /**
     * Extra keys shared by show() and initDefault; if only one side changes, the values are not
     * found and the defaults in initDefault are used instead.
     */
    private static final String KEY_LATITUDE = "key_latitude";
    private static final String KEY_LONGITUDE = "key_longitude";
    private static final String KEY_ADDRESS= "key_address";

    private HzhPermission mHzhPermission;

    /**
     *
     * @param act
     * @param latitude 纬度
     * @param longitude 经度
     * @param address 地址描述
     */
    public static void show(Activity act,Double latitude,Double longitude, String address) {
        Intent intent = new Intent();
        intent.setClass(act,DisplayPositionActivity.class);
        // A boxed Double is stored as a Serializable extra; a null one makes getDoubleExtra in
        // initDefault return its default.
        intent.putExtra(KEY_LATITUDE,latitude);
        intent.putExtra(KEY_LONGITUDE,longitude);
        intent.putExtra(KEY_ADDRESS,address);
        act.startActivity(intent);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {

        // Must run first: addMarker and the address check below read mLat, mLng and mAddress,
        // which stay 0.0 and null until this fills them.
        initDefault();

        // 标题
        initTitleBar();

        // 文字描述
        mAddressTv= (TextView) findViewById(R.id.ac_display_position_address_tv);

        mMapView = (MapView) findViewById(R.id.ac_display_position_mapview_mv);
        // MapView needs onCreate with the saved state before getMap is used; the overrides below
        // forward onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        mAMap = mMapView.getMap();

        //使用此参数设置地图放大"等级"
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        // The zoom level 17 set above holds when addMarker recentres, because newLatLng changes
        // only the centre.
        UiSettings mSettings = mAMap.getUiSettings();
        mSettings.setZoomControlsEnabled(false);// 隐藏地图缩放按钮
        mSettings.setLogoBottomMargin(-50);//隐藏logo
        mAMap.getUiSettings().setZoomControlsEnabled(false);// 隐藏地图缩放按钮

        //地图Marker覆盖物点击事件监听接口
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Returning true consumes the tap, so the SDK's default marker click handling does
                // not run.
                return true;
            }
        });


        // 定位点
        addMarker();

        // Example: an Intent without an address extra leaves mAddress null and the line hidden; an
        // address "X" is shown as "地址 : X".
        if(TextUtils.isEmpty(mAddress)){
            mAddressTv.setVisibility(View.GONE);
        }else{
            mAddressTv.setVisibility(View.VISIBLE);
            mAddressTv.setText("地址 : "+mAddress);
        }

        // 地图移动到指定位置
        findViewById(R.id.ac_display_position_locationbtn_ll).setOnClickListener(new View.OnClickListener() {//定位
            @Override
            public void onClick(View v) {
                move();
            }
        });

        // 定位，获取当前位置
        mLocationUtil = new LocationUtil(this, new LocationUtil.OnLocationListener() {

            @Override
            public void locationSuccess(AMapLocation aMapLocation, String result) {
                // Only a successful fix stores values; a failure leaves the fields as they were,
                // null if no fix ever arrived.
                if(aMapLocation != null){
                    String city=aMapLocation.getCity();
                    double lat=aMapLocation.getLatitude();
                    double lng=aMapLocation.getLongitude();
                    // Stored as strings because the navigation calls take strings; openBaiduMap
                    // parses them back with Double.parseDouble.
                    mCurrentLat = lat+"";
                    mCurrentLng = lng+"";
                    mCurrentCity = city;
                }
            }

            @Override
            public void locationFail(AMapLocation aMapLocation, String result) {}
        });


        //======= 权限 ========
        mHzhPermission = new HzhPermission();// 初始化
        // Location starts only from the granted callback; on denial nothing starts and the
        // current-position fields stay null. Request code 2 tags this request for the two
        // forwarding callbacks below.
        mHzhPermission.requestPermissions(DisplayPositionActivity.this, new String[] {
                        permission.ACCESS_COARSE_LOCATION,
                        permission.ACCESS_FINE_LOCATION}, 2,
                new HzhPermission.OnHzhPermissionListener() {
                    @Override
                    public void onHzhPermissionGrantedListener(int requestCode, String[] perms) {

                        mLocationUtil.start();

                    }

                    @Override
                    public void onHzhPermissionDenitedListener(int requestCode, String[] perms) {

                    }
                });
    }


    @Override
    public Integer getLayoutId() {
        return R.layout.ac_display_position;
    }

    @Override
    public View getLayoutView() {
        return null;
    }


    @Override
    protected void onDestroy() {
        // The location client is released before the map is destroyed.
        super.onDestroy();// 退出
        if(mLocationUtil != null){
            mLocationUtil.onDestroy();
        }
        //销毁地图
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        //重新绘制加载地图
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        //暂停地图的绘制
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * 权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so HzhPermission can call the granted or denied listener registered
        // in onInit.
        mHzhPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 权限回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mHzhPermission.onActivityResult(requestCode, resultCode, data);
    }




    /**
     * 初始化HeadBar
     */
    private void initTitleBar() {
        // One listener serves both header views and dispatches on the view id; the right button
        // opens the navigation menu anchored to itself.
        final View.OnClickListener OnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.include_common_header_back_iv://返回键
                        finish();
                        break;
                    case R.id.include_common_header_rightbtn_tv:
                        openRightMenu(view);
                        break;
                    default:
                        break;
                }
            }
        };
        // 标题
        TextView titleTxt = (TextView) findViewById(R.id.include_common_header_title_tv);
        titleTxt.setText("当前位置");
        // 导航按钮
        TextView rightTv=findViewById(R.id.include_common_header_rightbtn_tv);
        rightTv.setText("导航");
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(OnClickListener);

        findViewById(R.id.include_common_header_back_iv).setOnClickListener(OnClickListener);
    }


    /**
     * 在地图上添加marker
     */
    private void addMarker() {
        // Uses mLat and mLng from initDefault, which fall back to the defaults there when the
        // extras were absent.
        LatLng mlatloang=new LatLng(mLat, mLng);
        MarkerOptions options = new MarkerOptions();

        options.position(mlatloang);
        // The marker is draggable, but mLatLng below keeps the original point, so the locate
        // button returns to the passed destination and not to a dragged position.
        options.draggable(true);//设置marker可拖动

        //定位图标
        Bitmap bMapTmp;
        bMapTmp = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_select_mark_location);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMapTmp);
        options.icon(des);

        options.setFlat(true);//marker是否贴在地图上
        mAMap.addMarker(options);

        // Recentres without animation; move() later animates to the same point.
        mAMap.moveCamera(CameraUpdateFactory.newLatLng(mlatloang));//移到到那个位置

        mLatLng=mlatloang;
    }


    /*
    地图移动到指定位置
     */
    private void move() {
        // addMarker sets mLatLng in onInit before this click listener can fire, so it is non-null
        // here.
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(mLatLng));
    }

    private void initDefault(){
        Intent intent=getIntent();
        if(null !=intent){
            // When an extra is missing, these fixed coordinates are used; an Intent without an
            // address leaves mAddress null.
            mLat = intent.getDoubleExtra(KEY_LATITUDE,23.014949);
            mLng = intent.getDoubleExtra(KEY_LONGITUDE,113.130736);
            mAddress = intent.getStringExtra(KEY_ADDRESS);
        }
    }


    /**
     * 打开右上角菜单
     * @param anchor
     */
    private void openRightMenu(View anchor) {
        // Example: if only the "baidumap" app is detected, the menu has one entry; if neither app
        // is detected, it has only the web entry. This is decided once, because the window is
        // cached.
        if (mRightPopupWindowMenu == null) {
            List<PopMenuAdapter.PopMenuVo> list = new ArrayList<>();
            OnCommonListener onCommonListener = new OnCommonListener<PopMenuAdapter.PopMenuVo>() {
                @Override
                public void onItemClickListener(View view, int position, String key,
                                                PopMenuAdapter.PopMenuVo popMenuVo) {

                    if(mNavigationUtil==null){
                        mNavigationUtil=new NavigationUtil();
                    }

                    if ("baidumap".equals(key)) {
                        openBaiduMap(true);
                    } else if ("baiduwebmap".equals(key)) {
                        openBaiduMap(false);
                    } else if ("gaodemap".equals(key)) {
                        // The "gaodemap" entry passes the current and destination coordinates
                        // without conversion and does not check for a fix, while the "baidumap"
                        // entries go through openBaiduMap's conversion and its fix check.
                        mNavigationUtil.openGaoDeMap(DisplayPositionActivity.this,mCurrentLat+"",mCurrentLng,"",mLat+"",mLng+"",mAddress);
                    }
                    // The menu is dismissed after every choice, including an unrecognised key.
                    if(mRightPopupWindowMenu!=null){
                        mRightPopupWindowMenu.dismiss();
                    }
                }
            };
            boolean isInstalled=false;
            if(OpenLocalMapUtil.isGdMapInstalled()){//高德地图
                list.add(new PopMenuAdapter.PopMenuVo("高德地图", null, "gaodemap",onCommonListener));
                isInstalled=true;
            }
            if(OpenLocalMapUtil.isBaiduMapInstalled()){
                list.add(new PopMenuAdapter.PopMenuVo("百度地图", null, "baidumap",onCommonListener));
                isInstalled=true;
            }
            // The web entry is offered only when neither app is detected.
            if(!isInstalled){
                list.add(new PopMenuAdapter.PopMenuVo("百度地图网页版", null, "baiduwebmap",onCommonListener));
            }

            mRightPopupWindowMenu = PopupWindowUtil.getInstance().createMenuPopupWindow(this, list);
        }
        mRightPopupWindowMenu.showAsDropDown(anchor);
    }


    /**
     * 当前定位的经纬度和目的地的 经纬要转化为百度坐标系
     * @param isApp 是否转到应用
     */
    private void openBaiduMap(boolean isApp){

        // mCurrentCity is set only in the location success callback, so an empty value means no
        // fix has arrived.
        if(TextUtils.isEmpty(mCurrentCity)){
            showToast("尚未定位成功!");
            return;
        }

        // A parse failure or any navigation failure is printed and shown to the user as a toast.
        try {
            // LngLat takes longitude first; the getters are read back latitude first to match the
            // (lat, lon) order of the navigation calls.
            CoodinateCovertor.LngLat startLngLat = CoodinateCovertor.bd_encrypt(new CoodinateCovertor.LngLat(Double.parseDouble(mCurrentLng),Double.parseDouble(mCurrentLat)));//当前
            CoodinateCovertor.LngLat endLngLat = CoodinateCovertor.bd_encrypt(new CoodinateCovertor.LngLat(mLng,mLat));//目的地

            if(isApp){
                mNavigationUtil.openBaiduMap(this,startLngLat.getLantitude()+"",startLngLat.getLongitude()+"","",endLngLat.getLantitude()+"",endLngLat.getLongitude()+"",mAddress+"",mCurrentCity);
            }else{
                // openBaiduWebMap does not catch its own exceptions, so a failure there reaches
                // this catch and shows the toast; openBaiduMap catches internally and shows
                // nothing.
                mNavigationUtil.openBaiduWebMap(this,startLngLat.getLantitude()+"",startLngLat.getLongitude()+"","",endLngLat.getLantitude()+"",endLngLat.getLongitude()+"",mAddress+"",mCurrentCity);
            }
        } catch (Exception e){
            e.printStackTrace();
            showToast("打开导航失败!");
        }
    }


}
