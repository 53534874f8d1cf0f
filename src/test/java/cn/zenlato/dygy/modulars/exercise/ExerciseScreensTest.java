/*
 * Drives the older event screens under Robolectric against the test backend. setUp seeds one
 * organization with two events and one volunteer; its joins, favourite, sign-in and date moves
 * leave one event ended and the other recruiting. Each test opens a screen and waits through
 * OldScreens.await until the expected text appears in that screen's content. It reaches later
 * screens by following the Intent each screen started, through opened. The comment test also
 * answers the photo picker and hands the comment screen's result back to the log, so the log's
 * reload can be checked.
 */
package cn.zenlato.dygy.modulars.exercise;

import static cn.zenlato.dygy.TestScreens.click;
import static cn.zenlato.dygy.TestScreens.text;
import static cn.zenlato.dygy.TestScreens.type;
import static cn.zenlato.dygy.modulars.OldScreens.action;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.modulars.OldScreens;
import cn.zenlato.dygy.modulars.exercise.acs.ActiveSearchActivity;
import cn.zenlato.dygy.modulars.exercise.acs.CommonExerciseActivity;
import cn.zenlato.dygy.modulars.exercise.acs.EventCommentsActivity;
import cn.zenlato.dygy.modulars.exercise.acs.ExerciseRecordActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The older event screens: search, activity log, commenting, my events by kind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ExerciseScreensTest {

    /**
     * Event ids from OldScreens.event, filled by setUp before each test.
     */
    private String ended, coming;

    /** Two events of one organization: one the volunteer took part in (ended, favourite), one to come. */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        String org = OldScreens.organization("chancheng_sw", "禅城社工服务中心");
        ended = OldScreens.event(org, "社区环保清洁", "2");
        coming = OldScreens.event(org, "敬老院探访", "8");
        // The volunteer's sign. It joins both events while they are still dated tomorrow, before
        // any move.
        String me = TestBackend.login("13800000051");
        OldScreens.join(me, ended);
        OldScreens.join(me, coming);
        action("add_fav_event", me, "event_id", ended, "type", "1");
        // The ended event is moved to today, 00:00 to 23:59, before the sign-in, so the volunteer
        // signs in while it is under way; only after that is it moved to yesterday, which ends it.
        OldScreens.move(org, ended, "now");
        OldScreens.signIn(me, ended);
        OldScreens.move(org, ended, "past");
        // Granted to the whole application before any screen starts, so no screen started below
        // has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * A condition for OldScreens.await that holds once a view under the given screen's content
     * root shows the text; scoping it to one screen keeps text in an earlier, still open screen
     * from satisfying it.
     */
    private static Callable<Boolean> shown(final Activity in, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text(in.findViewById(android.R.id.content), text) != null;
            }
        };
    }

    /** The list row that holds this view. */
    private static View row(View v) {
        // Climbs parents until the parent is a RecyclerView, so the view returned is the whole row
        // item; v must lie inside a RecyclerView.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Takes the Intent the previous screen started, checks that it targets type, and starts that
     * screen from it with setup(); it fails if the screen started another screen or none.
     */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void searchEventsByKeyword() throws Exception {
        ActiveSearchActivity search = Robolectric.buildActivity(ActiveSearchActivity.class).setup().get();
        type(search, R.id.ac_activesearch_keyword_et, "环保");
        // The header's right button searches with the typed keyword 环保, which only the first
        // event's name contains.
        click(search, R.id.include_common_header_rightbtn_tv);
        assertTrue(OldScreens.await(shown(search, "社区环保清洁")));
        // The second event, whose name lacks the keyword, must not appear.
        assertNull(text("敬老院探访"));
    }

    /** The log; the ended event is commented on, with a photo, from its "report" button, and the log reloads without it. */
    @Test
    public void activityLogAndCommentWithAPhoto() throws Exception {
        final ExerciseRecordActivity log = Robolectric.buildActivity(ExerciseRecordActivity.class).setup().get();
        assertTrue(OldScreens.await(shown(log, "[环保]社区环保清洁")));
        // Both events are listed with their state labels: 已结束 for the ended one and 招募中 for the
        // one still to come.
        assertTrue(text("[扶贫]敬老院探访") != null && text("已结束") != null && text("招募中") != null);

        View report = row(text("[环保]社区环保清洁")).findViewById(R.id.adapter_exerciserecord_report_tv);
        assertEquals(View.VISIBLE, report.getVisibility());
        // Only the ended row offers the report button; the coming row hides it.
        assertEquals(View.GONE, row(text("[扶贫]敬老院探访")).findViewById(R.id.adapter_exerciserecord_report_tv).getVisibility());
        report.performClick();
        final EventCommentsActivity comment = opened(log, EventCommentsActivity.class);
        assertTrue(OldScreens.await(shown(comment, "社区环保清洁")));
        comment.findViewById(R.id.adapter_showpicgv_parent_ll).performClick();
        // Clicking the photo cell starts the picker, and its Intent is kept so the answer can be
        // matched to it.
        Intent picker = shadowOf(comment).getNextStartedActivity();
        // A real temporary file, so the path sent back under picker_result names something that
        // exists.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2});
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(comment).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        type(comment, R.id.ac_eventcomments_content_et, "组织有序，收获很多");
        click(comment, R.id.ac_eventcomments_submit_tv);
        // Submitting posts the comment; the screen then finishes with RESULT_OK.
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return comment.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());

        // The log started the comment screen with this Intent, so the result is handed back as if
        // the comment screen had closed. The log then reloads, and the ended row loses its report
        // button.
        shadowOf(log).receiveResult(comment.getIntent(), Activity.RESULT_OK, null);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                View ended = text(log.findViewById(android.R.id.content), "[环保]社区环保清洁");
                return ended != null && row(ended).findViewById(R.id.adapter_exerciserecord_report_tv).getVisibility() == View.GONE;
            }
        }));
    }

    private CommonExerciseActivity kind(String kind) {
        // A bare Activity is enough to call show from; opened then follows the Intent that show
        // starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CommonExerciseActivity.show(home, kind);
        return opened(home, CommonExerciseActivity.class);
    }

    /** Joined and still to come, waiting for my comment, collected. */
    @Test
    public void myEventsByKind() throws Exception {
        // The joined list shows the event to come but not the ended one. The pending-comment list
        // shows the ended one, and so does the collection, without the other.
        Activity joined = kind(CommonExerciseActivity.TYPE_JOIN);
        assertTrue(OldScreens.await(shown(joined, "敬老院探访")));
        assertNull(text(joined.findViewById(android.R.id.content), "社区环保清洁"));
        Activity toComment = kind(CommonExerciseActivity.TYPE_PENDING_COMMENT);
        assertTrue(OldScreens.await(shown(toComment, "社区环保清洁")));
        Activity collected = kind(CommonExerciseActivity.TYPE_COLLECTION);
        assertTrue(OldScreens.await(shown(collected, "社区环保清洁")));
        assertNull(text(collected.findViewById(android.R.id.content), "敬老院探访"));
    }
}
