package cn.zenlato.dygy.modulars.socialworklearning;

import static cn.zenlato.dygy.TestScreens.tap;
import static cn.zenlato.dygy.TestScreens.text;
import static cn.zenlato.dygy.modulars.OldScreens.action;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.modulars.OldScreens;
import cn.zenlato.dygy.modulars.socialworklearning.acs.MyStudyActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudyDetailActivity;
import cn.zenlato.dygy.modulars.socialworklearning.acs.StudySubmitEvaluateActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.OldCalls;

/** My study record: the row is tall enough to tap and opens the study; its buttons say 评价 and 回顾. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class StudyRecordRowTest {

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    @Test
    public void aRecordRowOpensItsStudyAndItsEvaluation() throws Exception {
        TestBackend.start();
        OldScreens.organization("chancheng_sw", "禅城社工服务中心");
        String worker = TestBackend.login("13800000062");
        String me = TestBackend.login("13800000061");
        assertEquals(200, action("enroll_functionality_social_worker_study", me, "user_type_id", "1", "org_id", "1"));
        Map<String, String> f = new HashMap<>();
        f.put("title", "个案督导");
        f.put("study_type_id", "2");
        f.put("org_username", "chancheng_sw");
        f.put("date_start", OldScreens.day(0));
        f.put("date_end", OldScreens.day(0));
        f.put("time_start", "09:00");
        f.put("time_end", "11:00");
        String study = OldCalls.addStudy(f, "13800000062");
        action("enroll_study", me, "study_id", study, "operation", "join");
        action("social_worker_study_begin", worker, "study_id", study);
        action("social_worker_study_end", worker, "study_id", study);
        OldCalls.addStudyReview(study, "个案督导回顾", "http://127.0.0.1/review");

        final MyStudyActivity screen = Robolectric.buildActivity(MyStudyActivity.class).create().start().resume().visible().get();
        assertTrue(OldScreens.await(() -> text("个案督导") != null));
        View info = screen.findViewById(R.id.adapter_studyrecord_info_rl);
        assertTrue(info.getHeight() > 0);
        assertEquals(View.VISIBLE, text("回顾").getVisibility());
        info.performClick();
        assertEquals(StudyDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tap("评价");
        assertEquals(StudySubmitEvaluateActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
