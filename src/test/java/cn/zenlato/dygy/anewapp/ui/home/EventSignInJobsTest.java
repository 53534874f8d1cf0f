/*
 * Robolectric tests that drive the app's screens against a TestBackend restarted for every test,
 * covering event sign-in and what depends on it. setUp grants the runtime permissions, stores a
 * new organization in EventJobsTest's static org field, releases one event a day ahead and has a
 * volunteer join it. Each test then moves that event's start with startNow and works the screens.
 * scan and pickPhoto hand fake results back to whichever activity has just launched the capture or
 * photo-picker screen. Checks read dialogs, toasts, started intents and fresh service responses,
 * using helpers shared from EventJobsTest.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.call;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.count;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.detail;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.dialog;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.next;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.open;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.profile;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.release;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.row;
import static cn.zenlato.dygy.anewapp.ui.home.EventJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.model.EventSignCode;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.QrCodeText;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.NewMainActivity;
import cn.zenlato.dygy.anewapp.ui.scan.UploadPictureActivity;
import cn.zenlato.dygy.module.map.DisplayPositionActivity;
import cn.zenlato.dygy.module.photopicker.PhotoPickerActivity;
import cn.zenlato.dygy.module.zxing.activity.CaptureActivity;
import cn.zenlato.dygy.modulars.OldScreens;
import cn.zenlato.dygy.modulars.other.acs.MyQrCodeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in jobs and what follows from them: codes, staff scans, score, reviews, uploads, banner, map. */
@RunWith(RobolectricTestRunner.class)
public class EventSignInJobsTest {

