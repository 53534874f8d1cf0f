/*
 * Drives the publisher application and organization account screens end to end under Robolectric,
 * with a test backend started before and stopped after each test. The static helpers read, type
 * and click views by id, start whichever activity a screen launched, and hand a finished child's
 * result back to its parent, so a flow moves from parent to child and back as the system would
 * move it. Asynchronous screen updates are polled with TestBackend.await. The photo picker and map
 * screen are answered by hand. Some state is seeded by calling ServiceClient or OldScreens
 * directly rather than through the screens.
 */
package cn.zenlato.dygy.anewapp.ui.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.model.LoginInfo;
import cn.zenlato.dygy.anewapp.model.MessageInfo;
import cn.zenlato.dygy.anewapp.model.OrganizationRegisterParameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.ui.NewMainActivity;
import cn.zenlato.dygy.anewapp.ui.OrganizationMainActivity;
import cn.zenlato.dygy.anewapp.ui.my.EventPublishersApplyActivity;
import cn.zenlato.dygy.anewapp.ui.my.MapSelectActivity;
import cn.zenlato.dygy.anewapp.ui.my.OrganizationRegisterActivity;
import cn.zenlato.dygy.anewapp.ui.my.SelectTypeActivity;
import cn.zenlato.dygy.anewapp.ui.my.OrganizationLoginActivity;
import cn.zenlato.dygy.anewapp.ui.my.PublisherReviewStatusActivity;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.module.photopicker.PhotoPickerActivity;
import cn.zenlato.dygy.modulars.OldScreens;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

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

