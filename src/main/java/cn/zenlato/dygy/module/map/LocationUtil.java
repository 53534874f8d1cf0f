/*
 * Wraps the AMap location client so a caller receives a position fix through a two-method
 * callback. The constructor builds one AMapLocationListener that formats every result with
 * dealLocationResult and routes it to locationSuccess or locationFail. start() builds a fresh
 * client with that listener and the default options and begins locating, and the listener stops
 * the client itself after the first successful fix. Client creation, starting and stopping run
 * under mObjLock, and onDestroy unregisters the listener and destroys the client.
 */
package cn.zenlato.dygy.module.map;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *定位
 */
public class LocationUtil {
	private Context mContext;
	private final String TAG = "LocationUtil";

	private OnLocationListener mOnLocationListener;
	//声明定位回调监听器
	public AMapLocationListener mLocationListener;
	//声明AMapLocationClient类对象
	private AMapLocationClient mLocationClient = null;
	//声明AMapLocationClientOption对象
	private AMapLocationClientOption mLocationOption = null;
	//标示用在声明AMapLocationClientOption对象以及AMapLocationClient对象包括声明其对象的操作（赋值/修改参数/启动/销毁等）
	private Object mObjLock = new Object();

	/**
	 * Reused across results: it is cleared at the start of each dealLocationResult call, and each
	 * result is handed out as a separate String from toString.
	 */
	private StringBuffer mStringBuffer;
	private SimpleDateFormat mSimpleDateFormat;