    /**
     * Result code that scan delivers with every capture result, so the screens receive this value
     * rather than RESULT_OK.
     */
    private static final int SCANNED = 0xA1;
    private Application app;
    /**
     * Session sign from TestBackend.login, passed as the user argument of service calls;
     * staffSignAVolunteerInByTheirCode replaces it by logging the same number in again.
     */
    private String volunteer;
    /**
     * Id that the "submit" release returns for the event every test starts from.
     */
    private String beach;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh backend, so events, joins and sign-ins never carry over between
        // tests.
        TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Stored on EventJobsTest rather than here because review() and the upload test read the
        // organization from that static field.
        EventJobsTest.org = EventJobsTest.organization();
        // Starts a day ahead, so before startNow the event has not begun yet.
        beach = release("submit", null, "海滩清洁", "2", EventJobsTest.CHANCHENG, later(EventJobsTest.DAY), 60);
        volunteer = TestBackend.login("13900000001");
        // Joining here makes the volunteer a joiner in every test; tests needing a non-joiner log
        // a third number in.
        call("join_event", volunteer, beach);
    }

    @After
    public void tearDown() {
        // Stops the backend that setUp started, so the next test's TestBackend.start() begins from
        // scratch.
        TestBackend.stop();
    }

    /**
     * Converts a relative offset to epoch seconds; if the clock reads 5,000,000 ms, later(-1800)
     * returns 5000 - 1800 = 3200.
     */
    private static long later(long seconds) {
        return System.currentTimeMillis() / 1000 + seconds;
    }

    /** The organization moves the event so that it is under way now (or over). */
    private void startNow(String id, long from) {
        // Repeats setUp's title, "2", place and 60 with the "update" action, so only the start
        // time changes; -1800 puts the start half an hour back, -3 * 3600 three hours back.
        release("update", id, "海滩清洁", "2", EventJobsTest.CHANCHENG, later(from), 60);
    }

    private static void scan(Activity screen, int button, String text) {
        // The click has to come first: next() takes the intent that this click started and checks
        // that it targets CaptureActivity.
        screen.findViewById(button).performClick();
        Intent capture = next(screen, CaptureActivity.class);
        // Delivering the result to the screen that started the capture hands it the scanned text
        // under "qr_scan_result", as a real scan would.
        shadowOf(screen).receiveResult(capture, SCANNED, new Intent().putExtra("qr_scan_result", text));
    }

    private static File photo() throws Exception {
        // Makes a real, readable PNG file, so a photo path handed to a screen points at an actual
        // 8 by 8 image.
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static void pickPhoto(Activity screen) throws Exception {
        // The caller must already have clicked whatever launches the picker; this only answers
        // that pending request with a one-path list under "picker_result".
        Intent picker = next(screen, PhotoPickerActivity.class);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result",
                new ArrayList<>(Arrays.asList(photo().getAbsolutePath()))));
    }

    /**
     * Publishes a review of the beach event in two calls and returns its id.
     */
    private String review() {
        String content = "[{\"type\":\"text\",\"content\":\"感谢各位志愿者\"}]";
        String id = ServiceClient.getService().doReleaseReview(EventJobsTest.org, beach, "海滩清洁回顾", content, "", "1")
                .blockingFirst().getData().getId();
        // The second call reuses the id returned by the first with step "2" and empty title and
        // content, so the order of the two calls cannot be swapped.
        ServiceClient.getService().doReleaseReview(EventJobsTest.org, beach, "", "", id, "2").blockingFirst();
        return id;
    }

    @Test
    public void anEventCodeAndAnOrganizationCodeSignIn() throws Exception {
        // A second joined event, released with type "1" instead of "2", that the organization code
        // later signs in.
        String fair = release("submit", null, "助学义卖", "1", EventJobsTest.CHANCHENG, later(EventJobsTest.DAY), 60);
        call("join_event", volunteer, fair);
        startNow(beach, -1800);
        // Both events are moved half an hour into the past so that each is under way when scanned.
        release("update", fair, "助学义卖", "1", EventJobsTest.CHANCHENG, later(-1800), 60);

        EventDetailActivity detail = detail(beach);
        assertEquals("扫码签到", text(detail, R.id.tv_status));
        // The event code carries only the event id, and it is scanned from the status button while
        // that button shows the sign-in label.
        scan(detail, R.id.tv_status, QrCodeText.createText(beach, null, "event_qr_code_sign_in"));
        assertTrue(TestBackend.await(() -> dialog(R.id.txt_title) != null));
        assertEquals("签到成功", EventJobsTest.text(dialog(R.id.txt_title), R.id.txt_title));
        assertEquals("您已签到「海滩清洁」", EventJobsTest.text(dialog(R.id.txt_msg), R.id.txt_msg));
        // Confirming the dialog lets the detail screen refresh; the status text then changes to
        // the in-progress label.
        dialog(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();
        assertTrue(TestBackend.await(() -> "进行中".equals(text(detail, R.id.tv_status))));

        NewMainActivity main = open(NewMainActivity.class, new Intent());
        // The organization code carries only the organization id, yet the dialog names the fair,
        // the joined event not yet signed in.
        scan(main, R.id.iv_sign, QrCodeText.createText(EventJobsTest.orgId(), null, "org_qr_code"));
        assertTrue(TestBackend.await(() -> dialog(R.id.txt_msg) != null
                && "您已签到「助学义卖」".equals(EventJobsTest.text(dialog(R.id.txt_msg), R.id.txt_msg))));
    }

    @Test
    public void aVolunteerSignedInCannotQuit() throws Exception {
        startNow(beach, -1800);
        // Signs the volunteer in through the older screens rather than through a scan.
        OldScreens.signIn(volunteer, beach);
        ServiceResult quit = call("unjoin_event", volunteer, beach);
        // The backend refuses the quit with code 306, and the join status stays 2, the value the
        // staff test also expects after a sign-in.
        assertEquals(306, quit.getCode());
        assertEquals("已签到，不能退出活动", quit.getMessage());
        assertEquals(2, ServiceClient.getService().getEventDetail(volunteer, beach).blockingFirst().getData().getMy_join_status());
    }

    @Test
    public void myCodeIsShownForStaffToScan() throws Exception {
        startNow(beach, -1800);
        // Being sticky, this battery state is still delivered to a receiver registered afterwards,
        // such as once the detail screen is open.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4000).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        EventDetailActivity detail = detail(beach);
        detail.findViewById(R.id.tv_deadline).performClick();
        // The code screen starts asynchronously after the click, so the test polls until a started
        // activity is recorded.
        assertTrue(TestBackend.await(() -> shadowOf(detail).peekNextStartedActivity() != null));
        Intent shown = next(detail, MyQrCodeActivity.class);
        QrCodeText code = QrCodeText.create(shown.getStringExtra("key_qrcode_content"));
        assertEquals("event_passive_sign_in", code.getType());
        // The passive sign-in code shown to staff is eight characters long.
        assertEquals(8, code.getSignCode().length());
    }

    @Test
    public void staffSignAVolunteerInByTheirCode() throws Exception {
        String other = TestBackend.login("13900000002");
        call("join_event", other, beach);
        // Logs the first number in again after the second login, then gives that user a name and a
        // staff application for the event.
        volunteer = TestBackend.login("13900000001");
        profile(volunteer, "陈小明");
        call("apply_for_social_worker", volunteer, beach);
        startNow(beach, -1800);
        RequestData r = new RequestData();
        r.setAction("event_sign_getcode");
        // The code is requested under the other joiner's sign with type "sign_in"; that user is
        // the one the staff member signs in.
        r.setSign(other);
        Parameters p = new Parameters();
        p.setEvent_id(beach);
        p.setSign_type("sign_in");
        r.setData(p);
        EventSignCode code = ServiceClient.getService().getEventSignCode(r).blockingFirst().getData();

        NewMainActivity main = open(NewMainActivity.class, new Intent());
        scan(main, R.id.iv_sign, QrCodeText.createText(null, code.getSign_code(), "event_passive_sign_in"));
        // The toast names the other joiner's phone number, showing the code identified who was
        // signed in.
        assertTrue(TestBackend.await(() -> "13900000002签到成功".equals(ShadowToast.getTextOfLatestToast())));
        // After a success the main screen opens the capture screen again, so staff can scan the
        // next volunteer.
        next(main, CaptureActivity.class);
        assertEquals(2, ServiceClient.getService().getEventDetail(other, beach).blockingFirst().getData().getMy_join_status());
    }

    @Test
    public void onlyStaffSignOthersInAndOnlyJoinersSignIn() throws Exception {
        startNow(beach, -1800);
        // The stranger logs in after the volunteer, and the last check reads the stranger's join
        // status.
        String stranger = TestBackend.login("13900000003");
        RequestData r = new RequestData();
        r.setAction("event_sign_getcode");
        r.setSign(volunteer);
        Parameters p = new Parameters();
        p.setEvent_id(beach);
        r.setData(p);
        // This code is requested without a sign type; scanning it is refused with the not-staff
        // message.
        String code = ServiceClient.getService().getEventSignCode(r).blockingFirst().getData().getSign_code();

        NewMainActivity main = open(NewMainActivity.class, new Intent());
        scan(main, R.id.iv_sign, QrCodeText.createText(null, code, "event_passive_sign_in"));
        assertTrue(TestBackend.await(() -> dialog(R.id.tv_content) != null));
        assertEquals("您不是该活动的工作人员", EventJobsTest.text(dialog(R.id.tv_content), R.id.tv_content));

        EventDetailActivity detail = detail(beach);
        // The event code is refused too, with the not-joined message, and the stranger's join
        // status stays 0.
        scan(detail, R.id.tv_status, QrCodeText.createText(beach, null, "event_qr_code_sign_in"));
        assertTrue(TestBackend.await(() -> dialog(R.id.txt_title) != null));
        assertEquals("签到失败", EventJobsTest.text(dialog(R.id.txt_title), R.id.txt_title));
        assertEquals("您未参加该活动", EventJobsTest.text(dialog(R.id.txt_msg), R.id.txt_msg));
        assertEquals(0, ServiceClient.getService().getEventDetail(stranger, beach).blockingFirst().getData().getMy_join_status());
    }

    @Test
    public void scoreAndServiceTimeComeFromSignIns() throws Exception {
        startNow(beach, -1800);
        // Signs in straight through the service, with an empty last argument, so the score screen
        // reads data that already exists.
        ServiceClient.getService().doEventCodeSignIn(QrCodeText.createText(beach, null, "event_qr_code_sign_in"),
                volunteer, "").blockingFirst();
        ScoreTimeActivity score = open(ScoreTimeActivity.class, new Intent());
        // The list loads asynchronously; one row corresponds to this single sign-in.
        assertTrue(TestBackend.await(() -> count(score, R.id.rv_score_list) == 1));
        assertEquals("1.0", text(score, R.id.tv_score));
        assertEquals("1小时0分钟", text(score, R.id.tv_time));
    }

    @Test
    public void thePublishedReviewIsAnnouncedOpenedAndShared() throws Exception {
        // Starting three hours back puts the event past its window, so the detail screen offers
        // the review.
        startNow(beach, -3 * 3600);
        String reviewId = review();
        EventDetailActivity detail = detail(beach);
        assertEquals("活动回顾", text(detail, R.id.tv_status));
        assertEquals("活动主办方已发布回顾，点击查看", EventJobsTest.text(dialog(R.id.txt_msg), R.id.txt_msg));
        // The negative button opens the review page, whose intent is then started under
        // Robolectric to read its loaded URL.
        dialog(R.id.btn_neg).findViewById(R.id.btn_neg).performClick();   // "查看"
        NewEventReviewActivity page = open(NewEventReviewActivity.class, next(detail, NewEventReviewActivity.class));
        WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&event_id=" + beach + "&review_id=" + reviewId));

        // Cleared first so the await below can only pass on a share made by this bridge call.
        OnekeyShare.lastShared = null;
        Object bridge = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
        // The bridge is looked up by the name the page registered, and its invoke method is called
        // by reflection.
        Method invoke = bridge.getClass().getMethod("invoke", String.class, String.class, String.class);
        // setAccessible lets the call go through even when the bridge's class is not public.
        invoke.setAccessible(true);
        invoke.invoke(bridge, "shareShunjian", "{\"title\":\"海滩清洁回顾\",\"contents\":[{\"type\":\"text\",\"content\":\"感谢\"}]}", "");
        assertTrue(TestBackend.await(() -> OnekeyShare.lastShared != null));
        // The shared link carries an empty sign, the event and review ids, the miniprogram
        // platform and friend_user_id=2.
        assertEquals("https://mapi.app.example/event_review/webPage?sign=&event_id=" + beach + "&review_id=" + reviewId
                + "&platform=wx_miniprogram&friend_user_id=2", OnekeyShare.lastShared.get("url"));
    }

    @Test
    public void aJoinerPostsAReviewWithPhotos() throws Exception {
        ReleasePersonalReviewActivity post = open(ReleasePersonalReviewActivity.class,
                new Intent().putExtra("key_event_id", beach));
        ((EditText) post.findViewById(R.id.et_content)).setText("今天清理了两袋垃圾");
        RecyclerView photos = post.findViewById(R.id.rv_picture_list);
        // Row 0 of the picture list opens the photo picker, and pickPhoto answers it.
        row(photos, 0).performClick();
        pickPhoto(post);
        // One picked photo brings the list's item count to 2.
        assertTrue(TestBackend.await(() -> photos.getAdapter().getItemCount() == 2));
        post.findViewById(R.id.tv_toolbar_action).performClick();
        // Posting finishes the screen asynchronously; the toast and RESULT_OK are checked only
        // after that.
        assertTrue(TestBackend.await(post::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
    }

    @Test
    public void aPictureIsUploadedForAnUploadCode() throws Exception {
        NewMainActivity main = open(NewMainActivity.class, new Intent());
        // The upload code is the event's own code, read with the organization's sign.
        String code = ServiceClient.getService().getEventDetail(EventJobsTest.org, beach).blockingFirst().getData().getEvent_code();
        // A scan of type "upload" carrying the event id and that code opens the upload screen.
        scan(main, R.id.iv_sign, QrCodeText.createText(beach, code, "upload"));
        UploadPictureActivity upload = open(UploadPictureActivity.class, next(main, UploadPictureActivity.class));
        upload.findViewById(R.id.iv_picture).performClick();
        pickPhoto(upload);
        upload.findViewById(R.id.btn_upload).performClick();
        assertTrue(TestBackend.await(upload::isFinishing));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
    }

    @Test
    public void theBannerOpensThePublishedReview() throws Exception {
        startNow(beach, -3 * 3600);
        String reviewId = review();
        NewMainActivity main = open(NewMainActivity.class, new Intent());
        // Repeats the click on each poll until one of them records a started activity, since
        // earlier clicks may start nothing.
        assertTrue(TestBackend.await(() -> {
            main.findViewById(R.id.iv_picture).performClick();
            return shadowOf(main).peekNextStartedActivity() != null;
        }));
        Intent page = next(main, WebPageActivity.class);
        WebPageActivity web = open(WebPageActivity.class, page);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The banner's page URL ends with the event and review ids of the review just published.
        assertTrue(url, url.endsWith("/event_review/webPage?event_id=" + beach + "&review_id=" + reviewId));
    }

    @Test
    public void thePlaceIsShownOnTheMapAndNavigatedTo() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.03);
        here.setLongitude(113.12);
        here.setTime(System.currentTimeMillis());
        // The device location is placed near the event but not on it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        EventDetailActivity detail = detail(beach);
        detail.findViewById(R.id.tv_address).performClick();
        Intent intent = next(detail, DisplayPositionActivity.class);
        // 23.019643 differs from the device's 23.03, so the latitude sent to the map screen comes
        // from the event, not from the device location.
        assertEquals(23.019643, intent.getDoubleExtra("key_latitude", 0), 1e-6);
        DisplayPositionActivity map = open(DisplayPositionActivity.class, intent);
        assertEquals("地址 : 海滩清洁集合点", text(map, R.id.ac_display_position_address_tv));

        TestBackend.await(() -> true);
        // The header's right button opens a popup menu of navigation choices.
        map.findViewById(R.id.include_common_header_rightbtn_tv).performClick();
        ListView menu = shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_menu_list_lv);
        // The adapter builds the first row directly, so its title and click target can be checked
        // without a layout pass.
        View item = menu.getAdapter().getView(0, null, menu);
        assertEquals("百度地图网页版", EventJobsTest.text(item, R.id.adapter_popmenu_title_tv));
        item.findViewById(R.id.adapter_popmenu_parent_ll).performClick();
        // Picking the web map item starts an ACTION_VIEW intent whose data points at the Baidu map
        // web service.
        Intent navigate = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigate.getAction());
        assertTrue(navigate.getDataString().contains("api.map.baidu.com"));
    }
}
