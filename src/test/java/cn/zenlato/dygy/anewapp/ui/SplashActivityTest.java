/*
 * Robolectric tests for the start flow: SplashActivity checks permissions and the app version
 * against BackendStandIn, then opens the volunteer or the organization home. Before every test,
 * BackendStandIn is started and its address is published in the dygy.backend system property;
 * after every test it is stopped and the property is cleared. nextStarted, which MainJobsTest also
 * uses, runs the main looper until the splash starts a screen.
 */
package cn.zenlato.dygy.anewapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.BackendStandIn;

/** The start: splash, permissions, version check, then the main screen for the role. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void startBackend() throws Exception {
        // Setting the property before any activity is built means that screens built in this test
        // can read the backend address from it.
        System.setProperty("dygy.backend", BackendStandIn.start(0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopBackend() {
        BackendStandIn.stop();
        // Clearing the property keeps one test's backend address from leaking into later tests in
        // the same JVM.
        System.clearProperty("dygy.backend");
    }

    /** Runs the main looper, with the splash's own threads, until an activity is started. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // The splash works partly on its own threads, so each pass sleeps 50 ms of real time and
        // then runs 100 ms of looper time; after 100 passes, about five seconds of real sleep, it
        // gives up and returns null.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void splashOpensTheVolunteerHome() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = nextStarted(splash);
        assertNotNull(main);
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class, main).setup().get();
        // Only prints the main screen and its fragments; nothing here is asserted.
        System.out.println("main screen: " + home.getClass().getSimpleName() + " with "
                + home.getSupportFragmentManager().getFragments());
    }

    @Test
    public void aMandatoryUpdateThatIsDeclinedClosesTheApp() throws Exception {
        // Publishes version 2 with the mandatory flag set, so the splash must offer the update
        // with an exit option instead of letting the user skip it.
        BackendStandIn.publishApp(2, "2.0", true, "必须更新", "http://127.0.0.1/app.apk");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = null;
        // The same sleep and idle loop as nextStarted, but it stops once a dialog with tv_cancel
        // is showing.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            dialog = MainJobsTest.dialogWith(R.id.tv_cancel);
        }
        assertEquals("退出应用", MainJobsTest.text(dialog, R.id.tv_cancel));
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Running three seconds of looper time lets any delayed start fire; none may happen once
        // the update has been declined.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void anOrganizationAccountLandsOnTheOrganizationHome() throws Exception {
        // The organization flag is saved before the splash is built, so its routing sends the user
        // to OrganizationMainActivity.
        PrefUtils.saveIsOrganization(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = nextStarted(splash);
        assertEquals(OrganizationMainActivity.class.getName(), main.getComponent().getClassName());
    }
}
