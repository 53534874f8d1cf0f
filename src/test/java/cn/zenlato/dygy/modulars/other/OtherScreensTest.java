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
import cn.zenlato.dygy.modulars.OldScreens;
import cn.zenlato.dygy.modulars.other.acs.FeedbackActivity;
import cn.zenlato.dygy.modulars.other.acs.FeedbackListActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.backend.OldCalls;

/** The older "other" screens: feedback (J57), ranking (J56), more evaluations (J55). */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static final String MOBILE = "13800000057";

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.login(MOBILE);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** J57: the feedback list, sending feedback, and the list again with the answer. */
    @Test
    public void sendFeedbackAndReadTheAnswer() throws Exception {
        final FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        final RecyclerView rv = list.findViewById(R.id.ac_feedbacklist_list_rv);
        list.findViewById(R.id.include_common_header_rightbtn_tv).performClick();
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(FeedbackActivity.class.getName(), next.intent.getComponent().getClassName());

        final FeedbackActivity send = Robolectric.buildActivity(FeedbackActivity.class, next.intent).setup().get();
        ((EditText) send.findViewById(R.id.ac_joinorganization_reason_et)).setText("活动签到页面打不开");
        send.findViewById(R.id.ac_joinorganization_join_tv).performClick();
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return send.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(send).getResultCode());

        OldCalls.replyFeedback(MOBILE, "已修复，请更新");
        shadowOf(list).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getChildCount() > 0 && rv.findViewById(R.id.adapter_feedbacklist_customercontent_tv) != null
                        && "已修复，请更新".equals(((TextView) rv.findViewById(R.id.adapter_feedbacklist_customercontent_tv)).getText().toString());
            }
        }));
    }
}
