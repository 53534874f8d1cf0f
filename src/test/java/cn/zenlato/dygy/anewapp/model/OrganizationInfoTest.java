/*
 * Checks that an OrganizationInfo parsed from JSON and saved is returned by getCache, and that
 * PrefUtils.deleteSameUserKey removes it.
 */
package cn.zenlato.dygy.anewapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.zenlato.dygy.anewapp.utils.PrefUtils;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrganizationInfoTest {

    @Test
    public void fetchedOrganizationIsKeptUntilLogout() {
        // Starts empty, relying on Robolectric giving each test fresh preferences.
        assertNull(OrganizationInfo.getCache());
        OrganizationInfo info = new Gson().fromJson(
                "{\"id\":\"5\",\"status\":\"1\",\"org_name\":\"城东志愿服务队\"}", OrganizationInfo.class);
        info.save();

        OrganizationInfo kept = OrganizationInfo.getCache();
        assertEquals("1", kept.getStatus());
        assertEquals("城东志愿服务队", kept.getOrg_name());

        // The per-user key clearing also drops the cached organization.
        PrefUtils.deleteSameUserKey();
        assertNull(OrganizationInfo.getCache());
    }
}
