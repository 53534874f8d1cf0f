/*
 * Follows an organization from the main screen's "my" page into the organization list, its detail
 * and the join form, under Robolectric against the test backend. setUp registers and approves one
 * organization and logs in a volunteer. The test checks the row's join state before and after
 * joining, the detail's type and status, and that the detail's join button is hidden afterwards.
 * It also checks that a second join is refused by toast. Screens with pull-to-refresh are opened
 * with OldScreens.open, because the idling in setup would not return while they animate.
 */
package cn.zenlato.dygy.modulars.organization;

import static cn.zenlato.dygy.TestScreens.back;
import static cn.zenlato.dygy.TestScreens.click;
import static cn.zenlato.dygy.TestScreens.tap;
import static cn.zenlato.dygy.TestScreens.text;
import static cn.zenlato.dygy.TestScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.anewapp.ui.NewMainActivity;
import cn.zenlato.dygy.modulars.OldScreens;
import cn.zenlato.dygy.modulars.organization.acs.JoinOrganizationActivity;
import cn.zenlato.dygy.modulars.organization.acs.OrgDetailActivity;
import cn.zenlato.dygy.modulars.organization.acs.OrganizationListActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The organization list from the "my" page, an organization's detail and joining it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")   // a tall screen: the "my" page's entries all on it
public class OrganizationScreensTest {

    @Before
    public void setUp() throws Exception {
        // Registers and approves the organization the list will show, then logs in the volunteer
        // who joins it.
        TestBackend.start();
        OldScreens.organization("chancheng_sw", "禅城社工服务中心");
        TestBackend.login("13800000058");
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** The detail of the list's row for the organization, opened by a tap on it. */
    private static OrgDetailActivity detail(OrganizationListActivity list) throws Exception {
        // Taps the organization's name inside the list's RecyclerView, opens the started Intent
        // with OldScreens.open, and waits until the detail's name field holds the organization.
        tap(list.findViewById(R.id.ac_organizationlist_list_rv), "禅城社工服务中心");
        final OrgDetailActivity detail = OldScreens.open(OrgDetailActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "禅城社工服务中心".contentEquals(((TextView) detail.findViewById(R.id.ac_orgdetail_orgname_tv)).getText());
            }
        }));
        return detail;
    }

    /**
     * Reads the first join label the lookup finds in the list; setUp registers one organization,
     * so this is taken to be its row.
     */
    private static String joinState(OrganizationListActivity list) {
        return ((TextView) list.findViewById(R.id.adapter_organization_join_tv)).getText().toString();
    }

    @Test
    public void readTheDetailFromTheListAndJoin() throws Exception {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // The "my" tab, then its 组织列表 entry, which starts the list.
        click(main, R.id.iv_my);
        tap("组织列表");
        final OrganizationListActivity list = OldScreens.open(OrganizationListActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return text("禅城社工服务中心") != null;
            }
        }));
        // Before any request, the row reads 未申请.
        assertEquals("未申请", joinState(list));
        OrgDetailActivity detail = detail(list);
        // The detail shows the type chosen at registration and the status set by the admin's
        // approval.
        assertEquals("社会团体", ((TextView) detail.findViewById(R.id.ac_orgdetail_orgtype_tv)).getText().toString());
        assertEquals("已审核", ((TextView) detail.findViewById(R.id.ac_orgdetail_orgstatue_tv)).getText().toString());

        click(detail, R.id.include_common_header_rightbtn_tv);   // 加入
        Intent next = shadowOf(detail).getNextStartedActivity();
        // the app's skips share one Bundle, which a phone copies when a screen starts: so does the test
        next.putExtra("bundle", new Bundle(next.getBundleExtra("bundle")));
        final JoinOrganizationActivity join = Robolectric.buildActivity(JoinOrganizationActivity.class, next).setup().get();
        // A reason is typed and sent; the form finishes once the request is accepted.
        type(join, R.id.ac_joinorganization_reason_et, "想参加社区服务");
        click(join, R.id.ac_joinorganization_join_tv);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return join.isFinishing();
            }
        }));
        // Going back from the join form also finishes the detail, and going back from the detail
        // reaches the list.
        back(detail, join);
        assertTrue(detail.isFinishing());
        back(list, detail);
        // the list reloads: the row, and the detail it opens, show the join
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "已经通过审核".equals(joinState(list));
            }
        }));
        // Opened again, the detail hides its join button.
        assertEquals(View.GONE, detail(list).findViewById(R.id.include_common_header_rightbtn_tv).getVisibility());

        // a second request is refused
        final JoinOrganizationActivity again = Robolectric.buildActivity(JoinOrganizationActivity.class, next).setup().get();
        type(again, R.id.ac_joinorganization_reason_et, "再次申请");
        click(again, R.id.ac_joinorganization_join_tv);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "您已加入该组织".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // A refused request leaves the form open.
        assertTrue(!again.isFinishing());
    }
}
