/*
 * Checks LocationHelper against Robolectric's LocationManager. Fixes and errors are collected
 * through the listener set in setUp. The main looper's clock is advanced to drive the 5000 ms
 * interval.
 */
package cn.zenlato.dygy.anewapp.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    private final List<AMapLocation> mFixes = new ArrayList<>();
    private int mErrors;
    private LocationManager mLocationManager;
    private LocationHelper mHelper;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        mLocationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        mHelper = new LocationHelper(app);
        // With this interval, idling 5000 ms produces exactly one more report.
        mHelper.setInterval(5000);
        mHelper.setOnLocationListener(new LocationHelper.OnLocationListener() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                mFixes.add(aMapLocation);
            }

            @Override
            public void onError() {
                mErrors++;
            }
        });
    }

    private void setFix(String provider, double lat, double lng, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(time);
        shadowOf(mLocationManager).setLastKnownLocation(provider, location);
    }

    @Test
    public void reportsTheNewerDeviceFixWithItsCityUntilStopped() {
        setFix(LocationManager.GPS_PROVIDER, 30.2595, 120.1515, 1000);
        // The network fix has the later time (2000 against 1000), so it is the one expected, with
        // its Shanghai city.
        setFix(LocationManager.NETWORK_PROVIDER, 31.2318, 121.4727, 2000);

        mHelper.startLocation();
        // Idling without advancing time delivers only the first report.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, mFixes.size());
        assertEquals(31.2318, mFixes.get(0).getLatitude(), 1e-9);
        assertEquals("上海市", mFixes.get(0).getCity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(2, mFixes.size());
        mHelper.stopLocation();
        // After stopLocation, 20000 ms more (four intervals) must add nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
        assertEquals(2, mFixes.size());
        assertEquals(0, mErrors);
    }

    @Test
    public void withoutAFixReportsOneErrorAndStops() {
        mHelper.startLocation();
        // With no last-known fix, 20000 ms yields a single error, so the helper stops after the
        // first failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20000));
        assertEquals(0, mFixes.size());
        assertEquals(1, mErrors);
    }
}