/** Publisher application and the organization account. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationJobsTest {

    /**
     * User name for every organization registered here; the login test types it and
     * approveOrganization looks the account up by it.
     */
    static final String ORG = "sunshine";
    static final String PASSWORD = "pass1234";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Storage, camera and fine location are granted up front because the photo and map flows
        // below depend on them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    // ---------------------------------------------------------------- helpers

    static String text(Activity a, int id) {
        // Also works for EditText ids, since EditText extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick runs the listener at once, so any network result it starts must still be
        // awaited.
        a.findViewById(id).performClick();
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** Starts the screen the parent opened, as the system would. */
    static <T extends Activity> T open(Activity parent, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each launch can be
        // opened only once; the registration test uses peekNextStartedActivity to wait without
        // consuming it.
        Intent next = shadowOf(parent).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the launched intent gives the child the extras the parent put in it, and
        // setup runs it through create, start and resume.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands a finished screen's result back to the screen that opened it. */
    static void returnTo(Activity parent, Activity child) {
        // The child must have called finish. Its own starting intent is passed so Robolectric can
        // match the result to the parent's request.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A row of the list, laid out as the screen shows it. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out, so without
        // this 1080x1920 pass findViewHolderForAdapterPosition returns null. A position outside
        // the laid-out area would also come back null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void clickItem(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** Taps a picture button and answers the photo picker with a new file. */
    static void pickPhoto(Activity a, int button, String name) throws Exception {
        click(a, button);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The file is really written to the cache directory, so the screen can open the path it is
        // given.
        File file = new File(a.getCacheDir(), name);
        Files.write(file.toPath(), ("photo " + name).getBytes(StandardCharsets.UTF_8));
        // The picker answer is a one-element path list under the "picker_result" key.
        Intent data = new Intent().putStringArrayListExtra("picker_result",
                new ArrayList<>(Collections.singletonList(file.getPath())));
        // Answers the exact picker intent, so the result reaches the request the button made.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, data);
    }

    /** Picks the first place near the device (Tian'anmen) on the map screen the button opens. */
    static void pickPlace(Activity a, int button) throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9032);
        here.setLongitude(116.3978);
        here.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        // The fix must be in place before the click, because the map screen is started by that
        // click.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(a, button);
        final MapSelectActivity map = open(a, MapSelectActivity.class);
        // Waits until the address list for that fix has loaded, then takes its first row and
        // confirms.
        assertTrue(TestBackend.await(() -> count(map, R.id.rv_address_list) > 0));
        clickItem((RecyclerView) map.findViewById(R.id.rv_address_list), 0);
        click(map, R.id.tv_confirm);
        returnTo(a, map);
    }

    static int count(Activity a, int list) {
        return ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount();
    }

    /** Volunteers with 120 service hours each, as a publisher's recommenders need: five day-long events they signed in to. */
    static void veterans(String... mobiles) {
        // All the volunteers join the same organization's events. Each of the five rounds creates
        // an event, has every volunteer join it, moves it to "now", and only then signs them in.
        String org = OldScreens.organization("veterans", "老兵志愿服务队");
        String[] signs = new String[mobiles.length];
        for (int i = 0; i < mobiles.length; i++) {
            // TestBackend.login returns the sign used by the later join and sign-in calls.
            signs[i] = TestBackend.login(mobiles[i]);
        }
        for (int day = 0; day < 5; day++) {
            String event = OldScreens.event(org, "社区值守" + day, "3");
            for (String sign : signs) {
                OldScreens.join(sign, event);
            }
            OldScreens.move(org, event, "now");
            for (String sign : signs) {
                OldScreens.signIn(sign, event);
            }
        }
    }

    /** An organization registered and logged in, as OrganizationRegisterActivity leaves it. */
    static void registerOrganization() {
        // The sign and organization flag are saved the way the register screen leaves them, so
        // later screens see a logged-in organization.
        ServiceResult<LoginInfo> r = register("阳光志愿服务队", PASSWORD);
        PrefUtils.saveUserSign(r.getData().getSign());
        PrefUtils.saveIsOrganization(true);
    }

    /** org_register for the user name ORG, as OrganizationRegisterActivity sends it (a null password: an update). */
    static ServiceResult<LoginInfo> register(String orgName, String password) {
        OrganizationRegisterParameters p = new OrganizationRegisterParameters();
        p.setUsername(ORG);
        p.setPassword(password);
        p.setConfirm_password(password);
        // The other tests expect this type to show as "志愿服务队".
        p.setOrg_type_id("4");
        p.setOrg_name(orgName);
        p.setOrg_telephone("010-12345678");
        p.setPrincipal("李四");
        p.setPrincipal_contact("13900000002");
        p.setProvince("北京市");
        p.setOrg_address("东长安街1号");
        p.setOrg_desc("社区服务");
        RequestData r = new RequestData();
        r.setAction("org_register");
        r.setData(p);
        // blockingFirst makes the call synchronous, so the result can be asserted at once.
        return ServiceClient.getService().doLogin(r).blockingFirst();
    }

    @Test
    public void applyToBecomeAPublisherThenSeeTheReview() throws Exception {
        final String mobile = "13800000011";
        // Three recommenders are seeded: the first two are named in the first application, and the
        // third replaces the second on reapplying.
        veterans("13800000021", "13800000022", "13800000023");
        TestBackend.login(mobile);
        final EventPublishersApplyActivity apply = Robolectric.buildActivity(EventPublishersApplyActivity.class).setup().get();
        // The mobile field fills in asynchronously from the logged-in user, which shows the screen
        // has loaded.
        assertTrue(TestBackend.await(() -> mobile.equals(text(apply, R.id.et_mobile))));
        type(apply, R.id.et_name, "张三");
        type(apply, R.id.et_id_card_number, "11010519491231002X");
        click(apply, R.id.btn_confirm);
        // The first confirm only validates name and ID number and opens the photo step.
        assertTrue(TestBackend.await(() -> shown(apply.findViewById(R.id.rl_second_step))));

        // Each pair is a photo button and the delete view that shows once that photo is set.
        int[][] slots = {{R.id.iv_front_id_photo, R.id.view_front_delete},
                {R.id.iv_negative_id_photo, R.id.view_negative_delete}, {R.id.iv_hold_id_photo, R.id.view_hold_delete}};
        for (final int[] slot : slots) {
            assertTrue(!shown(apply.findViewById(slot[1])));
            // The file name comes from the button id, so each slot gets its own file.
            pickPhoto(apply, slot[0], slot[0] + ".jpg");
            assertTrue(TestBackend.await(() -> shown(apply.findViewById(slot[1]))));
        }
        // The second confirm moves to the referee step, and the button text changes to the final
        // action.
        click(apply, R.id.btn_confirm);
        assertEquals("完成申请", text(apply, R.id.btn_confirm));
        type(apply, R.id.et_referees_mobile_one, "13800000021");
        type(apply, R.id.et_referees_mobile_two, "13800000022");
        click(apply, R.id.btn_confirm);
        // The third confirm submits. Success finishes the screen with RESULT_OK and shows a toast.
        assertTrue(TestBackend.await(apply::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        final PublisherReviewStatusActivity status = Robolectric.buildActivity(PublisherReviewStatusActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> "资料提交正在审核中！".equals(text(status, R.id.tv_tips))));
        // The backend rejects the application with a reason, and a fresh status screen shows that
        // reason in place of the pending text.
        BackendStandIn.approvePublisher(mobile, false, "推荐人服务时数不足");
        final PublisherReviewStatusActivity rejected = Robolectric.buildActivity(PublisherReviewStatusActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> "推荐人服务时数不足".equals(text(rejected, R.id.tv_tips))));
        click(rejected, R.id.btn_confirm);

        // reapplying keeps the earlier photos and referees
        final EventPublishersApplyActivity again = open(rejected, EventPublishersApplyActivity.class);
        // The restored referees show that earlier data was reloaded. Only the second referee is
        // then changed, and the same three confirms resubmit.
        assertTrue(TestBackend.await(() -> "13800000021".equals(text(again, R.id.et_referees_mobile_one))));
        assertEquals("张三", text(again, R.id.et_name));
        click(again, R.id.btn_confirm);
        assertTrue(TestBackend.await(() -> shown(again.findViewById(R.id.rl_second_step))));
        click(again, R.id.btn_confirm);
        type(again, R.id.et_referees_mobile_two, "13800000023");
        click(again, R.id.btn_confirm);
        assertTrue(TestBackend.await(again::isFinishing));
        // Handing the result back makes the rejected status screen reload and show pending again.
        returnTo(rejected, again);
        assertTrue(TestBackend.await(() -> "资料提交正在审核中！".equals(text(rejected, R.id.tv_tips))));
    }

    @Test
    public void recommendersMustBeKnownWithAHundredHoursAndAreToldOfTheApplication() {
        veterans("13800000021", "13800000022");
        // Logged in, so registered, but with no service hours. The number 13800000031 never logs
        // in, so it stays unregistered.
        TestBackend.login("13800000032");   // no service hours
        String sign = TestBackend.login("13800000011");
        // The unregistered referee is refused first. The next call pairs a valid referee with one
        // lacking hours, and the last call with two veterans returns code 1.
        assertEquals("推荐人13800000031未注册", ServiceClient.getService()
                .doApplyPublisher(sign, "1", "2", "3", "13800000031", "13800000021").blockingFirst().getMsg());
        assertEquals("推荐人13800000032的服务时数不足100小时", ServiceClient.getService()
                .doApplyPublisher(sign, "1", "2", "3", "13800000021", "13800000032").blockingFirst().getMsg());
        assertEquals(1, ServiceClient.getService()
                .doApplyPublisher(sign, "1", "2", "3", "13800000021", "13800000022").blockingFirst().getCode());

        for (String recommender : new String[]{"13800000021", "13800000022"}) {
            // The first message in each recommender's list is taken as the notice about this
            // application.
            MessageInfo told = ServiceClient.getService().getMessageList(TestBackend.login(recommender), "1", "10", "1")
                    .blockingFirst().getData().getMsg_list().get(0);
            assertEquals("发布者推荐验证", told.getTitle());
            assertTrue(told.getContent().contains("13800000011"));
        }
    }

    @Test
    public void organizationLogin() throws Exception {
        registerOrganization();
        // After this the wrong-password attempt must leave the user logged out, so the isLogin
        // check reflects this screen alone.
        PrefUtils.deleteSameUserKey();
        final OrganizationLoginActivity login = Robolectric.buildActivity(OrganizationLoginActivity.class).setup().get();
        type(login, R.id.et_username, ORG);
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_do_login);
        // A bad password gives a toast and no login.
        assertTrue(TestBackend.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!PrefUtils.isLogin());

        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_do_login);
        assertTrue(TestBackend.await(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(PrefUtils.isLogin() && PrefUtils.isOrganization());
        // A successful login stores the account name as typed.
        assertEquals(ORG, PrefUtils.getOrganizationAccount());
    }

    @Test
    public void registerAnOrganizationWithDraftMapAndPhotos() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The "key_is_register" extra opens the screen in new-registration mode. The same intent
        // is reused for the second visit.
        Intent intent = new Intent(app, OrganizationRegisterActivity.class).putExtra("key_is_register", true);
        OrganizationRegisterActivity first = Robolectric.buildActivity(OrganizationRegisterActivity.class, intent).setup().get();
        type(first, R.id.et_account, ORG);
        type(first, R.id.et_password, PASSWORD);
        type(first, R.id.et_confirm_password, PASSWORD);
        click(first, R.id.btn_confirm);
        assertTrue(shown(first.findViewById(R.id.ll_second_step)));
        // Leaving after step one must keep a draft, which the next visit restores.
        first.finish();

        // the draft comes back on the next visit
        final OrganizationRegisterActivity reg = Robolectric.buildActivity(OrganizationRegisterActivity.class, intent).setup().get();
        assertEquals(ORG, text(reg, R.id.et_account));
        // The restored account and passwords let the first confirm pass straight to step two.
        click(reg, R.id.btn_confirm);
        click(reg, R.id.ll_type);
        // The type screen is launched asynchronously, so this waits with a peek that leaves the
        // intent for open.
        assertTrue(TestBackend.await(() -> shadowOf(reg).peekNextStartedActivity() != null));
        SelectTypeActivity types = open(reg, SelectTypeActivity.class);
        // Row 3 of the type list is the one shown as "志愿服务队".
        clickItem((RecyclerView) types.findViewById(R.id.rv_type_list), 3);
        returnTo(reg, types);
        assertEquals("志愿服务队", text(reg, R.id.tv_type));

        pickPlace(reg, R.id.ll_area);
        // The area text comes from the place picked on the map.
        assertEquals("北京市北京市东城区", text(reg, R.id.tv_area));
        type(reg, R.id.et_full_name, "阳光志愿服务队");
        type(reg, R.id.et_telephone, "010-12345678");
        type(reg, R.id.et_leader_name, "李四");
        type(reg, R.id.et_leader_mobile, "13900000002");
        type(reg, R.id.et_introduction, "社区服务");
        click(reg, R.id.btn_confirm);
        assertTrue(shown(reg.findViewById(R.id.ll_third_step)));

        pickPhoto(reg, R.id.btn_select_card, "card.jpg");
        assertTrue(TestBackend.await(() -> count(reg, R.id.rv_card_list) == 1));
        pickPhoto(reg, R.id.btn_select_cover, "cover.jpg");
        assertTrue(TestBackend.await(() -> count(reg, R.id.rv_cover_list) == 1));
        click(reg, R.id.btn_confirm);
        // Submitting before the agreement is ticked is refused with a toast. Ticking it lets the
        // same confirm go through.
        assertEquals("请阅读并同意\"用户协议和隐私条款\"", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.iv_agree_protocol);
        click(reg, R.id.btn_confirm);
        assertTrue(TestBackend.await(reg::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        assertTrue(PrefUtils.isLogin() && PrefUtils.isOrganization());
        // A finished registration clears the draft, so the cache reads as empty.
        assertEquals("", PrefUtils.getOrganizationCache());
    }

    @Test
    public void aNewRegistrationUnderATakenUserNameIsRefused() {
        registerOrganization();
        ServiceResult<LoginInfo> again = register("冒名服务队", "other-pass1");
        // The second registration under the same user name is refused with code 305. The org info
        // read back with the first sign still holds the first name.
        assertEquals(305, again.getCode());
        assertEquals("该用户名已被使用", again.getMessage());
        RequestData info = new RequestData();
        info.setAction("get_user_org_info");
        info.setSign(PrefUtils.getUserSign());
        assertEquals("阳光志愿服务队", ServiceClient.getService().getOrganizationInfo(info).blockingFirst().getData().getOrg_name());
    }

    @Test
    public void homeLockedUntilApprovedThenEditAndResubmit() throws Exception {
        registerOrganization();
        final OrganizationMainActivity main = Robolectric.buildActivity(OrganizationMainActivity.class).setup().get();
        final RecyclerView functions = main.findViewById(R.id.rv_function_list);
        assertTrue(TestBackend.await(() -> "阳光志愿服务队".equals(text(main, R.id.tv_name))));
        ViewGroup tabs = main.findViewById(R.id.tablayout);
        // While unapproved, tapping the first tab leaves the pager on page 1 and shows a dialog.
        tabs.getChildAt(0).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        clickItem(functions, 0);
        // Row 0 of the function list opens the review status screen.
        final ReviewStatusActivity status = open(main, ReviewStatusActivity.class);
        assertTrue(TestBackend.await(() -> "资料提交正在审核中！".equals(text(status, R.id.tv_tips))));
        BackendStandIn.approveOrganization(ORG, false, "证件照片不清晰");
        final ReviewStatusActivity rejected = Robolectric.buildActivity(ReviewStatusActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> "证件照片不清晰".equals(text(rejected, R.id.tv_tips))));
        click(rejected, R.id.btn_confirm);
        final OrganizationRegisterActivity edit = open(rejected, OrganizationRegisterActivity.class);
        assertTrue(TestBackend.await(() -> "阳光志愿服务队".equals(text(edit, R.id.et_full_name))));
        // In edit mode the account cannot be changed.
        assertTrue(!edit.findViewById(R.id.et_account).isEnabled());
        // Step one passes unchanged, then the name is edited and the photos are chosen again
        // before resubmitting.
        click(edit, R.id.btn_confirm);
        type(edit, R.id.et_full_name, "阳光青年志愿服务队");
        click(edit, R.id.btn_confirm);
        pickPhoto(edit, R.id.btn_select_card, "card2.jpg");
        assertTrue(TestBackend.await(() -> count(edit, R.id.rv_card_list) == 1));
        pickPhoto(edit, R.id.btn_select_cover, "cover2.jpg");
        assertTrue(TestBackend.await(() -> count(edit, R.id.rv_cover_list) == 1));
        click(edit, R.id.iv_agree_protocol);
        click(edit, R.id.btn_confirm);
        assertTrue(TestBackend.await(edit::isFinishing));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        final ReviewStatusActivity again = Robolectric.buildActivity(ReviewStatusActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> "资料提交正在审核中！".equals(text(again, R.id.tv_tips))));
    }

    @Test
    public void theDecisionsPushLightsTheStatusBadgeUntilTheStatusIsSeen() throws Exception {
        registerOrganization();
        BackendStandIn.approveOrganization(ORG, false, "证件照片不清晰");
        // A "review" push is opened and the main looper is idled so it is handled before the home
        // screen starts.
        JPushInterface.openNotification(RuntimeEnvironment.getApplication(), "{\"type\":\"review\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<OrganizationMainActivity> home = Robolectric.buildActivity(OrganizationMainActivity.class).setup();
        final OrganizationMainActivity main = home.get();
        final RecyclerView functions = main.findViewById(R.id.rv_function_list);
        // The third tab keeps a View array in its tag; element 2 is its badge.
        final View tabBadge = ((View[]) ((ViewGroup) main.findViewById(R.id.tablayout)).getChildAt(2).getTag())[2];
        assertTrue(TestBackend.await(() -> "阳光志愿服务队".equals(text(main, R.id.tv_name))));
        assertTrue(shown(row(functions, 0).findViewById(R.id.tv_tips)) && shown(tabBadge));

        clickItem(functions, 0);
        final ReviewStatusActivity status = open(main, ReviewStatusActivity.class);
        assertTrue(TestBackend.await(() -> "证件照片不清晰".equals(text(status, R.id.tv_tips))));
        // Pausing and resuming home makes it refresh, and seeing the status must have cleared both
        // the row tip and the tab badge.
        home.pause().resume();
        assertTrue(TestBackend.await(() -> !shown(row(functions, 0).findViewById(R.id.tv_tips)) && !shown(tabBadge)));
    }

    @Test
    public void profileAndLogoutOfAnApprovedOrganization() throws Exception {
        registerOrganization();
        // Approval unlocks the profile and settings entries used below.
        BackendStandIn.approveOrganization(ORG, true, null);
        final OrganizationMainActivity main = Robolectric.buildActivity(OrganizationMainActivity.class).setup().get();
        assertTrue(TestBackend.await(() -> "阳光志愿服务队".equals(text(main, R.id.tv_name))));
        click(main, R.id.iv_avatar);
        final OrganizationInfoActivity info = open(main, OrganizationInfoActivity.class);
        assertTrue(TestBackend.await(() -> "志愿服务队".equals(text(info, R.id.tv_organization_type))));
        assertEquals("阳光志愿服务队", text(info, R.id.tv_toolbar_title));
        assertEquals("李四", text(info, R.id.tv_organization_leader_name));

        click(main, R.id.iv_settings);
        OrganizationSettingsActivity settings = open(main, OrganizationSettingsActivity.class);
        click(settings, R.id.tv_logout);
        assertEquals("账号已退出!", ShadowToast.getTextOfLatestToast());
        assertTrue(!PrefUtils.isLogin() && !PrefUtils.isOrganization());
        // After logout the finished settings screen's result makes home start NewMainActivity and
        // finish itself.
        returnTo(main, settings);
        assertEquals(NewMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