	public LocationUtil(Context context, OnLocationListener onLocationListener){
		mLocationListener = new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				// The text is built before the null check because dealLocationResult handles null
				// itself with a fixed failure message.
				String result = dealLocationResult(aMapLocation);
				if (null != aMapLocation) {
					//可在其中解析amapLocation获取相应内容。
					if (aMapLocation.getErrorCode() == 0) {
						// Stopping here also destroys the client, so the first successful fix is
						// the only one delivered; another fix needs start() again, which creates a
						// new client.
						stop();
						//定位成功回调信息，设置相关消息
						if(mOnLocationListener != null){
							mOnLocationListener.locationSuccess(aMapLocation,result);
						}else{
							Log.e(TAG,result);
						}
					} else {
						//显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
						Log.e("AmapError", "location Error, ErrCode:"
								+ aMapLocation.getErrorCode() + ", errInfo:"
								+ aMapLocation.getErrorInfo());
						// A nonzero error code still passes the non-null location to locationFail,
						// so the caller can read its code and info.
						if(mOnLocationListener != null){
							mOnLocationListener.locationFail(aMapLocation,result);
						}else{
							Log.e(TAG,result);
						}
					}
				} else {
					// A null location reaches locationFail as null, together with the text
					// "定位失败!".
					if(mOnLocationListener != null){
						mOnLocationListener.locationFail(aMapLocation,result);
					}else{
						Log.e(TAG,result);
					}
				}

			}
		};
		// The listener may be null; each callback then logs the formatted text under TAG instead.
		setOnLocationListener(onLocationListener);

		this.mContext = context;
	}


	/**
	 * Builds a multi-line diagnostic string from the time, error code and info, location type with
	 * its description, coordinates, accuracy and address parts; for a null location, the whole
	 * text is "定位失败!".
	 */
	private String dealLocationResult(AMapLocation location){
		if(null == mStringBuffer){
			mStringBuffer = new StringBuffer();
		}else{
			mStringBuffer.delete(0,mStringBuffer.length());
		}

		if (null == location) {
			mStringBuffer.append("定位失败!");
			return mStringBuffer.toString();
		}

		if(null == mSimpleDateFormat){
			mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}

		// The time is formatted inside a try, so a failure drops only the time line and the
		// remaining lines are still appended.
		try {
			Date date = new Date(location.getTime());
			mStringBuffer.append("time : " + mSimpleDateFormat.format(date));
		} catch (Exception e){
			e.printStackTrace();
		}

		mStringBuffer.append("\nlocation Error, ErrCode : " + location.getErrorCode());
		mStringBuffer.append("\nerrInfo : " + location.getErrorInfo());//errInfo是错误信息，详见错误码表。
		mStringBuffer.append("\nLocationType : " + location.getLocationType() + " " + getLocationTypeDescrition(location.getLocationType()));//定位类型
		mStringBuffer.append("\nLatitude : " + location.getLatitude());//获取纬度
		mStringBuffer.append("\nLongitude : " + location.getLongitude());//获取经度
		mStringBuffer.append("\nAccuracy : " + location.getAccuracy());//获取精度信息
		mStringBuffer.append("\nAddress : " + location.getAddress());//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
		mStringBuffer.append("\nCountry : " + location.getCountry());//国家信息
		mStringBuffer.append("\nProvince : " + location.getProvince());//省信息
		mStringBuffer.append("\nCity : " + location.getCity());//城市信息
		mStringBuffer.append("\nDistrict : " + location.getDistrict());//城区信息
		mStringBuffer.append("\nStreet : " + location.getStreet());//街道信息
		mStringBuffer.append("\nStreetNum : " + location.getStreetNum());//街道门牌号信息
		mStringBuffer.append("\nCityCode : " + location.getCityCode());//城市编码
		mStringBuffer.append("\nAdCode : " + location.getAdCode());//地区编码
		mStringBuffer.append("\nAoiName : " + location.getAoiName());//获取当前定位点的AOI信息
		mStringBuffer.append("\nBuildingId : " + location.getBuildingId());//获取当前室内定位的建筑物Id
		mStringBuffer.append("\nFloor : " + location.getFloor());//获取当前室内定位的楼层
		mStringBuffer.append("\nGpsAccuracyStatus : " + location.getGpsAccuracyStatus());//GPS的当前状态


		return mStringBuffer.toString();
	}



	/**
	 * A null context leaves mLocationClient unset, so start() then does nothing.
	 */
	private void initLocationClient(Context context){
		if(context == null){
			return;
		}

		synchronized (mObjLock) {
			//初始化定位
			stop();
			mLocationClient = new AMapLocationClient(context);
			// Registration needs the new client, so it comes after construction.
			registerLocationListener(mLocationListener);
			//设置定位参数
			mLocationClient.setLocationOption(getAMapLocationClientOptionDefault());
		}
	}

	// 开始定位
	public void start(){
		// Each call rebuilds the client, so calling start() after a successful fix, which
		// destroyed the old client, begins a new request.
		initLocationClient(mContext);
		System.out.println("dbg mLocationUtil.start startstartstart"+(mLocationClient != null && mLocationClient.isStarted()));
		synchronized (mObjLock){
			// A client fresh from initLocationClient is not yet started, so this normally starts
			// it; the check prevents a second start.
			if(mLocationClient!=null&& !mLocationClient.isStarted()){
				System.out.println("dbg mLocationUtil.start ");
				mLocationClient.startLocation();
			}

		}
	}

	// 停止定位
	public void stop(){
		synchronized (mObjLock){
			// Only a started client is stopped and destroyed; on an idle or missing client, this
			// does nothing.
			if(mLocationClient!=null&&mLocationClient.isStarted()){
				System.out.println("mLocationUtil.start stop");
				mLocationClient.stopLocation();
				mLocationClient.onDestroy();
			}
		}
	}

	//销毁定位
	public void onDestroy(){
		// Both steps are skipped for a listener or client that is null, for example when start()
		// was never called.
		unRegisterLocationListener(mLocationListener);
		if(mLocationClient != null){
			mLocationClient.onDestroy();
		}
	}

	public void setOnLocationListener(OnLocationListener onLocationListener){
		this.mOnLocationListener = onLocationListener;
	}

	public interface OnLocationListener {
		void locationSuccess(AMapLocation aMapLocation, String result);
		void locationFail(AMapLocation aMapLocation, String result);
	}

	//注册定位监听
	public void registerLocationListener(AMapLocationListener locationListener){
		if(locationListener!= null && mLocationClient!= null ){
			mLocationClient.setLocationListener(locationListener);
		}
	}

	//取消注册定位监听
	public void unRegisterLocationListener(AMapLocationListener locationListener){
		if(locationListener!= null && mLocationClient!= null) {
			mLocationClient.unRegisterLocationListener(locationListener);
		}
	}


	/**
	 * Requires a client, which means start() was called earlier, because mLocationClient is used
	 * without a check. Returns false only for a null option. The stored option is also what later
	 * start() calls apply, since the default builder fills mLocationOption only when it is null.
	 */
	public boolean setLocationClientOption(AMapLocationClientOption aMapLocationClientOption){
		if(aMapLocationClientOption != null){
			stop();
			mLocationOption = aMapLocationClientOption;

			mLocationClient.setLocationOption(aMapLocationClientOption);
			return true;
		}

		return false;
	}

	public AMapLocationClientOption getAMapLocationClientOption(){
		return mLocationOption;
	}

	private AMapLocationClientOption getAMapLocationClientOptionDefault(){
		// Built only once; later calls return the stored option, including one stored by
		// setLocationClientOption.
		if(mLocationOption == null){
			//初始化AMapLocationClientOption对象
			mLocationOption = new AMapLocationClientOption();

			//设置定位模式为高精度模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

			//设置是否返回逆地理地址信息
			mLocationOption.setNeedAddress(true);

			//设置是否等待设备wifi刷新
			mLocationOption.setWifiActiveScan(false);

			//允许模拟位置
			mLocationOption.setMockEnable(true);

			//不使用缓存定位
			mLocationOption.setLocationCacheEnable(false);
		}

		return mLocationOption;
	}


	//获取定位类型的描述
	public String getLocationTypeDescrition(int type){
		String locationType = "";
		// Example: type 5 gives "Wifi定位结果", while type 3 or 7 falls through to "未知".
		switch(type){
			case 1:
				locationType = "GPS定位结果";
				break;
			case 2:
				locationType = "前次定位结果";
				break;
			case 4:
				locationType = "缓存定位结果";
				break;
			case 5:
				locationType = "Wifi定位结果";
				break;
			case 6:
				locationType = "基站定位结果";
				break;
			case 8:
				locationType = "离线定位结果";
				break;
			case 0:
				locationType = "定位失败";
				break;
			default:
				locationType = "未知";
				break;
		}
		return locationType;
	}

}
