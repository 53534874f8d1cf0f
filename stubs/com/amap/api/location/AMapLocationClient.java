// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient): location is a device,
// so the client reports the fix Android's LocationManager has (the newer of the GPS and network last
// known locations) on the main looper, again every interval until stopped. No fix, or no permission,
// gives a non-zero error code. Its address names the district whose centre is nearest the fix, from the
// district list the backend stand-in files events by (/standin/backend/districts.json).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads only the last known GPS and network fixes, so unlike AMap it never asks the device for a
 * fresh fix. Each run calls the listeners on a copy of the list, so one may unregister during its
 * callback, then reposts itself after the option's current interval until stopped. Every client
 * shares one district list, parsed on first use.
 */
public class AMapLocationClient {

    private static final int ERROR_NO_FIX = 4;
    private static final int ERROR_NO_PERMISSION = 12;

    private static JsonObject sDistricts;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> mListeners = new ArrayList<>();
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) return;
            AMapLocation location = locate();
            for (AMapLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onLocationChanged(location);
            }
            if (mStarted) {
                mHandler.postDelayed(this, mOption.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) mListeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        mListeners.remove(listener);
    }

    public void startLocation() {
        if (mStarted) return;
        mStarted = true;
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onDestroy() {
        stopLocation();
        mListeners.clear();
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location gps;
        Location network;
        try {
            gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            AMapLocation failed = new AMapLocation("");
            failed.setError(ERROR_NO_PERMISSION, "no location permission: " + e.getMessage());
            return failed;
        }
        Location fix = gps;
        if (fix == null || (network != null && network.getTime() > fix.getTime())) {
            fix = network;
        }
        if (fix == null) {
            AMapLocation failed = new AMapLocation("");
            failed.setError(ERROR_NO_FIX, "no GPS or network fix");
            return failed;
        }
        AMapLocation location = new AMapLocation(fix);
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 1 : 5);
        if (mOption.isNeedAddress()) {
            nameDistrict(location);
        }
        return location;
    }

    /** Province, city (a municipality's own name) and district of the nearest district centre. */
    private static void nameDistrict(AMapLocation location) {
        LatLng at = new LatLng(location.getLatitude(), location.getLongitude());
        float best = Float.MAX_VALUE;
        for (JsonElement province : districts().getAsJsonArray("districts")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("districts")) {
                for (JsonElement district : city.getAsJsonObject().getAsJsonArray("districts")) {
                    String[] centre = district.getAsJsonObject().get("center").getAsString().split(",");
                    float metres = AMapUtils.calculateLineDistance(at,
                            new LatLng(Double.parseDouble(centre[1]), Double.parseDouble(centre[0])));
                    if (metres < best) {
                        best = metres;
                        String p = name(province);
                        String c = p.endsWith("市") ? p : name(city);
                        String d = name(district);
                        location.setAddress(p, c, d, p + (c.equals(p) ? "" : c) + d);
                    }
                }
            }
        }
    }

    private static String name(JsonElement area) {
        return area.getAsJsonObject().get("name").getAsString();
    }

    private static synchronized JsonObject districts() {
        if (sDistricts == null) {
            sDistricts = new JsonParser().parse(new InputStreamReader(
                    AMapLocationClient.class.getResourceAsStream("/standin/backend/districts.json"),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        }
        return sDistricts;
    }
}
