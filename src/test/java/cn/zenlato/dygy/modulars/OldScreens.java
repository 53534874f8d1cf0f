package cn.zenlato.dygy.modulars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;

import cn.zenlato.dygy.anewapp.model.LoginInfo;
import cn.zenlato.dygy.anewapp.model.RequestData;
import cn.zenlato.dygy.anewapp.model.ServiceResult;
import cn.zenlato.dygy.anewapp.service.ServiceClient;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import standin.backend.BackendStandIn;

/** For the older screens' tests: waiting while their pull-to-refresh animates, and what organizations enter. */
public final class OldScreens {

    public static final String PLACE = "113.12,23.02";

    private OldScreens() {
    }

    /**
     * Like TestBackend.await, but runs the main looper's tasks one at a time and moves the clock 1 ms
     * after each: ultra-ptr's scroll re-posts itself at once, so idleFor (and the idling of
     * buildActivity) would never return while it runs. Once the condition holds, the screen is
     * given the 3 s a person would take before acting again (delayed tasks in them run).
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            step(300);
            if (condition.call()) {
                settle(3000);
                return true;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        return condition.call();
    }

    private static void settle(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long until = SystemClock.uptimeMillis() + millis;
        while (SystemClock.uptimeMillis() < until) {
            if (!looper.isIdle()) {
                step(1);
                continue;
            }
            long next = looper.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > until) {
                return;
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(1, next - SystemClock.uptimeMillis())));
        }
    }

    private static void step(int most) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < most && !looper.isIdle(); i++) {
            looper.runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    /**
     * Starts a screen as setup() does, but without its idling of the main looper: a pull-to-refresh
     * animating then, in this screen or an earlier one, would keep that idling from ever returning.
     * The window is made visible as ActivityController.visible() does it; await steps on from there.
     */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
        screen.getWindow().getAttributes().type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        ReflectionHelpers.setField(screen, "mDecor", screen.getWindow().getDecorView());
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "makeVisible");
        return screen;
    }

    /** Registers an organization, has the admin approve it and logs it in; returns its sign. */
    public static String organization(String username, String orgName) {
        Map<String, Object> d = new HashMap<>();
        d.put("username", username);
        d.put("password", "org-pass-1");
        d.put("org_type_id", "1");
        d.put("org_name", orgName);
        d.put("org_address", "禅城区祖庙路1号");
        d.put("org_desc", "社区志愿服务");
        d.put("coordinate_x", "113.12");
        d.put("coordinate_y", "23.02");
        call("org_register", null, d);
        BackendStandIn.approveOrganization(username, true, null);
        Map<String, Object> login = new HashMap<>();
        login.put("username", username);
        login.put("password", "org-pass-1");
        return call("login_org", null, login).getData().getSign();
    }

    private static ServiceResult<LoginInfo> call(String action, String sign, Object data) {
        RequestData r = new RequestData();
        r.setAction(action);
        r.setSign(sign);
        r.setData(data);
        return ServiceClient.getService().doLogin(r).blockingFirst();
    }

    /** The organization publishes an event tomorrow (recruiting); returns its id. */
    public static String event(String orgSign, String name, String typeId) {
        Map<String, String> f = new HashMap<>();
        f.put("event_name", name);
        f.put("event_type_id", typeId);
        f.put("event_qty", "20");
        f.put("address", "禅城区祖庙路1号");
        f.put("event_desc", "[{\"type\":\"text\",\"content\":\"" + name + "的说明\"}]");
        return submit(orgSign, null, f, day(1), "09:00", "11:00");
    }

    /** The organization moves its event: "now" (under way) or "past" (ended). */
    public static void move(String orgSign, String eventId, String when) {
        if ("now".equals(when)) {
            submit(orgSign, eventId, new HashMap<String, String>(), day(0), "00:00", "23:59");
        } else {
            submit(orgSign, eventId, new HashMap<String, String>(), day(-1), "09:00", "11:00");
        }
    }

    private static String submit(String sign, String id, Map<String, String> f, String date, String start, String end) {
        f.put("sign", sign);
        f.put("action", id == null ? "submit" : "update");
        if (id != null) {
            f.put("event_id", id);
        }
        f.put("coordinate", PLACE);
        f.put("event_date", date);
        f.put("event_start_time", start);
        f.put("event_end_time", end);
        return ServiceClient.getService().newDoReleaseEvent(f).blockingFirst().getData().getId();
    }

    /** The volunteer joins the event. */
    public static void join(String sign, String eventId) {
        action("join_event", sign, "event_id", eventId);
    }

    /** A JSON action as the app posts it (keys and values in turn); returns the answer's code. */
    public static int action(String action, String sign, String... keysAndValues) {
        Map<String, String> d = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            d.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        RequestData r = new RequestData();
        r.setAction(action);
        r.setSign(sign);
        r.setData(d);
        return ServiceClient.getService().doSomething(r).blockingFirst().getCode();
    }

    /** The volunteer signs in by the event's printed QR code, at the event's place. */
    public static void signIn(String sign, String eventId) {
        ServiceClient.getService().doEventCodeSignIn("yflink:{\"id\":\"" + eventId + "\"}", sign, PLACE).blockingFirst();
    }

    public static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }
}
