/*
 * Robolectric tests cover the login screens, starting TestBackend before each test without logging
 * anyone in, so every flow begins logged out. Screens opened by quickLogin, or by next with the
 * screens list, are recorded and taken through pause, stop and destroy after the test. sendCode
 * does the shared SMS step: it types MOBILE, presses the given send button, waits until that
 * button disables, and returns the code the backend recorded. Each test then asserts on toasts, on
 * whether the screen finishes with RESULT_OK, and on PrefUtils.isLogin.
 */
package cn.zenlato.dygy.anewapp.ui.my;

import static cn.zenlato.dygy.TestBackend.await;
import static cn.zenlato.dygy.TestScreens.back;
import static cn.zenlato.dygy.TestScreens.click;
import static cn.zenlato.dygy.TestScreens.next;
import static cn.zenlato.dygy.TestScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;
import cn.zenlato.dygy.modulars.other.acs.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendStandIn;

/** Logging in: SMS code, password (after resetting it), WeChat with a phone bound once. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The number that every SMS code and login in these tests uses.
     */
    private static final String MOBILE = "13800000001";

    @Before
    public void startBackend() throws Exception {
        TestBackend.start();
    }

    /** The screens opened here; finished screens are destroyed after the test, so no SMS countdown ticks into the next one. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void stopBackend() {
        // Lifecycle calls run in the order pause, stop, destroy, and the screens are torn down
        // before the backend stops.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        TestBackend.stop();
        // The WeChat test sets these; clearing them means the next test starts with no WeChat
        // identity.
        System.clearProperty("sharesdk.openid");
        System.clearProperty("sharesdk.nickname");
    }

    private QuickLoginActivity quickLogin() {
        // setup takes the screen through create, start and resume; the controller is kept so
        // teardown can destroy it.
        ActivityController<QuickLoginActivity> screen = Robolectric.buildActivity(QuickLoginActivity.class).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Types the number and asks for a code, as the screen's send button does; returns the code the SMS carried. */
    private static String sendCode(Activity screen, int button) throws Exception {
        type(screen, R.id.et_phone_number, MOBILE);
        click(screen, button);
        // The disabled button shows that the request was accepted, and only after that is the
        // recorded code read. If no code was recorded, the method returns null.
        assertTrue(await(() -> !screen.findViewById(button).isEnabled()));
        return BackendStandIn.lastSmsCode(MOBILE);
    }

    @Test
    public void smsCodeLogsInOnceTheAgreementIsAccepted() throws Exception {
        QuickLoginActivity login = quickLogin();
        type(login, R.id.et_code, sendCode(login, R.id.tv_send_code));
        click(login, R.id.btn_do_login);
        // With the agreement box unticked, login is refused locally with a toast and nothing else
        // happens.
        assertEquals("尚未同意用户协议!", ShadowToast.getTextOfLatestToast());

        // The protocol link opens WebViewActivity, and iv_check ticks the agreement so the second
        // attempt goes through.
        click(login, R.id.tv_protocol);
        assertEquals(WebViewActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login, R.id.iv_check);
        click(login, R.id.btn_do_login);
        assertTrue(await(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefUtils.isLogin());
    }

    @Test
    public void badNumberAndWrongCodeAreRefused() throws Exception {
        QuickLoginActivity login = quickLogin();
        // A 7-digit number is refused with a toast, so no code request is made for it.
        type(login, R.id.et_phone_number, "1380000");
        click(login, R.id.tv_send_code);
        assertEquals("输入的手机号有误!", ShadowToast.getTextOfLatestToast());

        // Appending "9" makes the code one digit too long and therefore wrong, for example
        // "123456" becomes "1234569". The box is ticked so that only the code can cause the
        // refusal.
        type(login, R.id.et_code, sendCode(login, R.id.tv_send_code) + "9");
        click(login, R.id.iv_check);
        click(login, R.id.btn_do_login);
        assertTrue(await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertFalse(PrefUtils.isLogin());
    }

    @Test
    public void forgottenPasswordIsResetThenLogsIn() throws Exception {
        // The number is logged in once, then PrefUtils.deleteSameUserKey is called before the
        // login screens open; the test ends by asserting that isLogin is true again.
        TestBackend.login(MOBILE);
        PrefUtils.deleteSameUserKey();
        QuickLoginActivity quick = quickLogin();
        click(quick, R.id.tv_to_login);
        PasswordLoginActivity login = next(quick, PasswordLoginActivity.class, screens);
        click(login, R.id.tv_find_password);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class, screens);
        type(forget, R.id.et_code, sendCode(forget, R.id.tv_get_code));
        type(forget, R.id.et_password, "secret123");
        type(forget, R.id.et_confirm_password, "secret123");
        click(forget, R.id.tv_toolbar_action);
        assertTrue(await(forget::isFinishing));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // The password screen stayed underneath the reset screen, so it is reused here with the
        // new password.
        type(login, R.id.et_phone_number, MOBILE);
        type(login, R.id.et_password, "secret123");
        click(login, R.id.btn_do_login);
        assertTrue(await(login::isFinishing));
        // back hands the password screen's result to the quick-login screen, which then finishes
        // with RESULT_OK itself.
        back(quick, login);
        assertTrue(quick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quick).getResultCode());
        assertTrue(PrefUtils.isLogin());
    }

    @Test
    public void resetPasswordRules() {
        // The code "123456" is never requested. Each case below is refused locally before any
        // backend call: a space in the password, a length of 7 (under the 8-character minimum),
        // and a confirmation that differs in its last digit. The screen stays open throughout.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_phone_number, MOBILE);
        type(forget, R.id.et_code, "123456");
        String[][] refused = {
                {"abc 12345", "abc 12345", "输入的密码包含空格!"},
                {"abc1234", "abc1234", "输入的密码长度不能小于8位"},
                {"abcd1234", "abcd1235", "两次输入的密码不一致!"}};
        for (String[] c : refused) {
            type(forget, R.id.et_password, c[0]);
            type(forget, R.id.et_confirm_password, c[1]);
            click(forget, R.id.tv_toolbar_action);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(forget.isFinishing());
    }

    @Test
    public void wechatLoginBindsAPhoneOnceThenLogsInStraightAway() throws Exception {
        QuickLoginActivity quick = quickLogin();
        click(quick, R.id.iv_wechat_login);   // no WeChat identity here: no client
        assertEquals("未安装微信客户端!", ShadowToast.getTextOfLatestToast());
        // Now a WeChat identity exists, and the first login for it must bind a phone.
        System.setProperty("sharesdk.openid", "wx-open-1");
        System.setProperty("sharesdk.nickname", "小明");
        click(quick, R.id.iv_wechat_login);
        // The WeChat result arrives asynchronously, so the test waits until the bind screen has
        // been started before taking it.
        assertTrue(await(() -> shadowOf(quick).peekNextStartedActivity() != null));
        BindPhoneNumberActivity bind = next(quick, BindPhoneNumberActivity.class, screens);
        type(bind, R.id.et_code, sendCode(bind, R.id.tv_get_code));
        click(bind, R.id.btn_do_login);
        assertTrue(await(bind::isFinishing));
        // Finishing the bind screen returns its result to the quick-login screen, which then
        // finishes with the success toast.
        back(quick, bind);
        assertTrue(await(quick::isFinishing));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // next time, through the WeChat icon of the password screen: already bound, no phone asked
        PrefUtils.deleteSameUserKey();
        QuickLoginActivity again = quickLogin();
        click(again, R.id.tv_to_login);
        PasswordLoginActivity password = next(again, PasswordLoginActivity.class, screens);
        click(password, R.id.iv_wechat_login);
        back(again, password);
        assertTrue(await(again::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // No activity beyond the password screen was started, so no bind screen was shown for an
        // identity that is already bound.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(PrefUtils.isLogin());
    }
}
