/*
 * Robolectric tests drive the home screen of NewMainActivity against a backend that TestBackend
 * starts before each test and stops after it. setUp grants the location permissions and stores an
 * organization through EventJobsTest's helpers. It releases two events for tomorrow, one at
 * EventJobsTest.CHANCHENG and one at the West Lake coordinate, and sets a last-known GPS fix
 * beside the second so that locating resolves to its city. Each test opens the activity and polls
 * with TestBackend.await until the location label, the event list or the city-switch dialog (found
 * by switchOffer) reaches the asserted state.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.next;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.open;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.release;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.row;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.model.AMapLocationInfo;
import cn.zenlato.dygy.anewapp.ui.NewMainActivity;
import cn.zenlato.dygy.anewapp.ui.my.QuickLoginActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home page: the chosen city's events, locating and the offer to switch city, the banner, the top tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Id that release returns for the West Lake event; the banner test expects the detail screen
     * to be opened with exactly this id.
     */
    private String westLake;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The organization is stored on EventJobsTest.org ahead of the two release calls below,
        // which are EventJobsTest's static helpers.
        EventJobsTest.org = EventJobsTest.organization();
        // Start time in epoch seconds, one EventJobsTest.DAY after now: a clock of
        // 1,700,000,000,123 ms gives 1,700,000,000 plus DAY, so the event is still open to
        // joining.
        long tomorrow = System.currentTimeMillis() / 1000 + EventJobsTest.DAY;
        release("submit", null, "海滩清洁", "2", EventJobsTest.CHANCHENG, tomorrow, 60);
        // The coordinate string is longitude first, then latitude.
        westLake = release("submit", null, "西湖护绿", "2", "120.147376,30.272934", tomorrow, 60);
        // the device is by the West Lake
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // 30.2592 N, 120.1514 E lies about 1.5 km from the event's 30.272934 N, 120.147376 E, so
        // the located city and the event's city match.
        here.setLatitude(30.2592);
        here.setLongitude(120.1514);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * ShadowDialog.getShownDialogs also keeps dialogs already dismissed, so only one still showing
     * counts; returns null while no AlertDialog is up, which keeps await polling.
     */
    private static AlertDialog switchOffer() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void locatingShowsTheLocatedCitysEventsEachOnce() throws Exception {
        NewMainActivity main = open(NewMainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rv_event_list);
        // the first page under no city and the located city's first page are both asked for at the start
        assertTrue(TestBackend.await(() -> "杭州市".equals(text(main, R.id.tv_location))
                && list.getAdapter().getItemCount() == 1 && text(row(list, 0), R.id.tv_title).endsWith("西湖护绿")));
        // After the wait the main looper is drained so any late reply to the second page request
        // gets handled; a count still at 1 shows the same event was not added twice.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void locatingInAnotherCityOffersToSwitchToIt() throws Exception {
        // A saved selection in another city makes the located city differ from it, which is the
        // case that brings up the switch offer.
        AMapLocationInfo foshan = AMapLocationInfo.createCity();
        foshan.setName("佛山市");
        foshan.setCenter("113.122717,23.028762");
        PrefUtils.saveSelectedLocation(foshan);
        NewMainActivity main = open(NewMainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rv_event_list);
        assertTrue(TestBackend.await(() -> switchOffer() != null && list.getAdapter().getItemCount() == 1));
        // Before switching, the single row is the event released at EventJobsTest.CHANCHENG,
        // looked up by its title.
        row(list, "海滩清洁");
        assertEquals("定位到您在 杭州市", text(switchOffer().getWindow().getDecorView(), R.id.alertTitle));
        switchOffer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // 切换
        assertTrue(TestBackend.await(() -> text(row(list, 0), R.id.tv_title).endsWith("西湖护绿")));
        assertEquals("杭州市", text(main, R.id.tv_location));
        assertEquals(1, list.getAdapter().getItemCount());
        // The choice is persisted as the tag "city|" followed by the city name.
        assertEquals("city|杭州市", PrefUtils.getSelectedTag());
    }

    @Test
    public void theBannerOpensARecruitingEventAndTheTabsOpenTheirScreens() throws Exception {
        NewMainActivity main = open(NewMainActivity.class, new Intent());
        // The click sits inside the polled block because the banner may still be empty; await
        // repeats it until an activity start has been recorded.
        assertTrue(TestBackend.await(() -> {
            main.findViewById(R.id.iv_picture).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        }));
        assertEquals(westLake, next(main, EventDetailActivity.class).getStringExtra("key_event_id"));

        RecyclerView tabs = main.findViewById(R.id.rv_top_tab_list);
        row(tabs, 0).performClick();
        next(main, EventListActivity.class);
        // setUp logs nobody in, so the second tab routes to QuickLoginActivity instead of its own
        // screen.
        row(tabs, 1).performClick();   // needs a login
        next(main, QuickLoginActivity.class);
    }
}
