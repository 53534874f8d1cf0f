/*
 * Robolectric tests that drive the study screens as a person would, against a backend started anew
 * for each test. setUp registers and approves an organization, logs in a worker and a volunteer,
 * opens the study function for the volunteer and creates one study for today, keeping the signs
 * and the study id in fields. Each test stores a sign with PrefUtils.saveUserSign before opening a
 * screen, because the screens act for the stored sign. Screens are opened with OldScreens.open and
 * waited on with OldScreens.await, which step the main looper while pull-to-refresh animates. The
 * helpers find text, toasts, buttons and dialog views across all windows.
 */
package cn.zenlato.dygy.modulars.socialworklearning;

import static cn.zenlato.dygy.TestScreens.back;
import static cn.zenlato.dygy.TestScreens.click;
import static cn.zenlato.dygy.TestScreens.tap;
import static cn.zenlato.dygy.TestScreens.text;
import static cn.zenlato.dygy.TestScreens.type;
import static cn.zenlato.dygy.modulars.OldScreens.action;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.model.QrCodeText;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.NewMainActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.modulars.OldScreens;
import cn.zenlato.dygy.modulars.other.acs.MyQrCodeActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.MyStudyActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudyDetailActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudyEvaluateDetailActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudyListActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudyReviewActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudySubmitEvaluateActivity;
import cn.zenlato.dygy.module.payui.PayPwdView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.backend.OldCalls;

