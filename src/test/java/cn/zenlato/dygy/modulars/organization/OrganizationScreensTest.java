package cn.zenlato.dygy.modulars.organization;

import static cn.zenlato.dygy.TestScreens.back;
import static cn.zenlato.dygy.TestScreens.click;
import static cn.zenlato.dygy.TestScreens.text;
import static cn.zenlato.dygy.TestScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.modulars.OldScreens;
import cn.zenlato.dygy.modulars.organization.acs.JoinOrganizationActivity;
import cn.zenlato.dygy.modulars.organization.acs.OrgDetailActivity;
import cn.zenlato.dygy.mvpbean.RequestOrganizationResult;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J58: an organization's detail page and joining it. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationScreensTest {

    private String orgId;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        OldScreens.organization("chancheng_sw", "禅城社工服务中心");
        orgId = "1";   // the first account of the stand-in
        TestBackend.login("13800000058");
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    private OrgDetailActivity detail() {
        RequestOrganizationResult.DataBean.OrgListBean bean = new RequestOrganizationResult.DataBean.OrgListBean();
        bean.setId(orgId);
        bean.setIs_join("0");
        Bundle extra = new Bundle();
        extra.putString("OrgDetailActivity-OrgId", orgId);
        extra.putSerializable("OrgDetailActivity-OrgListBean", bean);
        Intent intent = new Intent().putExtra("bundle", extra);
        return Robolectric.buildActivity(OrgDetailActivity.class, intent).setup().get();
    }

    @Test
    public void readTheDetailAndJoin() throws Exception {
        final OrgDetailActivity detail = detail();
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail.findViewById(android.R.id.content), "禅城社工服务中心") != null;
            }
        }));
        assertEquals("社会团体", ((TextView) detail.findViewById(R.id.ac_orgdetail_orgtype_tv)).getText().toString());
        assertEquals("已审核", ((TextView) detail.findViewById(R.id.ac_orgdetail_orgstatue_tv)).getText().toString());

        click(detail, R.id.include_common_header_rightbtn_tv);
        Intent next = shadowOf(detail).getNextStartedActivity();
        final JoinOrganizationActivity join = Robolectric.buildActivity(JoinOrganizationActivity.class, next).setup().get();
        type(join, R.id.ac_joinorganization_reason_et, "想参加社区服务");
        click(join, R.id.ac_joinorganization_join_tv);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return join.isFinishing();
            }
        }));
        back(detail, join);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // a second request is refused
        final JoinOrganizationActivity again = Robolectric.buildActivity(JoinOrganizationActivity.class, next).setup().get();
        type(again, R.id.ac_joinorganization_reason_et, "再次申请");
        click(again, R.id.ac_joinorganization_join_tv);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "您已加入该组织".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        assertTrue(!again.isFinishing());
    }
}
