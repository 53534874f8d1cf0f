/*
 * Covers the older feedback, ranking and more-evaluations screens under Robolectric against the
 * test backend. twoVolunteersTookPart seeds one organization, two events and two volunteers who
 * join, sign in and see both events end. The ranking and evaluation tests build on that; the
 * feedback test only logs a volunteer in. The evaluation test posts comments through
 * OldScreens.action and checks their answer codes. The feedback test replies through
 * OldCalls.replyFeedback before handing the send screen's result back, so the list's reload shows
 * the reply.
 */
package cn.zenlato.dygy.modulars.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.TestScreens;
import cn.zenlato.dygy.modulars.OldScreens;
import cn.zenlato.dygy.modulars.exercise.acs.EventCommentsActivity;
import cn.zenlato.dygy.modulars.other.acs.FeedbackActivity;
import cn.zenlato.dygy.modulars.other.acs.FeedbackListActivity;
import cn.zenlato.dygy.modulars.other.acs.MoreEvaluationActivity;
import cn.zenlato.dygy.modulars.other.acs.PublicServantActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.OldCalls;

/** The older "other" screens: feedback, ranking, more evaluations. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * The second volunteer's number, also used as the sender of feedback.
     */
    private static final String MOBILE = "13800000057";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Two volunteers took part in an event, the first also in a second one; both ended. */
    private String[] twoVolunteersTookPart() throws Exception {
        // Both volunteers join while the events are dated tomorrow; the events move to today
        // before the sign-ins and to yesterday after them. The first volunteer ends with two
        // events, the second with one. Returns the first event's id and the two volunteers' signs,
        // in that order.
        String org = OldScreens.organization("chancheng_sw", "禅城社工服务中心");
        String a = OldScreens.event(org, "社区环保清洁", "2");
        String b = OldScreens.event(org, "敬老院探访", "8");
        String first = TestBackend.login("13800000056");
        String second = TestBackend.login(MOBILE);
        OldScreens.join(first, a);
        OldScreens.join(first, b);
        OldScreens.join(second, a);
        OldScreens.move(org, a, "now");
        OldScreens.move(org, b, "now");
        OldScreens.signIn(first, a);
        OldScreens.signIn(first, b);
        OldScreens.signIn(second, a);
        OldScreens.move(org, a, "past");
        OldScreens.move(org, b, "past");
        return new String[]{a, first, second};
    }

    /** The ranking, by score: the volunteer with two events comes first. */
    @Test
    public void ranking() throws Exception {
        twoVolunteersTookPart();
        final PublicServantActivity ranking = Robolectric.buildActivity(PublicServantActivity.class).setup().get();
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView rv = ranking.findViewById(R.id.ac_publicservant_list_rv);
                // Waits until both volunteers have a row.
                return rv.getChildCount() == 2;
            }
        }));
        RecyclerView rv = ranking.findViewById(R.id.ac_publicservant_list_rv);
        // The first row is the volunteer with two events, and its line counts 参加活动2次.
        assertEquals("13800000056", ((TextView) rv.getChildAt(0).findViewById(R.id.adapter_publicservant_name_tv)).getText().toString());
        assertTrue(((TextView) rv.getChildAt(0).findViewById(R.id.adapter_publicservant_occupation_tv)).getText().toString().contains("参加活动2次"));
    }

    /** More evaluations of an event, from its comment page: what volunteers wrote after it. */
    @Test
    public void moreEvaluations() throws Exception {
        String[] took = twoVolunteersTookPart();
        // The first volunteer comments directly through the JSON action; the test expects code 200
        // for this first comment.
        assertEquals(200, OldScreens.action("post_event_comments", took[1], "event_id", took[0], "comments", "组织有序",
                "event_score", "8.0", "org_score", "10.0"));
        // the second volunteer is about to comment (the log's 评论 opens this page)
        EventCommentsActivity comment = OldScreens.open(EventCommentsActivity.class, new Intent().putExtra("key_event_id", took[0]));
        // Only the key_event_id extra is given; 更多评价 starts the evaluation page, whose Intent is
        // followed.
        TestScreens.tap("更多评价");
        final MoreEvaluationActivity more = OldScreens.open(MoreEvaluationActivity.class,
                shadowOf(comment).getNextStartedActivity());
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                // The first volunteer's words appear among the evaluations.
                return TestScreens.text(more.findViewById(android.R.id.content), "组织有序") != null;
            }
        }));
        // a volunteer who has already commented is refused a second time
        assertEquals(306, OldScreens.action("post_event_comments", took[1], "event_id", took[0], "comments", "再评",
                "event_score", "6", "org_score", "6"));
    }

    /** The feedback list, sending feedback, and the list again with the answer. */
    @Test
    public void sendFeedbackAndReadTheAnswer() throws Exception {
        // The volunteer must be logged in before the list opens; with no feedback yet, the first
        // load shows 暂无反馈信息.
        TestBackend.login(MOBILE);
        final FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        final RecyclerView rv = list.findViewById(R.id.ac_feedbacklist_list_rv);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return TestScreens.text(rv, "暂无反馈信息") != null;
            }
        }));
        // The header's right button starts FeedbackActivity for a result; the IntentForResult is
        // kept to hand that result back later.
        list.findViewById(R.id.include_common_header_rightbtn_tv).performClick();
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(FeedbackActivity.class.getName(), next.intent.getComponent().getClassName());

        // The send screen's text field and send button carry ids named ac_joinorganization_*.
        final FeedbackActivity send = Robolectric.buildActivity(FeedbackActivity.class, next.intent).setup().get();
        ((EditText) send.findViewById(R.id.ac_joinorganization_reason_et)).setText("活动签到页面打不开");
        send.findViewById(R.id.ac_joinorganization_join_tv).performClick();
        // Sending finishes the screen, with RESULT_OK.
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return send.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

        // The reply is stored before the list receives the result, so the reload the result
        // triggers already contains it.
        OldCalls.replyFeedback(MOBILE, "已修复，请更新");
        shadowOf(list).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until a row exists and its answer field shows the reply.
                return rv.getChildCount() > 0 && rv.findViewById(R.id.adapter_feedbacklist_customercontent_tv) != null
                        && "已修复，请更新".equals(((TextView) rv.findViewById(R.id.adapter_feedbacklist_customercontent_tv)).getText().toString());
            }
        }));
    }
}
