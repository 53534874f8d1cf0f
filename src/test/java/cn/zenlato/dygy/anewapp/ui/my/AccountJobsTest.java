/*
 * Robolectric tests cover a logged-in volunteer's account screens: before each test TestBackend
 * starts and logs MOBILE in, and after it the backend stops and the sharesdk system properties are
 * cleared. Screens are built with Robolectric and driven through the TestScreens helpers (click,
 * type, tap, next, back). Because backend replies arrive asynchronously, each check polls with
 * await until the UI shows the result. givePassword and request call the ServiceClient service
 * directly and block on blockingFirst, setting up state or verifying an outcome without going
 * through any screen.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import static cn.zenlato.dygy.TestBackend.await;
import static cn.zenlato.dygy.TestScreens.back;
import static cn.zenlato.dygy.TestScreens.click;
import static cn.zenlato.dygy.TestScreens.next;
import static cn.zenlato.dygy.TestScreens.tap;
import static cn.zenlato.dygy.TestScreens.text;
import static cn.zenlato.dygy.TestScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.modulars.open.OpenListActivity;
import cn.zenlato.dygy.modulars.setting.acs.AboutActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.EditsActivity;
import cn.zenlato.dygy.modulars.userinfo.acs.UpdatePwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** A logged-in volunteer's account: messages, settings and logout, phone and password, WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The logged-in number; the message detail's recipient line must start with it, and
     * givePassword requests its SMS codes for it.
     */
    private static final String MOBILE = "13800000001";

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
        TestBackend.login(MOBILE);
    }

    @After
    public void stopBackend() {
        TestBackend.stop();
        // These properties supply a WeChat identity; clearing them keeps one test's identity from
        // reaching the next.
        System.clearProperty("sharesdk.openid");
        System.clearProperty("sharesdk.nickname");
    }

    /** Rows in the message list on show. */
    private static int listed(MyMessageActivity box) {
        // Returns the count of the first fragment that is not hidden, and -1 when every fragment
        // is hidden, which no await condition accepts.
        for (Fragment f : box.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return ((RecyclerView) f.getView().findViewById(R.id.rv_message_list)).getAdapter().getItemCount();
            }
        }
        return -1;
    }

    @Test
    public void messagesCountListOpenAndReadAll() throws Exception {
        // Two broadcasts arrive unread, so the badge must read "2" and the visible list must hold
        // both.
        BackendStandIn.broadcast("停水通知", "明天上午停水");
        BackendStandIn.broadcast("停电通知", "周五晚上停电");
        MyMessageActivity box = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        TextView badge = box.findViewById(R.id.tv_unread_number);
        assertTrue(await(() -> "2".contentEquals(badge.getText()) && listed(box) == 2));

        // Opening one message marks it read; after going back the badge and the visible list both
        // drop to 1, so that list holds only unread messages.
        tap("停电通知");
        MessageDetailActivity detail = next(box, MessageDetailActivity.class);
        TextView content = detail.findViewById(R.id.tv_content);
        assertTrue(await(() -> "周五晚上停电".contentEquals(content.getText())));
        assertTrue(((TextView) detail.findViewById(R.id.tv_info)).getText().toString().startsWith("收件人：" + MOBILE));
        back(box, detail);
        assertTrue(await(() -> "1".contentEquals(badge.getText()) && listed(box) == 1));

        // The toolbar action marks everything read: the badge is hidden and the unread list
        // becomes empty.
        click(box, R.id.tv_toolbar_action);
        assertTrue(await(() -> badge.getVisibility() == View.GONE && listed(box) == 0));
        // Switching to the other list shows the two messages that are now read.
        click(box, R.id.view_read_background);
        assertTrue(await(() -> listed(box) == 2));
    }

    @Test
    public void settingsCheckUpdateOpenPagesAndLogOut() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, R.id.tv_update);
        assertTrue(await(() -> text("当前版本已经是最新版本!") != null));
        // rows and pages are parallel arrays: index i pairs a settings row with the activity it
        // must open, for example tv_about with AboutActivity. getNextStartedActivity consumes the
        // intent, so each pass sees only its own start.
        int[] rows = {R.id.tv_account, R.id.tv_function, R.id.tv_about};
        Class<?>[] pages = {AccountSettingsActivity.class, OpenListActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            assertEquals(pages[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }

        // Logout finishes the screen with RESULT_OK, shows a toast and clears the stored login,
        // all synchronously.
        click(settings, R.id.tv_logout);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals("账号已退出!", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefUtils.isLogin());
    }

    @Test
    public void phoneIsChangedBySmsCodeAndPasswordChanged() throws Exception {
        // A password is set first because the change-password step below needs a correct old one.
        givePassword("secret123");
        String newMobile = "13900000002";
        AccountSettingsActivity account = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        click(account, R.id.tv_change_phone);
        EditsActivity phone = next(account, EditsActivity.class);
        type(phone, R.id.fm_editphonenum_phonenum_et, newMobile);
        click(phone, R.id.fm_editphonenum_getverificationcode_ttv);
        // The code is sent to the new number, so the test waits until the backend has recorded an
        // SMS for that number before typing it in.
        assertTrue(await(() -> BackendStandIn.lastSmsCode(newMobile) != null));
        type(phone, R.id.fm_editphonenum_verificationcode_et, BackendStandIn.lastSmsCode(newMobile));
        click(phone, R.id.fm_editphonenum_submit_tv);
        assertTrue(await(phone::isFinishing));
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());

        click(account, R.id.tv_change_password);
        UpdatePwdActivity password = next(account, UpdatePwdActivity.class);
        // A wrong old password is tried first and refused with a toast. The retry only retypes the
        // old field; the new and confirm fields keep "newpass99".
        type(password, R.id.ac_updatepwd_oldpwd_et, "wrong-one");
        type(password, R.id.ac_updatepwd_newpwd_et, "newpass99");
        type(password, R.id.ac_updatepwd_confirmpwd_et, "newpass99");
        click(password, R.id.ac_updatepwd_update_tv);
        assertTrue(await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast())));
        type(password, R.id.ac_updatepwd_oldpwd_et, "secret123");
        click(password, R.id.ac_updatepwd_update_tv);
        assertTrue(await(password::isFinishing));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Logging in directly with the new number and new password must return code 200, which
        // proves both changes were stored.
        Parameters login = new Parameters();
        login.setMobile(newMobile);
        login.setPassword("newpass99");
        assertEquals(200, ServiceClient.getService().doLogin(request("mobile_login", login)).blockingFirst().getCode());
    }

    @Test
    public void wechatIsBoundThenUnboundAfterTheWarning() throws Exception {
        System.setProperty("sharesdk.openid", "wx-open-9");
        System.setProperty("sharesdk.nickname", "小明");
        AccountUnbindingActivity page = Robolectric.buildActivity(AccountUnbindingActivity.class).setup().get();
        TextView button = page.findViewById(R.id.btn_bind);
        assertTrue(await(() -> "✚ 绑定".contentEquals(button.getText())));
        // With an identity available the first click binds it; the button label flips and the
        // nickname shows.
        button.performClick();
        assertTrue(await(() -> "✔ 已绑定".contentEquals(button.getText())));
        assertEquals("小明", ((TextView) page.findViewById(R.id.tv_nickname)).getText().toString());

        // Clicking the bound button again brings up a warning; confirming it unbinds, restores the
        // label and hides the nickname.
        button.performClick();
        tap("确定");
        assertTrue(await(() -> "✚ 绑定".contentEquals(button.getText())));
        assertEquals(View.GONE, page.findViewById(R.id.tv_nickname).getVisibility());
    }

    /** The account gets a password the way ForgetPasswordActivity sets one (SMS code + reset_password). */
    private static void givePassword(String password) {
        // The reset flow runs in two blocking calls: request a reset_password code, then send it
        // back with the new password. The second call can read the code immediately because the
        // first has already returned.
        Parameters code = new Parameters();
        code.setMobile(MOBILE);
        code.setVcode_type("reset_password");
        ServiceClient.getService().doSomething(request("get_vertify_code", code)).blockingFirst();
        Parameters reset = new Parameters();
        reset.setMobile(MOBILE);
        reset.setVcode_type("reset_password");
        reset.setVcode(BackendStandIn.lastSmsCode(MOBILE));
        reset.setReset_password(password);
        assertEquals(200, ServiceClient.getService().doSomething(request("reset_password", reset)).blockingFirst().getCode());
    }

    /**
     * Every service call here takes this envelope of an action name plus its Parameters.
     */
    private static RequestData request(String action, Parameters data) {
        RequestData r = new RequestData();
        r.setAction(action);
        r.setData(data);
        return r;
    }
}
