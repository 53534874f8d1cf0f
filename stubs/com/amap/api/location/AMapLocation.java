// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): a device fix plus an error
// code (0 = success) and, when asked for, the province, city and district of the nearest district centre.
// Fields this stand-in has no source for (street, codes, indoor data) stay null.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int mErrorCode;
    private String mErrorInfo = "";
    private int mLocationType;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mAddress;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    void setError(int errorCode, String errorInfo) {
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    void setLocationType(int locationType) {
        mLocationType = locationType;
    }

    void setAddress(String province, String city, String district, String address) {
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mAddress = address;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    /** 1 for a GPS fix, 5 for a network fix, 0 when locating failed. */
    public int getLocationType() {
        return mLocationType;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCountry() {
        return null;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getStreet() {
        return null;
    }

    public String getStreetNum() {
        return null;
    }

    public String getCityCode() {
        return null;
    }

    public String getAdCode() {
        return null;
    }

    public String getAoiName() {
        return null;
    }

    public String getBuildingId() {
        return null;
    }

    public String getFloor() {
        return null;
    }

    /** -1: unknown. */
    public int getGpsAccuracyStatus() {
        return -1;
    }
}
