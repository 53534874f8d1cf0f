/*
 * Robolectric tests cover event management for an approved organization or publisher. Each test
 * starts TestBackend with storage, camera and fine-location permissions granted, creates an
 * approved account, and often posts events directly with postEvent, which mirrors the release
 * screen's request. The screens are then opened and polled with TestBackend.await. On
 * OrganizationMainActivity, eventsTab waits for the organization name and switches to the events
 * tab. eventList and listed find the per-status list by its "key_status" argument, and
 * answerPicker fills whichever date or time dialog is showing. Clicking, typing, opening started
 * activities and picking photos or places come from OrganizationJobsTest's static helpers.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.ORG;
import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.click;
import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.clickItem;
import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.count;
import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.open;
import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.pickPhoto;
import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.pickPlace;
import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.returnTo;
import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.row;
import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.shown;
import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.text;
import static cn.zenlato.dygy.anewapp.ui.organization.OrganizationJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.OrganizationMainActivity;
import cn.zenlato.dygy.anewapp.ui.home.EventReviewActivity;
import cn.zenlato.dygy.anewapp.ui.my.EventManageActivity;
import cn.zenlato.dygy.anewapp.ui.my.SelectTypeActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** The organization's (or a publisher's) events and reviews. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationEventJobsTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * The local date fromToday days away, formatted yyyy-MM-dd. Calendar.add rolls months and
     * years: from the 31st of a 31-day month, +1 gives the 1st of the next month, and -1 from the
     * 1st gives the last day of the previous month.
     */
    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c.getTime());
    }

    /** An event posted as the release screen posts it ("save" keeps it unpublished); returns its id. */
    static String postEvent(String name, int fromToday, String action) {
        // The cover is uploaded first as form part "imgs[]"; the img_id from the upload reply is
        // what the event refers to.
        MultipartBody cover = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("imgs[]", "c.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), "cover")).build();
        Map<String, String> p = new HashMap<>();
        // The request carries the logged-in user's sign, so this must run after a login or
        // registration has stored one.
        p.put("sign", PrefUtils.getUserSign());
        p.put("action", action);
        p.put("event_id", "");
        p.put("img_id", ServiceClient.getService().doUpload(cover).blockingFirst().getData().getImg_id());
        p.put("event_name", name);
        p.put("sub_title", "周末志愿");
        p.put("event_date", day(fromToday));
        p.put("event_start_time", "09:00");
        p.put("event_end_time", "11:00");
        // Flow and description are JSON arrays sent as strings. The flow step's datetime reuses
        // day(fromToday), so it falls on the event's own date.
        p.put("event_flow", "[{\"datetime\":\"" + day(fromToday) + " 09:00\",\"text\":\"签到\"}]");
        p.put("event_desc", "[{\"type\":\"text\",\"content\":\"清理河道垃圾\"}]");
        p.put("event_type_id", "2");
        p.put("org_id", "0");
        p.put("org_text", "阳光志愿服务队");
        p.put("service_tel", "010-12345678");
        p.put("event_qty", "20");
        p.put("coordinate", "116.397755,39.903182");
        p.put("address", "东长安街");
        // Both blocking calls throw if the backend does not answer, and the event id is read from
        // the release reply.
        return ServiceClient.getService().newDoReleaseEvent(p).blockingFirst().getData().getId();
    }

    static void approvedOrganization() {
        // ORG is the organization OrganizationJobsTest registers; approval is passed with no
        // reason.
        OrganizationJobsTest.registerOrganization();
        BackendStandIn.approveOrganization(ORG, true, null);
    }

    /** The organization home, switched to its events tab once the approval is known. */
    static Fragment eventsTab(final OrganizationMainActivity main) throws Exception {
        // Until the name shows the main screen has not loaded the organization, so tab 0 is
        // clicked only after that. The method returns null if no EventManageFragment is attached.
        assertTrue(TestBackend.await(() -> "阳光志愿服务队".equals(text(main, R.id.tv_name))));
        ((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(0).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EventManageFragment) {
                return f;
            }
        }
        return null;
    }

    /** The list of the EventListFragment for status tab i, inside the host (activity or fragment). */
    static RecyclerView eventList(Object host, int i) {
        // A fragment host is searched through its child fragment manager and an activity through
        // its support manager. Fragments without a view yet are skipped, and every fragment
        // searched must carry arguments. Returns null when no match is found.
        for (Fragment f : host instanceof Fragment ? ((Fragment) host).getChildFragmentManager().getFragments()
                : ((FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("key_status") == i && f.getView() != null) {
                return f.getView().findViewById(R.id.rv_event_list);
            }
        }
        return null;
    }

    static boolean listed(Object host, int i, int n) {
        RecyclerView list = eventList(host, i);
        // Returns false while the list is not found yet, so await keeps polling instead of
        // failing.
        return list != null && list.getAdapter().getItemCount() == n;
    }

    /** Sets the date or time picker that is showing and confirms it. */
    static void answerPicker(int year, int month, int dayOfMonth, int hour, int minute) {
        // The latest dialog is used. If its time picker is visible, the hour and minute are set;
        // otherwise the date is set, with the month zero-based as Calendar.MONTH gives it. The
        // arguments for the other picker type are ignored.
        Dialog d = ShadowDialog.getLatestDialog();
        if (shown(d.findViewById(R.id.tp_time))) {
            TimePicker t = d.findViewById(R.id.tp_time);
            t.setCurrentHour(hour);
            t.setCurrentMinute(minute);
        } else {
            ((DatePicker) d.findViewById(R.id.dp_date)).updateDate(year, month, dayOfMonth);
        }
        d.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void aPublisherManagesItsOwnEvents() throws Exception {
        String mobile = "13800000031";
        // The two numbers passed to the publisher application below are registered first through
        // OrganizationJobsTest.veterans.
        OrganizationJobsTest.veterans("13800000021", "13800000022");
        String sign = TestBackend.login(mobile);
        ServiceClient.getService().doApplyPublisher(sign, "1", "2", "3", "13800000021", "13800000022").blockingFirst();
        BackendStandIn.approvePublisher(mobile, true, null);
        postEvent("河道清洁", 1, "submit");
        final EventManageActivity manage = Robolectric.buildActivity(EventManageActivity.class).setup().get();
        // The publisher's first status tab lists the one event it posted; the toolbar action then
        // opens ReleaseEventActivity.
        assertTrue(TestBackend.await(() -> listed(manage, 0, 1)));
        click(manage, R.id.tv_toolbar_action);
        open(manage, ReleaseEventActivity.class);
    }

    @Test
    public void theOrganizationsEventsByStatus() throws Exception {
        approvedOrganization();
        // One saved draft, one event submitted for tomorrow and one submitted for yesterday; tab 0
        // lists all three.
        postEvent("草稿活动", 1, "save");
        postEvent("招募活动", 1, "submit");
        postEvent("已结束活动", -1, "submit");
        final OrganizationMainActivity main = Robolectric.buildActivity(OrganizationMainActivity.class).setup().get();
        final Fragment events = eventsTab(main);
        assertTrue(TestBackend.await(() -> listed(events, 0, 3)));
        // Status tab 5 lists one of them, and opening it leads to EventPreviewActivity; tab 1 also
        // lists one, and that one opens MyEventDetailActivity.
        clickItem((RecyclerView) events.getView().findViewById(R.id.rv_tab_list), 5);
        assertTrue(TestBackend.await(() -> listed(events, 5, 1)));
        clickItem(eventList(events, 5), 0);
        open(main, EventPreviewActivity.class);
        clickItem((RecyclerView) events.getView().findViewById(R.id.rv_tab_list), 1);
        assertTrue(TestBackend.await(() -> listed(events, 1, 1)));
        clickItem(eventList(events, 1), 0);
        open(main, MyEventDetailActivity.class);
    }

    @Test
    public void moreEventsThanAPageLoadOnPullingUp() throws Exception {
        approvedOrganization();
        // 11 events against a first page of 10 leaves exactly one to load: 11 = 10 + 1.
        for (int i = 1; i <= 11; i++) {
            postEvent("招募活动" + i, 1, "submit");
        }
        final OrganizationMainActivity main = Robolectric.buildActivity(OrganizationMainActivity.class).setup().get();
        final Fragment events = eventsTab(main);
        assertTrue(TestBackend.await(() -> listed(events, 0, 10)));
        RecyclerView list = eventList(events, 0);
        // The list is scrolled to its last loaded row, index 9, and the test waits until it can
        // scroll no further down.
        list.scrollToPosition(9);
        assertTrue(TestBackend.await(() -> !list.canScrollVertically(1)));
        // The list's parent receives a drag from y=800 to y=300, that is 500 px upward in steps 10
        // ms apart, while the list is at its end. That pull-up loads the next page.
        View refresh = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 800, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
        assertTrue(TestBackend.await(() -> listed(events, 0, 11)));
    }

    @Test
    public void publishANewEventInThreeStepsWithADraft() throws Exception {
        approvedOrganization();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow's year, zero-based month and day, in the form answerPicker passes to the
        // DatePicker.
        int y = tomorrow.get(Calendar.YEAR);
        int m = tomorrow.get(Calendar.MONTH);
        int d = tomorrow.get(Calendar.DAY_OF_MONTH);
        ReleaseEventActivity first = Robolectric.buildActivity(ReleaseEventActivity.class).setup().get();
        type(first, R.id.et_name, "河道清洁");
        type(first, R.id.et_subtitle, "周末志愿");
        click(first, R.id.tv_date);
        // Each answerPicker call supplies both a date and a time; only the half matching the
        // showing dialog is used, so the zeros are ignored.
        answerPicker(y, m, d, 0, 0);
        click(first, R.id.tv_start_time);
        answerPicker(0, 0, 0, 9, 0);
        click(first, R.id.tv_end_time);
        answerPicker(0, 0, 0, 11, 30);
        // The chosen date is shown in the same yyyy-MM-dd form day(1) produces, and the end time
        // as "11:30".
        assertEquals(day(1), text(first, R.id.tv_date));
        assertEquals("11:30", text(first, R.id.tv_end_time));
        type(first, R.id.et_number, "20");
        click(first, R.id.tv_type);
        assertTrue(TestBackend.await(() -> shadowOf(first).peekNextStartedActivity() != null));
        SelectTypeActivity types = open(first, SelectTypeActivity.class);
        // Type row 1 is picked; its label is checked when the draft returns.
        clickItem((RecyclerView) types.findViewById(R.id.rv_type_list), 1);
        returnTo(first, types);
        type(first, R.id.et_organizer, "阳光志愿服务队");
        type(first, R.id.et_service_tel, "010-12345678");
        click(first, R.id.btn_confirm);
        // Confirming step one reveals step two; finishing here leaves the entered fields to come
        // back as a draft.
        assertTrue(shown(first.findViewById(R.id.rl_second_step)));
        first.finish();

        // the draft comes back on the next visit
        final ReleaseEventActivity release = Robolectric.buildActivity(ReleaseEventActivity.class).setup().get();
        assertEquals("环保", text(release, R.id.tv_type));
        // On the restored draft, the first confirm moves to step two, a place is picked, and the
        // second confirm reveals step three.
        click(release, R.id.btn_confirm);
        pickPlace(release, R.id.iv_select_address);
        click(release, R.id.btn_confirm);
        assertTrue(shown(release.findViewById(R.id.cl_third_step)));
        pickPhoto(release, R.id.iv_photo, "cover.jpg");
        assertTrue(TestBackend.await(() -> shown(release.findViewById(R.id.iv_delete))));

        click(release, R.id.tv_add_flow);
        View flow = row((RecyclerView) release.findViewById(R.id.rv_flow_list), 0);
        // Tapping the row's datetime shows a date dialog and then a time dialog, answered in that
        // order.
        flow.findViewById(R.id.tv_datetime).performClick();
        answerPicker(y, m, d, 0, 0);
        answerPicker(0, 0, 0, 9, 15);
        ((EditText) flow.findViewById(R.id.et_text)).setText("集合签到");

        click(release, R.id.tv_add_description);
        final AddEventDescActivity desc = open(release, AddEventDescActivity.class);
        click(desc, R.id.iv_add_text);
        ReviewTextEditActivity edit = open(desc, ReviewTextEditActivity.class);
        type(edit, R.id.et_content, "清理河道两岸的垃圾");
        click(edit, R.id.tv_toolbar_action);
        returnTo(desc, edit);
        pickPhoto(desc, R.id.iv_add_picture, "river.jpg");
        // The description must hold two blocks, the text and the picture, before it is saved.
        assertTrue(TestBackend.await(() -> count(desc, R.id.rv_event_desc_list) == 2));
        click(desc, R.id.tv_toolbar_action);
        assertTrue(TestBackend.await(desc::isFinishing));
        returnTo(release, desc);

        // The final confirm submits the event; afterwards the event cache is the empty string, so
        // no draft remains.
        click(release, R.id.btn_confirm);
        assertTrue(TestBackend.await(release::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefUtils.getEventCache());
        // After submitting, the release screen opens the preview, which must show the new name and
        // an address ending with the picked street.
        final EventPreviewActivity preview = open(release, EventPreviewActivity.class);
        assertTrue(TestBackend.await(() -> "河道清洁".equals(text(preview, R.id.tv_title))));
        assertTrue(text(preview, R.id.tv_address).endsWith("东长安街"));
    }

    @Test
    public void previewEditAndPublishADraft() throws Exception {
        approvedOrganization();
        String id = postEvent("河道清洁", 1, "save");
        // The preview needs the event id as "key_event_id" to load the saved draft.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventPreviewActivity.class).putExtra("key_event_id", id);
        final EventPreviewActivity preview = Robolectric.buildActivity(EventPreviewActivity.class, intent).setup().get();
        assertTrue(TestBackend.await(() -> "河道清洁".equals(text(preview, R.id.tv_title))));
        click(preview, R.id.iv_edit);
        final ReleaseEventActivity edit = open(preview, ReleaseEventActivity.class);
        assertTrue(TestBackend.await(() -> "河道清洁".equals(text(edit, R.id.et_name))));
        type(edit, R.id.et_name, "河道清洁日");
        // Three confirms step through all three pages; the last one saves the edited draft and
        // finishes the edit screen.
        click(edit, R.id.btn_confirm);
        click(edit, R.id.btn_confirm);
        click(edit, R.id.btn_confirm);
        assertTrue(TestBackend.await(edit::isFinishing));
        returnTo(preview, edit);
        assertTrue(TestBackend.await(() -> "河道清洁日".equals(text(preview, R.id.tv_title))));

        // Publishing from the preview finishes it, and the backend then reports the event's status
        // as "1".
        click(preview, R.id.tv_confirm);
        assertTrue(TestBackend.await(preview::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ServiceClient.getService().getEventDetail(PrefUtils.getUserSign(), id).blockingFirst().getData().getStatus());
    }

    @Test
    public void viewAndShareAnOwnEvent() throws Exception {
        approvedOrganization();
        String id = postEvent("河道清洁", 1, "submit");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyEventDetailActivity.class).putExtra("key_event_id", id);
        final MyEventDetailActivity detail = Robolectric.buildActivity(MyEventDetailActivity.class, intent).setup().get();
        assertTrue(TestBackend.await(() -> "河道清洁".equals(text(detail, R.id.tv_title))));
        assertEquals("阳光志愿服务队", text(detail, R.id.tv_organization));
        click(detail, R.id.iv_share);
        // Sharing passes the event name as the "title" entry of OnekeyShare.lastShared.
        assertEquals("河道清洁", OnekeyShare.lastShared.get("title"));
    }

    @Test
    public void writePreviewPublishAndShareAReview() throws Exception {
        approvedOrganization();
        // An event submitted for yesterday shows on status tab 3 with a review button.
        postEvent("河道清洁", -1, "submit");
        final OrganizationMainActivity main = Robolectric.buildActivity(OrganizationMainActivity.class).setup().get();
        final Fragment events = eventsTab(main);
        clickItem((RecyclerView) events.getView().findViewById(R.id.rv_tab_list), 3);
        assertTrue(TestBackend.await(() -> listed(events, 3, 1)));
        row(eventList(events, 3), 0).findViewById(R.id.tv_review).performClick();
        final ReleaseReviewActivity write = open(main, ReleaseReviewActivity.class);
        type(write, R.id.et_title, "河道清洁回顾");
        click(write, R.id.iv_add_text);
        ReviewTextEditActivity edit = open(write, ReviewTextEditActivity.class);
        type(edit, R.id.et_content, "二十位志愿者清理了两公里河岸");
        click(edit, R.id.tv_toolbar_action);
        returnTo(write, edit);
        pickPhoto(write, R.id.iv_add_picture, "review.jpg");
        // The review holds two blocks, the text and the picture, before it is saved.
        assertTrue(TestBackend.await(() -> count(write, R.id.rv_review_list) == 2));
        click(write, R.id.tv_toolbar_action);
        assertTrue(TestBackend.await(write::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        final EventReviewActivity preview = open(write, EventReviewActivity.class);
        assertTrue(TestBackend.await(() -> shown(preview.findViewById(R.id.tv_release))));
        click(preview, R.id.tv_release);
        assertTrue(TestBackend.await(preview::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The preview's intent is copied without "key_event_id" to open the review page in its
        // other mode. There the toolbar action enables once the page has loaded, and it shares the
        // review's title.
        Intent share = new Intent(preview.getIntent());
        share.removeExtra("key_event_id");
        final EventReviewActivity page = Robolectric.buildActivity(EventReviewActivity.class, share).setup().get();
        assertTrue(TestBackend.await(() -> page.findViewById(R.id.tv_toolbar_action).isEnabled()));
        click(page, R.id.tv_toolbar_action);
        assertEquals("河道清洁回顾", OnekeyShare.lastShared.get("title"));
    }
}