/** Study: detail, sign-in, my study, evaluation, review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")   // a tall screen: the detail's sections all on it
public class StudyScreensTest {

    /**
     * Mobile numbers logged in through the SMS code flow; WORKER is also passed to
     * OldCalls.addStudy, and the tests expect the worker's detail to offer begin and end while the
     * volunteer's offers enrolling.
     */
    private static final String WORKER = "13800000061";
    private static final String VOLUNTEER = "13800000062";

    /**
     * Signs returned by TestBackend.login and the id returned by addStudy, all set again by setUp
     * before each test.
     */
    private String worker, volunteer, studyId;

    @Before
    public void setUp() throws Exception {
        // Must come first: every call below goes to the backend this starts.
        TestBackend.start();
        // The username here must match the org_username given to the study below.
        OldScreens.organization("chancheng_sw", "禅城社工服务中心");
        worker = TestBackend.login(WORKER);
        volunteer = TestBackend.login(VOLUNTEER);
        // Opens the study function for the volunteer only; enrollingNeedsTheStudyFunction relies
        // on a third account that skips this step.
        action("enroll_functionality_social_worker_study", volunteer, "user_type_id", "1", "org_id", "1");
        Map<String, String> f = new HashMap<>();
        f.put("title", "社工督导实务");
        f.put("study_type_id", "2");
        f.put("org_username", "chancheng_sw");
        f.put("address", "禅城区祖庙路1号");
        f.put("coordinate", OldScreens.PLACE);
        f.put("qty", "30");
        // Start and end dates both come from day(0), so the study always falls on the day the test
        // runs.
        f.put("date_start", OldScreens.day(0));
        f.put("date_end", OldScreens.day(0));
        f.put("time_start", "09:00:00");
        f.put("time_end", "17:00:00");
        f.put("desc", "个案督导与小组讨论");
        // Uploads a three-byte PNG as the form part "img" and keeps the image URL the answer
        // returns; blockingFirst waits for that answer.
        f.put("study_img", ServiceClient.getService().doUpload(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("img", "cover.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3}))
                .build()).blockingFirst().getData().getImg_url());
        // The id returned here is what detail() passes to the screen in its bundle.
        studyId = OldCalls.addStudy(f, WORKER);
        // Location permissions are granted before any screen opens, for the sign-in by location in
        // signInByQrCodeAndWhereTheStudyIs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Stops the backend and clears its property, so the next test's setUp starts from nothing.
        TestBackend.stop();
    }

    /**
     * Condition for OldScreens.await: true once any window shows a visible view with exactly this
     * text.
     */
    private static Callable<Boolean> shown(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text(text) != null;
            }
        };
    }

    /**
     * Only the latest toast is compared, so a matching toast followed by another one no longer
     * counts.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /**
     * Stores the sign first, because the detail screen acts for the stored sign.
     */
    private StudyDetailActivity detail(String sign) throws Exception {
        PrefUtils.saveUserSign(sign);
        Bundle extra = new Bundle();
        extra.putString("StudyDetailActivity-EventId", studyId);
        // The id goes under the key "StudyDetailActivity-EventId" inside a Bundle, which is itself
        // passed as the extra "bundle".
        return loaded(OldScreens.open(StudyDetailActivity.class, new Intent().putExtra("bundle", extra)));
    }

    /** The volunteer's way to a study not yet enrolled in: the "my" page's study list, then its row. */
    private StudyDetailActivity fromTheStudyList() throws Exception {
        // The main screen is built with setup(), while the list and detail are opened with
        // OldScreens.open on the Intents each screen started.
        PrefUtils.saveUserSign(volunteer);
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        click(main, R.id.iv_my);
        tap("学习列表");
        StudyListActivity list = OldScreens.open(StudyListActivity.class, shadowOf(main).getNextStartedActivity());
        // The row's title must be on screen before it can be tapped.
        assertTrue(OldScreens.await(shown("社工督导实务")));
        tap("社工督导实务");
        return loaded(OldScreens.open(StudyDetailActivity.class, shadowOf(list).getNextStartedActivity()));
    }

    /**
     * Waits until the title ends with the study's name once newlines are removed, so a prefix or
     * line break in the title does not matter; returns the same screen for chaining.
     */
    private static StudyDetailActivity loaded(final StudyDetailActivity d) throws Exception {
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                TextView title = d.findViewById(R.id.adapter_studydetail_title_tv);
                return title != null && title.getText().toString().replace("\n", "").endsWith("社工督导实务");
            }
        }));
        return d;
    }

    /**
     * The action label serves the tests as the study's state for the stored sign, for example "报名"
     * before enrolling and "已结束" after the end.
     */
    private static String button(Activity screen) {
        return ((TextView) screen.findViewById(R.id.fm_studydetail_action_tv)).getText().toString();
    }

    /**
     * Searches every window root, since the check-code dialog has its own window; returns null
     * when no window holds the id.
     */
    private static View inWindows(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        return null;
    }

    /** Waits until the detail's button reads the label: begin and end reload the detail. */
    private static void awaitButton(final StudyDetailActivity d, final String label) throws Exception {
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return label.equals(button(d));
            }
        }));
    }

    /** Staff end the study: the typed check code must match the one shown. */
    private void end(final StudyDetailActivity staff) throws Exception {
        // Only the begin-then-end flow reaches this: the label must already read "结束".
        assertEquals("结束", button(staff));
        click(staff, R.id.fm_studydetail_action_tv);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return inWindows(R.id.payui_fragment_pay_pwd_ppv) != null;
            }
        }));
        String shown = ((TextView) inWindows(R.id.payui_fragment_pay_content_tv)).getText().toString();
        // The code is what follows the first ':' in the dialog text, trimmed: "验证码: 123456" gives
        // "123456", and text without a ':' gives all of it because indexOf returns -1. The first
        // entry is chosen to differ from the code ("111111" if the code is "000000", else
        // "000000"), and the error toast is checked at once before the right code is entered.
        String code = shown.substring(shown.indexOf(':') + 1).trim();
        ((PayPwdView) inWindows(R.id.payui_fragment_pay_pwd_ppv)).setText(code.equals("000000") ? "111111" : "000000");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("你输入的验证码"));
        ((PayPwdView) inWindows(R.id.payui_fragment_pay_pwd_ppv)).setText(code);
    }

    /** From the study list, enroll, discuss, collect; staff begin and end the study. */
    @Test
    public void enrollDiscussCollectThenStaffBeginAndEnd() throws Exception {
        final StudyDetailActivity d = fromTheStudyList();
        assertEquals("报名", button(d));
        // Enrolling reloads the detail, hence the wait for the label "取消报名".
        click(d, R.id.fm_studydetail_action_tv);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "取消报名".equals(button(d));
            }
        }));
        type(d, R.id.fm_studydetail_reply_et, "需要带个案记录吗？");
        click(d, R.id.fm_studydetail_reply_btn);
        // The reply shows up as text on screen once the detail has reloaded.
        assertTrue(OldScreens.await(shown("需要带个案记录吗？")));
        // The collection icon is clicked directly; only the toast "收藏成功" is checked.
        d.findViewById(R.id.adapter_studydetail_colleaction_iv).performClick();
        assertTrue(OldScreens.await(toast("收藏成功")));

        // Opening the detail with the worker's sign replaces the stored sign, so from here on
        // screens act as the staff member.
        final StudyDetailActivity staff = detail(worker);
        assertEquals("开始", button(staff));
        click(staff, R.id.fm_studydetail_action_tv);
        // Beginning asks for confirmation in a dialog; "确定" is tapped in whichever window shows
        // it.
        tap("确定");
        awaitButton(staff, "结束");
        end(staff);
        awaitButton(staff, "已结束");
        // A fresh detail for the volunteer, opened after end(), must show the ended state too.
        assertEquals("已结束", button(detail(volunteer)));
    }

    /** Enrolling needs the study function opened (Settings, Functions). */
    @Test
    public void enrollingNeedsTheStudyFunction() throws Exception {
        // This account never opened the study function, so the prompt appears and the label stays
        // "报名".
        String other = TestBackend.login("13800000063");
        StudyDetailActivity d = detail(other);
        click(d, R.id.fm_studydetail_action_tv);
        assertTrue(OldScreens.await(shown("请先在“功能”中开通学习")));
        assertEquals("报名", button(d));
    }

    /** The volunteer's sign-in QR code scanned by staff, and signing in where the study is. */
    @Test
    public void signInByQrCodeAndWhereTheStudyIs() throws Exception {
        // A sticky broadcast stays with the system, so any receiver registered later by the
        // screens still gets this battery state at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        // Enrolled through the backend, so the detail opens already enrolled and its QR code
        // button is visible.
        action("enroll_study", volunteer, "study_id", studyId, "operation", "join");
        final StudyDetailActivity d = detail(volunteer);
        assertEquals(View.VISIBLE, d.findViewById(R.id.include_common_header_rightbtn1_tv).getVisibility());
        click(d, R.id.include_common_header_rightbtn1_tv);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(d).peekNextStartedActivity();
                return next != null && MyQrCodeActivity.class.getName().equals(next.getComponent().getClassName());
            }
        }));
        // getNextStartedActivity takes the Intent off the queue; QrCodeText.create parses the
        // content, and the staff post its sign code from PLACE, expecting the code 200.
        String qr = shadowOf(d).getNextStartedActivity().getStringExtra("key_qrcode_content");
        // staff scan it on the main screen, which posts the code as it is
        assertEquals(200, action("social_worker_study_sign", worker, "sign_code", QrCodeText.create(qr).getSignCode(),
                "coordinate", OldScreens.PLACE));
        // The detail does not reload by itself after another account's action; after this refresh
        // the QR code button is expected to be gone.
        d.refreshData();
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return d.findViewById(R.id.include_common_header_rightbtn1_tv).getVisibility() == View.GONE;
            }
        }));

        String other = TestBackend.login("13800000063");
        // The second account opens the study function with user_type_id 3 and enrolls, so it can
        // use the fast sign-in.
        action("enroll_functionality_social_worker_study", other, "user_type_id", "3", "org_id", "1");
        action("enroll_study", other, "study_id", studyId, "operation", "join");
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // About 0.11° north and 0.14° east of PLACE (113.12, 23.02), roughly 12 km and 14 km, so
        // the sign-in is expected to be refused.
        Location far = new Location(LocationManager.GPS_PROVIDER);
        far.setLatitude(23.13);
        far.setLongitude(113.26);
        far.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, far);
        final StudyDetailActivity o = detail(other);
        o.findViewById(R.id.adapter_studydetail_fastsign_tv).performClick();
        assertTrue(OldScreens.await(toast("不在签到范围内")));
        // About 0.0001° north and 0.0002° east of PLACE, roughly 11 m and 20 m, and stamped a
        // second later than the far fix, so it is the newer location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(23.0201);
        here.setLongitude(113.1202);
        here.setTime(System.currentTimeMillis() + 1000);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        o.findViewById(R.id.adapter_studydetail_fastsign_tv).performClick();
        assertTrue(OldScreens.await(toast("签到成功")));
    }

    /** My study records, hours and collection; evaluating the ended study. */
    @Test
    public void myStudyAndEvaluation() throws Exception {
        // Everything up to the end of the study goes through the backend, so the record is ended
        // and can be evaluated when the screen opens.
        action("enroll_study", volunteer, "study_id", studyId, "operation", "join");
        action("add_user_favorite", volunteer, "fav_id", studyId, "type", "social_worker_study");
        action("social_worker_study_fast_sign", volunteer, "study_id", studyId, "user_coordinate", OldScreens.PLACE);
        action("social_worker_study_begin", worker, "study_id", studyId);
        action("social_worker_study_end", worker, "study_id", studyId);

        PrefUtils.saveUserSign(volunteer);
        // Opened with an empty Intent; the sign saved just before decides whose records load.
        final MyStudyActivity mine = OldScreens.open(MyStudyActivity.class, new Intent());
        assertTrue(OldScreens.await(shown("社工督导实务")));
        assertEquals("已结束", ((TextView) mine.findViewById(R.id.adapter_studyrecord_statue_tv)).getText().toString());
        View row = mine.findViewById(R.id.adapter_studyrecord_info_rl);
        assertTrue(row.getHeight() > 0);   // a finger can hit it
        row.performClick();
        // getNextStartedActivity removes this Intent from the queue, so the one read at the open
        // below is the evaluation screen's.
        assertEquals(StudyDetailActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        tap("评价");
        final StudySubmitEvaluateActivity submit = OldScreens.open(StudySubmitEvaluateActivity.class,
                shadowOf(mine).getNextStartedActivity());
        assertTrue(OldScreens.await(shown("讲师水平")));
        type(submit, R.id.ac_studysubmitevaluate_submitcontent_et, "案例很实用");
        click(submit, R.id.include_common_header_rightbtn_tv);
        // Submitting finishes the screen; its result code must then be RESULT_OK.
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return submit.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(submit).getResultCode());

        // The hours and collection tabs load into the same screen, hence the waits on views found
        // in mine.
        tap("学习时数");
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) mine.findViewById(R.id.fm_studyhours_totalhours_tv)).getText().toString().startsWith("总学习时数");
            }
        }));
        tap("我的收藏");
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                View title = mine.findViewById(R.id.adapter_study_title_tv);
                return title != null && "社工督导实务".equals(((TextView) title).getText().toString());
            }
        }));

        StudyDetailActivity d = detail(volunteer);
        // The evaluation typed above must appear on the evaluation detail opened from this link.
        d.findViewById(R.id.adapter_studydetailevaluate_more_ll).performClick();
        OldScreens.open(StudyEvaluateDetailActivity.class, shadowOf(d).getNextStartedActivity());
        assertTrue(OldScreens.await(shown("案例很实用")));
    }

    /** The study's review page, opened from the detail, and shared. */
    @Test
    public void reviewPage() throws Exception {
        // The review gets a share URL; only its presence is needed for the header's right button
        // to show.
        OldCalls.addStudyReview(studyId, "督导回顾", "http://www.share-site.example/study/review?id=" + studyId);
        final StudyDetailActivity d = detail(volunteer);
        assertEquals(View.VISIBLE, d.findViewById(R.id.include_common_header_rightbtn_tv).getVisibility());
        click(d, R.id.include_common_header_rightbtn_tv);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(d).peekNextStartedActivity() != null;
            }
        }));
        // The Intent is taken off the queue here and checked before the review screen is opened
        // with it.
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(StudyReviewActivity.class.getName(), next.getComponent().getClassName());
        StudyReviewActivity review = OldScreens.open(StudyReviewActivity.class, next);
        assertEquals(View.VISIBLE, review.findViewById(R.id.include_common_header_rightbtn_tv).getVisibility());
        // The test ends with the share click, so it passes as long as that click runs without
        // throwing.
        click(review, R.id.include_common_header_rightbtn_tv);
    }
}
