// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): how the client
// locates. Only the interval and need-address settings change what this stand-in does.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private long mInterval = 2000;
    private boolean mNeedAddress;

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public long getInterval() {
        return mInterval;
    }

    public void setNeedAddress(boolean needAddress) {
        mNeedAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return mNeedAddress;
    }

    // GPS and network fixes are both read in every mode.
    public void setLocationMode(AMapLocationMode mode) {
    }

    // No Wi-Fi scan, mock check or fix cache here.
    public void setWifiActiveScan(boolean wifiActiveScan) {
    }

    public void setMockEnable(boolean mockEnable) {
    }

    public void setLocationCacheEnable(boolean locationCacheEnable) {
    }
}
