/*
 * Robolectric tests that drive NewMainActivity, sometimes reached through SplashActivity, against
 * the backend that TestBackend starts before every test and stops after it. They cover silent
 * re-login, stale and displaced sessions, opened pushes, the update offer, back-to-exit, QR scan
 * routing and the "my" page. Static helpers find the newest showing dialog that holds a view, the
 * MyFragment view, a list row after a forced layout, and the next started screen with permission
 * requests skipped. SplashActivityTest reuses dialogWith and text. Replies that arrive later are
 * awaited inside assertTrue(TestBackend.await(...)), while refusals made on the spot are asserted
 * at once.
 */
package cn.zenlato.dygy.anewapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.model.QrCodeText;
import cn.zenlato.dygy.anewapp.ui.home.EventDetailActivity;
import cn.zenlato.dygy.anewapp.ui.my.CanNotApplyPublisherActivity;
import cn.zenlato.dygy.anewapp.ui.my.MyFragment;
import cn.zenlato.dygy.anewapp.ui.my.OrganizationLoginActivity;
import cn.zenlato.dygy.anewapp.ui.my.QuickLoginActivity;
import cn.zenlato.dygy.anewapp.ui.my.SettingsActivity;
import cn.zenlato.dygy.anewapp.ui.scan.UploadPictureActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.module.zxing.activity.CaptureActivity;
import cn.zenlato.dygy.modulars.exercise.acs.CommonExerciseActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** The main screen's jobs: re-login, push notices and targets, the scan button, update offer, back to exit, the "my" page. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Handed back by scan() as the result code of the capture screen, together with the scanned
     * text in the "qr_scan_result" extra.
     */
    private static final int SCAN_RESULT = 0xA1;
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Granting these before any screen is built lets permission checks pass, so screens
        // continue to their real work; nextScreen still skips any permission request a screen
        // records.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** The newest shown dialog holding this view, or null. */
    static Dialog dialogWith(int viewId) {
        // Walks from the end of the list so that, when several dialogs hold the same view id, the
        // one shown most recently wins; dismissed dialogs are skipped, and null means none is
        // showing.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    static String text(Dialog dialog, int viewId) {
        // Throws if the dialog has no such view or the view is not a TextView, so the test fails
        // at the exact lookup that went wrong.
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    /** The view of the main screen's "my" page. */
    static View myPage(NewMainActivity main) {
        // Searches the fragments currently added to the main screen; this returns null when
        // MyFragment has not been added or its view is not yet created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** The next screen this activity started, past the system's permission requests. */
    static Intent nextScreen(Activity activity) {
        Intent next;
        // Robolectric records permission requests as started activities, so the loop drains them
        // until it reaches a real screen; null means nothing else was started.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()));
        return next;
    }

    /** Starts the app as the launcher does and returns the main screen Splash opens. */
    private NewMainActivity launch(Intent splashIntent) throws Exception {
        // The splash is given the launch intent as it is, so extras such as an opened push reach
        // the main screen through the intent the splash forwards.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        Intent main = SplashActivityTest.nextStarted(splash);
        // Building the main screen from the splash's intent, rather than from an empty one, keeps
        // whatever the splash put into it.
        return Robolectric.buildActivity(NewMainActivity.class, main).setup().get();
    }

    @Test
    public void theStoredSignLogsInSilently() throws Exception {
        final String sign = TestBackend.login("13800000001");
        // No intent is given, so the main screen can only get the account from the sign that login
        // stored.
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        final TextView name = myPage(main).findViewById(R.id.tv_name);
        assertTrue(TestBackend.await(() -> "13800000001".equals(name.getText().toString())));
        // The silent login leaves the stored sign unchanged instead of replacing it.
        assertEquals(sign, PrefUtils.getUserSign());
    }

    @Test
    public void aStaleSignShowsTheLoginTipAndIsCleared() throws Exception {
        // Logging in twice with the same account makes the first sign stale; that stale sign is
        // then saved as the stored one.
        String stale = TestBackend.login("13800000006");
        TestBackend.login("13800000006");
        PrefUtils.saveUserSign(stale);
        Robolectric.buildActivity(NewMainActivity.class).setup();
        // The tip appears only after the backend has answered the stale sign, so the test waits
        // for a dialog holding btn_neg.
        assertTrue(TestBackend.await(() -> dialogWith(R.id.btn_neg) != null));
        Dialog dialog = dialogWith(R.id.btn_neg);
        assertEquals("登录已失效，请重新登录", text(dialog, R.id.txt_msg));
        assertEquals("退出登录", text(dialog, R.id.btn_neg));
        // Pressing the negative button must log the user out, which isLogin then reports.
        dialog.findViewById(R.id.btn_neg).performClick();
        assertFalse(PrefUtils.isLogin());
    }

    @Test
    public void aLoginElsewhereIsToldAndOffersToLogInAgain() throws Exception {
        TestBackend.login("13800000002");
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        JPushInterface.deliverMessage(app, "您的账号已在另一台设备登录", "{}");
        // Idling the main looper delivers the push message before the screen goes through a pause
        // and resume cycle, after which the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();

        Dialog dialog = dialogWith(R.id.btn_pos);
        assertEquals("您的账号已在另一台设备登录", text(dialog, R.id.txt_msg));
        assertEquals("重新登录", text(dialog, R.id.btn_pos));
        // The positive button both clears the login and opens QuickLoginActivity.
        dialog.findViewById(R.id.btn_pos).performClick();
        assertFalse(PrefUtils.isLogin());
        assertEquals(QuickLoginActivity.class.getName(),
                nextScreen(controller.get()).getComponent().getClassName());
    }

    @Test
    public void anOpenedPushOpensItsEvent() throws Exception {
        // An opened notification starts SplashActivity from the application context, so the next
        // start is read from the application shadow, not from an activity.
        JPushInterface.openNotification(app, "{\"type\":\"event_detail\",\"event_id\":\"12\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());

        NewMainActivity main = launch(start);
        Intent next = nextScreen(main);
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
        // The event id travels from the push JSON through Splash and the main screen to
        // EventDetailActivity in the "key_event_id" extra.
        assertEquals("12", next.getStringExtra("key_event_id"));
    }

    @Test
    public void aNewerVersionIsOfferedOnTheMainScreen() throws Exception {
        // This install is older than the newest version the server has.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The package info object is changed in place, so the running app reads versionCode 0 when
        // it compares versions.
        installed.versionCode = 0;
        NewMainActivity main = launch(new Intent());

        Dialog dialog = dialogWith(R.id.tv_confirm);
        assertEquals("首个版本", text(dialog, R.id.tv_content));
        assertEquals("暂不更新", text(dialog, R.id.tv_cancel));
        // Confirming the update opens an ACTION_VIEW intent on the download address instead of
        // starting a download inside the app.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent download = nextScreen(main);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.volunteer-app.example/app/download", download.getDataString());
    }

    @Test
    public void backTwiceLeaves() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The two presses come right after each other; the first only shows the toast and keeps
        // the screen, and the second finishes it.
        main.onBackPressed();
        assertEquals("再次点击退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Presses the scan button and answers the scanner with this text, as CaptureActivity returns it. */
    private static void scan(Activity main, String text) {
        // iv_sign is the scan button; the assert checks that it opened the capture screen before a
        // result is faked for it.
        main.findViewById(R.id.iv_sign).performClick();
        Intent capture = nextScreen(main);
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // receiveResult routes the answer to the main screen's onActivityResult for the capture
        // intent, exactly as a real scanner reply would arrive.
        shadowOf(main).receiveResult(capture, SCAN_RESULT, new Intent().putExtra("qr_scan_result", text));
    }

    @Test
    public void aScannedCodeIsRoutedByItsType() throws Exception {
        TestBackend.login("13800000003");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // A "study" code with a null first part is sent to the backend, which rejects it; the
        // toast is awaited because it arrives only with the reply.
        scan(main, QrCodeText.createText(null, "00000000", "study"));
        assertTrue(TestBackend.await(() -> "签到码无效".equals(ShadowToast.getTextOfLatestToast())));

        scan(main, QrCodeText.createText("77", "c1", "upload"));
        Intent upload = nextScreen(main);
        assertEquals(UploadPictureActivity.class.getName(), upload.getComponent().getClassName());
        // after an upload the scanner opens again
        shadowOf(main).receiveResult(upload, Activity.RESULT_OK, new Intent());
        assertEquals(CaptureActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void aLinkCarriesItsCodeInBase64AndOtherTextIsRefused() throws Exception {
        TestBackend.login("13800000004");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        String code = QrCodeText.createText(null, "00000000", "study");
        // The same code is wrapped in the link's base64 parameter and encoded with NO_WRAP so no
        // line break ends up in the URL; it must reach the same backend check as the bare code.
        scan(main, "https://www.volunteer-app.example/qr?from=app&base64="
                + Base64.encodeToString(code.getBytes(), Base64.NO_WRAP));
        assertTrue(TestBackend.await(() -> "签到码无效".equals(ShadowToast.getTextOfLatestToast())));

        scan(main, "https://www.volunteer-app.example/qr?from=app&id=77");
        // A link without a base64 part is refused at once, so the toast is checked without
        // waiting.
        assertEquals("非活动签到二维码，请扫描正确的二维码！", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes sure the next assertion cannot pass on the toast that was just
        // checked.
        ShadowToast.reset();
        // a base64 part that isn't valid base64 is refused the same way
        scan(main, "https://www.volunteer-app.example/qr?from=app&base64=A");
        assertEquals("非活动签到二维码，请扫描正确的二维码！", ShadowToast.getTextOfLatestToast());
    }

    /** A row of a list, laid out as on a tall screen. */
    static View row(RecyclerView list, int position) {
        // An exact 1080 by 8000 measure gives the list room to lay out many rows;
        // getChildAt(position) equals the adapter position only while the list sits at its top.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.getChildAt(position);
    }

    @Test
    public void aGuestsMyPageOpensLoginSettingsAndTheOrganizationLogin() throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // No login is made, so the "my" page shows the guest view.
        main.findViewById(R.id.iv_my).performClick();
        View my = myPage(main);
        assertEquals("登录/注册", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());
        my.findViewById(R.id.tv_name).performClick();
        assertEquals(QuickLoginActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        my.findViewById(R.id.iv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextScreen(main).getComponent().getClassName());

        // Row 10 of the function list is the organization login entry, according to the row
        // comment on this line.
        row((RecyclerView) my.findViewById(R.id.rv_function_list), 10).performClick();   // 组织登录
        Intent login = nextScreen(main);
        assertEquals(OrganizationLoginActivity.class.getName(), login.getComponent().getClassName());
        // An OK result from the organization login switches to OrganizationMainActivity and
        // finishes the volunteer main screen.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals(OrganizationMainActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aVolunteersMyPageShowsTheAccountAndOpensItsEntries() throws Exception {
        TestBackend.login("13800000005");
        // A single broadcast gives the new account exactly one unread message, so the badge on row
        // 8 should read "1".
        BackendStandIn.broadcast("系统通知", "欢迎使用");
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        View my = myPage(main);
        RecyclerView entries = my.findViewById(R.id.rv_function_list);
        TextView name = my.findViewById(R.id.tv_name);
        // All three values load asynchronously, so one await holds until the badge, the name and
        // the service time have all appeared.
        assertTrue(TestBackend.await(() -> "1".equals(((TextView) row(entries, 8).findViewById(R.id.tv_tips)).getText().toString())
                && name.getText().length() > 0 && "0.0小时".contentEquals(((TextView) my.findViewById(R.id.tv_time)).getText())));
        assertEquals("13800000005", name.getText().toString());

        row(entries, 2).performClick();   // 已参加的活动
        Intent joined = nextScreen(main);
        // Row 2 opens CommonExerciseActivity in its joined-events mode, which the "key_type" extra
        // selects.
        assertEquals(CommonExerciseActivity.TYPE_JOIN, joined.getStringExtra("key_type"));
        row(entries, 9).performClick();   // 申请成为发布者: too few service hours
        // A one-element array lets the lambda store the intent it found, because a local variable
        // captured by a lambda must be effectively final.
        Intent[] apply = new Intent[1];
        assertTrue(TestBackend.await(() -> (apply[0] = nextScreen(main)) != null));
        assertEquals(CanNotApplyPublisherActivity.class.getName(), apply[0].getComponent().getClassName());
        // A new volunteer has zero service hours, so the refusal screen receives the same time
        // text that the page shows.
        assertEquals("0.0小时", apply[0].getStringExtra("key_time_text"));
    }
}
