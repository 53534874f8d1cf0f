package cn.zenlato.dygy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenlato.dygy.anewapp.model.LoginInfo;
import cn.zenlato.dygy.anewapp.model.Parameters;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.service.ServiceClient;
import cn.zenlato.dygy.anewapp.utils.PrefUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendStandIn;

/** The backend stand-in for tests, a volunteer logged in as the app does it, and waiting for the app's threads. */
public final class TestBackend {

    private TestBackend() {
    }

    public static void start() throws Exception {
        System.setProperty("dygy.backend", BackendStandIn.start(0));
    }

    public static void stop() {
        BackendStandIn.stop();
        System.clearProperty("dygy.backend");
    }

    /** Logs in with an SMS code, as QuickLoginActivity does, and keeps the sign as the app keeps it. */
    public static String login(String mobile) {
        RequestData code = new RequestData();
        code.setAction("get_vertify_code");
        Parameters p = new Parameters();
        p.setMobile(mobile);
        p.setVcode_type("quick_login");
        code.setData(p);
        ServiceClient.getService().doSomething(code).blockingFirst();
        RequestData login = new RequestData();
        login.setAction("login");
        Parameters q = new Parameters();
        q.setLogin_type("quick");
        q.setMobile(mobile);
        q.setVerify_code(BackendStandIn.lastSmsCode(mobile));
        login.setData(q);
        LoginInfo info = ServiceClient.getService().doLogin(login).blockingFirst().getData();
        PrefUtils.saveUserSign(info.getSign());
        return info.getSign();
    }

    /** Runs the main looper, letting the app's background calls answer, until the condition holds (or 10 s). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
