/*
 * Robolectric tests for volunteer event screens against the backend that TestBackend starts: the
 * home city filter, the event list's type, area and distance filters, the detail page, joining and
 * quitting, favourites, staff applications, the joiner list, comments and the hotline. Before
 * every test an approved organization is registered through ServiceClient and posts three events
 * that start tomorrow, so every test begins with the same data. Static helpers make service calls
 * as the app's screens would, open activities, feed a picker's result back to the screen that
 * started it, and find list rows by shown text after forcing a layout.
 */
package cn.zenlato.dygy.anewapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.model.OrganizationInfo;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.NewMainActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.modulars.OldScreens;
import cn.zenlato.dygy.modulars.other.acs.AllDiscussActivity;
import cn.zenlato.dygy.modulars.other.acs.AllZanStaffActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.UserInfoActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

/** Volunteer event jobs: city and list filters, details, joining, favourites, staff, joiners, comments, hotline. */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    /**
     * A comma-separated coordinate pair, used both as the beach event's location and as the centre
     * of the area selected for the distance filter.
     */
    static final String CHANCHENG = "113.112414,23.019643";
    /**
     * Measured in seconds, because event times here come from currentTimeMillis divided by 1000.
     */
    static final long DAY = 24 * 3600;

    /**
     * Static because the static helpers release and orgId read it; setUp sets it again before
     * every test.
     */
    static String org;
    String beach, fair, beijing;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        org = organization();
        // All three events start one day from now, so they are still in the future when they are
        // listed.
        long tomorrow = System.currentTimeMillis() / 1000 + DAY;
        // The beach and Beijing events share type "2" and fair has type "1", so the type filter
        // test expects two rows; beach and fair are the two that the city filter keeps.
        beach = release("submit", null, "海滩清洁", "2", CHANCHENG, tomorrow, 150);
        fair = release("submit", null, "助学义卖", "1", "113.145577,23.031562", tomorrow, 120);
        beijing = release("submit", null, "长安街护绿", "2", "116.418757,39.917544", tomorrow, 60);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    // ------------------------------------------------------------ how an organization posts, as its app does

    /** Registers an organization, approved by the admin; returns its sign. */
    static String organization() {
        RequestData r = new RequestData();
        r.setAction("org_register");
        Map<String, String> data = new HashMap<>();
        data.put("username", "chancheng_org");
        data.put("password", "secret123");
        data.put("org_name", "禅城义工协会");
        r.setData(data);
        // The sign comes from the registration reply itself, and the organization is approved
        // afterwards so that its events can be published.
        String sign = ServiceClient.getService().doLogin(r).blockingFirst().getData().getSign();
        BackendStandIn.approveOrganization("chancheng_org", true, null);
        return sign;
    }

    static String orgId() {
        RequestData r = new RequestData();
        r.setAction("get_user_org_info");
        r.setSign(org);
        // Asks for the organization's own info with the organization's sign and returns its id.
        OrganizationInfo info = ServiceClient.getService().getOrganizationInfo(r).blockingFirst().getData();
        return info.getId();
    }

    /** event/submit as ReleaseEventActivity and EventPreviewActivity send it; returns the event id. */
    static String release(String action, String id, String name, String type, String coordinate, long start, int minutes) {
        // Both formats use the default time zone, so the date and times sent match the local clock
        // of the machine running the test.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        Map<String, String> m = new HashMap<>();
        m.put("sign", org);
        m.put("action", action);
        // An empty event_id is sent when no id is given, as for a new event.
        m.put("event_id", id == null ? "" : id);
        m.put("event_name", name);
        m.put("sub_title", name + "志愿服务");
        m.put("event_type_id", type);
        // A capacity of two is what aFullEventRefusesAnotherJoiner relies on: two joiners fill the
        // event.
        m.put("event_qty", "2");
        m.put("org_id", "0");
        m.put("org_text", "禅城义工协会");
        m.put("co_companys", "");
        m.put("service_tel", "075712345678");
        m.put("img_id", "");
        m.put("address", name + "集合点");
        m.put("coordinate", coordinate);
        m.put("event_date", date.format(new Date(start * 1000)));
        m.put("event_start_time", time.format(new Date(start * 1000)));
        // The end time is the start plus minutes times 60 seconds, so a 10:00 start with 150
        // minutes ends at 12:30; only times are sent, and event_date stays the start day even if
        // the end passes midnight.
        m.put("event_end_time", time.format(new Date((start + minutes * 60) * 1000)));
        m.put("event_flow", "[]");
        m.put("event_desc", "[{\"type\":\"text\",\"content\":\"" + name + "，欢迎参加\"}]");
        // Blocks until the reply comes and returns the new event's id from it.
        return ServiceClient.getService().newDoReleaseEvent(m).blockingFirst().getData().getId();
    }

    /** A JSON action with event_id, as the screens send it. */
    static ServiceResult call(String action, String sign, String eventId) {
        Parameters p = new Parameters();
        // Only event_id is filled in, which is all that the join, favourite and staff actions used
        // here need.
        p.setEvent_id(eventId);
        RequestData r = new RequestData();
        r.setAction(action);
        r.setSign(sign);
        r.setData(p);
        return ServiceClient.getService().doSomething(r).blockingFirst();
    }

    static void profile(String sign, String realName) {
        RequestData r = new RequestData();
        r.setAction("update_user_info");
        r.setSign(sign);
        Map<String, String> data = new HashMap<>();
        // A real name and an ID card number are what the staff application asks for before it
        // accepts.
        data.put("real_name", realName);
        data.put("id_card_no", "440604199001011234");
        r.setData(data);
        ServiceClient.getService().doSomething(r).blockingFirst();
    }

    // ------------------------------------------------------------ screen helpers

    static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static EventDetailActivity detail(String eventId) throws Exception {
        EventDetailActivity detail = open(EventDetailActivity.class,
                new Intent().putExtra("key_event_id", eventId));
        // The title fills in only after the backend replies, so the detail screen is returned only
        // once the title is not empty.
        assertTrue(TestBackend.await(() -> text(detail, R.id.tv_title).length() > 0));
        return detail;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The row of a list that shows this text, laid out as on a screen. */
    static View row(RecyclerView list, String shown) {
        // Only laid-out children are searched, so a row beyond the 8000-pixel height is not found
        // and the method throws.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), shown)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + shown);
    }

    static View row(RecyclerView list, int position) {
        layout(list);
        return list.getChildAt(position);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    static boolean has(RecyclerView list, String shown) {
        try {
            // Turns the AssertionError thrown by row into false, so an await can poll until the
            // row appears.
            return row(list, shown) != null;
        } catch (AssertionError notYet) {
            return false;
        }
    }

    private static boolean shows(View v, String text) {
        // Matches by substring, and checks children depth-first, so any TextView anywhere inside
        // the row that contains the text counts.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static int count(Activity a, int listId) {
        // Counts the adapter's items, not the rows laid out on screen, so it works before the list
        // has been measured.
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Opens the picker the screen started, picks the row showing this text there and hands the result back. */
    static void pick(Activity from, Class<? extends Activity> picker, int listId, String... rows) throws Exception {
        Intent intent = next(from, picker);
        Activity p = open(picker, intent);
        RecyclerView list = p.findViewById(listId);
        for (String shown : rows) {
            // Waits for more than one item and a laid-out first row, so a click never lands on a
            // list that is still loading.
            assertTrue(TestBackend.await(() -> list.getAdapter().getItemCount() > 1 && row(list, 0) != null));
            row(list, shown).performClick();
            // a level that drills down lists the picked area first
            assertTrue(TestBackend.await(() -> p.isFinishing() || row(list, 0) != null && shows(row(list, 0), shown)));
        }
        // Every picked row must in the end finish the picker; the result code and intent it set
        // are then delivered to the screen that started it.
        assertTrue(p.isFinishing());
        shadowOf(from).receiveResult(intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The newest dialog on screen that holds this view, or null. */
    static Dialog dialog(int viewId) {
        // Same search as MainJobsTest.dialogWith: newest first, showing dialogs only, null when
        // none matches.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static int icon(ImageView v) {
        // Reads the resource id the shown drawable was created from, which lets the favourite test
        // compare icons by id.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    // ------------------------------------------------------------ jobs

    @Test
    public void aPickedCityFiltersTheHomeList() throws Exception {
        NewMainActivity main = open(NewMainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.rv_event_list);
        // All three events are listed before any filter is applied.
        assertTrue(TestBackend.await(() -> list.getAdapter().getItemCount() == 3));

        main.findViewById(R.id.tv_location).performClick();
        // Province, then city at the city level, then the same city again: it is listed first at
        // the next level down, and picking it there ends the picker.
        pick(main, NewSelectLocationActivity.class, R.id.rv_location_list, "广东省", "佛山市", "佛山市");
        assertTrue(TestBackend.await(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("佛山市", text(main, R.id.tv_location));
        // The pick is kept in the preferences as a kind and a name joined by a bar.
        assertEquals("city|佛山市", PrefUtils.getSelectedTag());
        row(list, "海滩清洁");
        row(list, "助学义卖");
    }

    @Test
    public void theEventListFiltersByTypeAreaAndDistance() throws Exception {
        EventListActivity events = open(EventListActivity.class, new Intent());
        assertTrue(TestBackend.await(() -> count(events, R.id.rv_event_list) == 3));

        events.findViewById(R.id.tv_type).performClick();
        // Only peeks at the started screen, so that pick can still take the same intent with
        // getNextStartedActivity.
        assertTrue(TestBackend.await(() -> shadowOf(events).peekNextStartedActivity() != null));
        pick(events, cn.zenlato.dygy.anewapp.ui.my.SelectTypeActivity.class, R.id.rv_type_list, "环保");
        assertTrue(TestBackend.await(() -> count(events, R.id.rv_event_list) == 2));
        assertEquals("环保", text(events, R.id.tv_type));

        events.findViewById(R.id.tv_area).performClick();
        // The district is picked once at its level and once more as the first row of the level
        // below, which finishes the picker with one event left.
        pick(events, SelectLocationActivity.class, R.id.rv_location_list, "禅城区", "禅城区");
        assertTrue(TestBackend.await(() -> count(events, R.id.rv_event_list) == 1));
        row(events.findViewById(R.id.rv_event_list), "海滩清洁");

        String[] centre = CHANCHENG.split(",");
        cn.zenlato.dygy.anewapp.model.AMapLocationInfo city = cn.zenlato.dygy.anewapp.model.AMapLocationInfo.createCity();
        city.setName("禅城区");
        city.setCenter(centre[0] + "," + centre[1]);
        // The distance filter measures from the saved selected location, so a district centred on
        // the beach event's coordinate is saved before the filter is opened.
        PrefUtils.saveSelectedLocation(city);
        events.findViewById(R.id.tv_distance).performClick();
        pick(events, cn.zenlato.dygy.anewapp.ui.my.SelectTypeActivity.class, R.id.rv_type_list, "2km");
        assertTrue(TestBackend.await(() -> count(events, R.id.rv_event_list) == 1));
        // After the distance pick the type label shows its all-categories text, while the list
        // still holds only one event.
        assertEquals("全部分类", text(events, R.id.tv_type));
    }

    @Test
    public void theDetailShowsTheEvent() throws Exception {
        TestBackend.login("13900000001");
        EventDetailActivity detail = detail(beach);
        assertEquals("海滩清洁", text(detail, R.id.tv_title));
        assertEquals("海滩清洁志愿服务", text(detail, R.id.tv_subtitle));
        assertEquals("禅城义工协会", text(detail, R.id.tv_organization));
        assertEquals("海滩清洁集合点", text(detail, R.id.tv_address));
        assertEquals("已招募0人", text(detail, R.id.tv_join_number));
        assertEquals("参与活动", text(detail, R.id.tv_status));
        // The expected reward equals the event's length in hours: the beach event runs 150
        // minutes, which is 2.5.
        assertEquals("奖励2.5积分", text(detail, R.id.tv_tips));
        assertEquals("海滩清洁，欢迎参加",
                ((TextView) ((ViewGroup) detail.findViewById(R.id.ll_content_list)).getChildAt(0)).getText().toString());
        assertEquals("暂无讨论", text(detail, R.id.tv_comment));
    }

    @Test
    public void aVolunteerJoinsAndQuits() throws Exception {
        TestBackend.login("13900000001");
        EventDetailActivity detail = detail(beach);
        // Tapping the status while not joined joins the event; the button text and the joined
        // count change only after the reply.
        detail.findViewById(R.id.tv_status).performClick();
        assertTrue(TestBackend.await(() -> "参与中".equals(text(detail, R.id.tv_status))));
        assertEquals("已招募1人", text(detail, R.id.tv_join_number));

        // Tapping the status again while joined opens the joiner list, where quitting is done.
        detail.findViewById(R.id.tv_status).performClick();
        Intent intent = next(detail, RecruitmentLlistActivity.class);
        RecruitmentLlistActivity joiners = open(RecruitmentLlistActivity.class, intent);
        joiners.findViewById(R.id.tv_toolbar_action2).performClick();
        // The dialog's negative button is the confirm button here, as the comment on this line
        // names it.
        dialog(R.id.btn_neg).findViewById(R.id.btn_neg).performClick();   // "确定"
        assertTrue(TestBackend.await(joiners::isFinishing));
        // Handing back the finished joiner list's result code makes the detail screen reload and
        // show that the user can join again.
        shadowOf(detail).receiveResult(intent, shadowOf(joiners).getResultCode(), null);
        assertTrue(TestBackend.await(() -> "参与活动".equals(text(detail, R.id.tv_status))));
    }

    @Test
    public void aFavouriteIsKept() throws Exception {
        TestBackend.login("13900000001");
        EventDetailActivity detail = detail(beach);
        ImageView star = detail.findViewById(R.id.iv_collection);
        assertEquals(R.drawable.ic_collection_unselected, icon(star));
        star.performClick();
        assertTrue(TestBackend.await(() -> icon(star) == R.drawable.ic_collection_selected));

        // A second detail screen loads the event afresh, so the selected star shows that the
        // favourite was stored on the backend.
        EventDetailActivity again = detail(beach);
        assertEquals(R.drawable.ic_collection_selected, icon(again.findViewById(R.id.iv_collection)));
    }

    @Test
    public void staffApplyOnceTheProfileHasARealNameAndCancel() throws Exception {
        String sign = TestBackend.login("13900000001");
        // The user has already joined through the service, so the detail page offers the staff
        // application in its tips line.
        call("join_event", sign, beach);
        EventDetailActivity detail = detail(beach);
        assertEquals("工作人员申请", text(detail, R.id.tv_tips));
        detail.findViewById(R.id.tv_tips).performClick();
        EventTipsActivity tips = open(EventTipsActivity.class, next(detail, EventTipsActivity.class));

        tips.findViewById(R.id.btn_action).performClick();
        assertTrue(TestBackend.await(() -> dialog(R.id.txt_msg) != null));
        assertEquals("申请工作人员需要先完善真实姓名和身份证号码", text(dialog(R.id.txt_msg), R.id.txt_msg));
        // The positive button leads to UserInfoActivity so that the missing details can be filled
        // in.
        dialog(R.id.btn_pos).findViewById(R.id.btn_pos).performClick();   // "立即完善"
        next(tips, UserInfoActivity.class);

        // Fills in the real name through the service instead of through the profile screen, so the
        // second attempt passes the check.
        profile(sign, "陈小明");
        tips.findViewById(R.id.btn_action).performClick();
        assertTrue(TestBackend.await(() -> "取消工作人员申请".equals(text(tips, R.id.btn_action))));
        assertEquals("已提交申请", ShadowToast.getTextOfLatestToast());
        // The same button withdraws the application once one has been submitted, and its label
        // switches back.
        tips.findViewById(R.id.btn_action).performClick();
        assertTrue(TestBackend.await(() -> "工作人员申请".equals(text(tips, R.id.btn_action))));
        assertEquals("已取消申请", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staffSeeTheJoinersOpenAStaffProfileAndRemindTheUnsigned() throws Exception {
        String other = TestBackend.login("13900000002");
        // A second account joins first, so the joiner list holds two people when the staff member
        // opens it.
        call("join_event", other, beach);
        String sign = TestBackend.login("13900000001");
        call("join_event", sign, beach);
        profile(sign, "陈小明");
        // The real name is set before applying, because the application is refused without it.
        call("apply_for_social_worker", sign, beach);

        EventDetailActivity detail = detail(beach);
        detail.findViewById(R.id.tv_join_number).performClick();
        RecruitmentLlistActivity joiners = open(RecruitmentLlistActivity.class, next(detail, RecruitmentLlistActivity.class));
        // Both joiners are counted as not signed in.
        assertEquals(2, count(joiners, R.id.rv_unsigned_list));
        joiners.findViewById(R.id.btn_remind).performClick();
        assertTrue(TestBackend.await(() -> dialog(R.id.tv_content) != null));
        // Two joiners are unsigned but the dialog reports one reminded, and that one is the other
        // account, whose unread count becomes 1.
        assertEquals("已提醒1位未签到的志愿者", text(dialog(R.id.tv_content), R.id.tv_content));
        assertEquals(1, ServiceClient.getService().getUnreadMessageNumber(other).blockingFirst().getData().getAmount());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);   // as a phone: only registered screens open
        row(joiners.findViewById(R.id.rv_unsigned_list), "陈小明").performClick();
        EventWorkerInfoActivity worker = open(EventWorkerInfoActivity.class, next(joiners, EventWorkerInfoActivity.class));
        // The phone number loads asynchronously and is awaited; the name and points are then
        // checked as already shown.
        assertTrue(TestBackend.await(() -> "13900000001".equals(text(worker, R.id.tv_phone_number))));
        assertEquals("陈小明", text(worker, R.id.tv_name));
        assertEquals("0分", text(worker, R.id.tv_points));
    }

    @Test
    public void commentsArePostedLikedAndOpened() throws Exception {
        TestBackend.login("13900000001");
        CommentListActivity comments = open(CommentListActivity.class, new Intent().putExtra("key_event_id", beach));
        ((EditText) comments.findViewById(R.id.et_input)).setText("\n\t");
        comments.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入发表内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.et_input)).setText("  期待  这次活动 ");
        comments.findViewById(R.id.btn_send).performClick();
        assertTrue(TestBackend.await(() -> count(comments, R.id.rv_comment_list) == 1));

        RecyclerView list = comments.findViewById(R.id.rv_comment_list);
        row(list, "期待 这次活动").findViewById(R.id.ll_like).performClick();
        // The like count changes only after the reply, so the row is found again on each poll
        // instead of being held.
        assertTrue(TestBackend.await(() -> "1".equals(text(row(list, "期待 这次活动"), R.id.tv_like))));
        // Liking sets an OK result on the comment list, which tells the caller that something
        // changed.
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        row(list, "期待 这次活动").performClick();
        AllDiscussActivity discuss = open(AllDiscussActivity.class, next(comments, AllDiscussActivity.class));
        RecyclerView replies = discuss.findViewById(R.id.ac_alldiscuss_rv);
        // The discussion screen is waited on with OldScreens.await until its empty-replies row
        // shows and the looper is idle, before a reply is typed.
        assertTrue(OldScreens.await(() -> has(replies, "暂无回复信息") && shadowOf(Looper.getMainLooper()).isIdle()));
        ((EditText) discuss.findViewById(R.id.ac_alldiscuss_reply_et)).setText("一起去");
        discuss.findViewById(R.id.ac_alldiscuss_reply_btn).performClick();
        assertTrue(OldScreens.await(() -> has(replies, "一起去")));
        // Tapping the like count on the top comment row opens the list of users who liked it.
        row(replies, "期待 这次活动").findViewById(R.id.adapter_alldiscusstop_fabulouscount_tv).performClick();
        assertTrue(OldScreens.await(() -> shadowOf(Looper.getMainLooper()).isIdle()));   // the pull-to-refresh settles
        AllZanStaffActivity likers = open(AllZanStaffActivity.class, next(discuss, AllZanStaffActivity.class));
        RecyclerView people = likers.findViewById(R.id.ac_alzanstaff_rv);
        assertTrue(OldScreens.await(() -> has(people, "13900000001")));

        EventDetailActivity detail = detail(beach);
        // A fresh detail screen shows the comment count in brackets and the latest comment's text.
        assertEquals("(1)", text(detail, R.id.tv_forum_number));
        assertEquals("期待 这次活动", text(detail, R.id.tv_comment));
    }

    @Test
    public void theHotlineIsDialledAndTheEventShared() throws Exception {
        EventDetailActivity detail = detail(beach);
        detail.findViewById(R.id.iv_customer_service).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the service phone number that release sent for the event.
        assertEquals("tel:075712345678", dial.getDataString());

        // Clearing the last shared map first makes sure the URL checked below comes from this
        // share.
        OnekeyShare.lastShared = null;
        detail.findViewById(R.id.iv_share).performClick();
        assertEquals("http://www.event-share.example/event/index?id=" + beach, OnekeyShare.lastShared.get("url"));
    }

    @Test
    public void aFullEventRefusesAnotherJoiner() throws Exception {
        // Two other accounts join through the service, which fills the event's capacity of two.
        call("join_event", TestBackend.login("13900000002"), beach);
        call("join_event", TestBackend.login("13900000003"), beach);
        TestBackend.login("13900000001");
        EventDetailActivity detail = detail(beach);
        assertEquals("已招满", text(detail, R.id.tv_join_number));
        detail.findViewById(R.id.tv_status).performClick();
        // The refusal arrives with the reply, so the toast is awaited, and the status is then
        // checked to be unchanged.
        assertTrue(TestBackend.await(() -> "活动人数已满".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("参与活动", text(detail, R.id.tv_status));
    }
}
