/*
 * Wraps an AMap location client that is set to high accuracy with address lookup. Callers set an
 * interval and a listener, then start and stop it. One internal AMapLocationListener receives
 * every result and decides between the caller's onSuccess and onError. destroyLocation unregisters
 * that listener and then destroys the client.
 */
package cn.zenlato.dygy.anewapp.utils;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 定位
 * Each fix with error code 0 goes to onSuccess, and locating goes on every interval until the caller
 * stops it. A failed fix stops locating and calls onError once.
 */
public class LocationHelper {

    private final String TAG = "LocationHelper";

    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnLocationListener mOnLocationListener;

    /**
     * Only error code 0 counts as success. Any other code, or a null location, takes the failure
     * branch, and a null location is not logged. The caller's listener is read on every callback,
     * so one set after startLocation still gets later fixes.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                if (mOnLocationListener != null) {
                    mOnLocationListener.onSuccess(aMapLocation);
                }
            } else {
                if (aMapLocation != null) {
                    Log.e(TAG, "location Error, ErrCode:" + aMapLocation.getErrorCode()
                            + ", errInfo:" + aMapLocation.getErrorInfo());
                }
                // The client is stopped before onError runs, so a caller that restarts locating
                // from onError is not stopped again straight afterwards.
                stopLocation();
                if (mOnLocationListener != null) {
                    mOnLocationListener.onError();
                }
            }
        }
    };

    public LocationHelper(Context context) {
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();
        //高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //返回地址信息, 调用方需要城市名
        mLocationOption.setNeedAddress(true);
        // The option object is kept in a field because setInterval changes this same object and
        // passes it to the client again.
        mLocationClient.setLocationOption(mLocationOption);
    }

    //定位间隔, 毫秒
    public void setInterval(long interval) {
        mLocationOption.setInterval(interval);
        mLocationClient.setLocationOption(mLocationOption);
    }

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        mOnLocationListener = onLocationListener;
    }

    //开始定位
    public void startLocation() {
        mLocationClient.startLocation();
    }

    //停止定位
    public void stopLocation() {
        mLocationClient.stopLocation();
    }

    //销毁定位
    public void destroyLocation() {
        // The listener is unregistered first, so the client holds no reference to it when it is
        // destroyed.
        mLocationClient.unRegisterLocationListener(mLocationListener);
        mLocationClient.onDestroy();
    }

    /**
     * onSuccess can fire on every interval for as long as locating runs.
     */
    public interface OnLocationListener {
        void onSuccess(AMapLocation aMapLocation);

        void onError();
    }
}
