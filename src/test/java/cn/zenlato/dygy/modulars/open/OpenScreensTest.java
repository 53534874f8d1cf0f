/*
 * Walks the functions list under Robolectric against the test backend. The list offers study; the
 * opening form takes a user type from a popup and an organization from a search screen. Confirming
 * the form turns the list's row from 开通 to 关闭, and the row can then be closed again. The second
 * test picks another user type and confirms without an organization, expecting the org_id refusal.
 * Screens are chained through the Intent each one started, and every step waits on
 * OldScreens.await.
 */
package cn.zenlato.dygy.modulars.open;

import static cn.zenlato.dygy.TestScreens.back;
import static cn.zenlato.dygy.TestScreens.click;
import static cn.zenlato.dygy.TestScreens.tap;
import static cn.zenlato.dygy.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenlato.dygy.R;
import cn.zenlato.dygy.TestBackend;
import cn.zenlato.dygy.modulars.OldScreens;
import cn.zenlato.dygy.util.AllSkipUtil;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The functions list; opening study with a user type and an organization, and closing it. */
@RunWith(RobolectricTestRunner.class)
public class OpenScreensTest {

    @Before
    public void setUp() throws Exception {
        // An organization must exist for the form's search to find, and a volunteer is logged in
        // before any screen opens.
        TestBackend.start();
        OldScreens.organization("chancheng_sw", "禅城社工服务中心");
        TestBackend.login("13800000059");
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    private static Callable<Boolean> shown(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text(text) != null;
            }
        };
    }

    /**
     * The popup is a window of its own, not part of the form's content, so every root view
     * registered with WindowManagerGlobal is searched for the popup's list; the result is null
     * while no popup is showing.
     */
    private static ListView popupList() {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View lv = root.findViewById(R.id.pop_lv_lv);
            if (lv != null) {
                return (ListView) lv;
            }
        }
        return null;
    }

    @Test
    public void openStudyThenCloseIt() throws Exception {
        OpenListActivity list = Robolectric.buildActivity(OpenListActivity.class).setup().get();
        assertTrue(OldScreens.await(shown("社工学习")));
        tap("开通");   // the first row: study
        final OpenActivity study = Robolectric.buildActivity(OpenActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        click(study, R.id.fm_openstudy_usertype_tv);
        // Waits until the popup is up and its adapter holds all four user types before one is
        // chosen.
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return popupList() != null && popupList().getAdapter() != null && popupList().getAdapter().getCount() == 4;
            }
        }));
        // Position 1 picks 社工, which the form's user-type field then shows.
        popupList().performItemClick(null, 1, 1);
        assertEquals("社工", ((TextView) study.findViewById(R.id.fm_openstudy_usertype_tv)).getText().toString());

        // The search block opens a second OpenActivity that lists organizations; tapping the
        // result finishes it.
        click(study, R.id.fm_openstudy_searchblock_ll);
        final OpenActivity search = Robolectric.buildActivity(OpenActivity.class,
                shadowOf(study).getNextStartedActivity()).setup().get();
        assertTrue(OldScreens.await(shown("禅城社工服务中心")));
        tap("禅城社工服务中心");
        assertTrue(search.isFinishing());
        // Returning from the search to the form carries the chosen organization, whose name the
        // form then shows.
        back(study, search);
        assertEquals("禅城社工服务中心", ((TextView) study.findViewById(R.id.fm_openstudy_searchresult_tv)).getText().toString());

        // Confirming submits the opening, and the form finishes once it succeeds.
        click(study, R.id.fm_openstudy_confirm_btn);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return study.isFinishing();
            }
        }));
        // Both forms are OpenActivity screens, which Robolectric can't tell apart by Intent when it
        // looks up a request code, so the list gets its result directly, with its own request code.
        list.onActivityResult(AllSkipUtil.getInstance().RequestCode_OpenActivity, Activity.RESULT_OK,
                shadowOf(study).getResultIntent());
        // After the result, the list reloads and the study row offers 关闭.
        assertTrue(OldScreens.await(shown("关闭")));

        // Closing asks for confirmation with 确定; afterwards the row reads 开通 again and 关闭 is gone.
        tap("关闭");
        tap("确定");
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return text("关闭") == null && text("开通") != null;
            }
        }));
    }

    /** Without an organization the study can't be opened: the form stays with the refusal. */
    @Test
    public void openingStudyNeedsAnOrganization() throws Exception {
        OpenListActivity list = Robolectric.buildActivity(OpenListActivity.class).setup().get();
        assertTrue(OldScreens.await(shown("社工学习")));
        tap("开通");
        final OpenActivity study = Robolectric.buildActivity(OpenActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        click(study, R.id.fm_openstudy_usertype_tv);
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return popupList() != null && popupList().getAdapter() != null && popupList().getAdapter().getCount() == 4;
            }
        }));
        // Position 2 picks another user type, and no organization is searched for before
        // confirming.
        popupList().performItemClick(null, 2, 2);
        click(study, R.id.fm_openstudy_confirm_btn);
        // The refusal may come as a toast or as text in a view, so either counts.
        assertTrue(OldScreens.await(new Callable<Boolean>() {
            public Boolean call() {
                return "缺少参数org_id".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                        || text("缺少参数org_id") != null;
            }
        }));
        // A refused form does not finish.
        assertTrue(!study.isFinishing());
    }
}
