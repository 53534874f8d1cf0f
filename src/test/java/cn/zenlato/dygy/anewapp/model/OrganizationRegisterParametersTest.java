/*
 * Checks the steps of OrganizationRegisterParameters.checkParameters: step 0 compares the two
 * passwords, step 1 the organization fields in order, and each passing step stores the draft that
 * getCache returns. An object filled from an existing organization with setData passes step 0
 * without passwords and stores no draft. Refusal messages are read from the latest toast.
 */
package cn.zenlato.dygy.anewapp.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrganizationRegisterParametersTest {

    @Test
    public void accountStepNeedsMatchingPasswordsAndThenKeepsTheDraft() {
        OrganizationRegisterParameters parameters = new OrganizationRegisterParameters();
        parameters.setUsername("org1");
        parameters.setPassword("abc123");
        parameters.setConfirm_password("abc124");
        assertFalse(parameters.checkParameters(0));
        assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        // A failed check leaves no draft behind.
        assertNull(OrganizationRegisterParameters.getCache());

        parameters.setConfirm_password("abc123");
        // Once the passwords match the object is cached, read back here through its username.
        assertTrue(parameters.checkParameters(0));
        assertEquals("org1", OrganizationRegisterParameters.getCache().getUsername());
    }

    @Test
    public void infoStepStopsAtTheFirstMissingField() {
        OrganizationRegisterParameters parameters = new OrganizationRegisterParameters();
        parameters.setOrg_type_id("2");
        parameters.setTypeName("社团");
        parameters.setOrg_name("城东志愿服务队");
        parameters.setOrg_telephone("020-1234567");
        parameters.setPrincipal("张三");
        parameters.setPrincipal_contact("13800000000");
        parameters.setProvince("广东省");
        // Every field before the address is set, so the first refusal names the address.
        assertFalse(parameters.checkParameters(1));
        assertEquals("请输入详细地址!", ShadowToast.getTextOfLatestToast());

        parameters.setOrg_address("中山路1号");
        parameters.setOrg_desc("社区服务");
        // With the address and description added the step passes and the draft is stored.
        assertTrue(parameters.checkParameters(1));
        OrganizationRegisterParameters draft = OrganizationRegisterParameters.getCache();
        assertEquals("中山路1号", draft.getOrg_address());
        // The type's display name is kept in the draft along with its id.
        assertEquals("社团", draft.getTypeName());
    }

    @Test
    public void editingAnOrganizationSkipsTheAccountStepAndKeepsNoDraft() {
        OrganizationInfo info = new Gson().fromJson(
                "{\"id\":\"5\",\"username\":\"org1\",\"org_name\":\"城东志愿服务队\"}", OrganizationInfo.class);
        OrganizationRegisterParameters parameters = new OrganizationRegisterParameters();
        // Filled from an existing organization, the account step passes without any password, the
        // username is copied and getCache stays empty.
        parameters.setData(info);
        assertTrue(parameters.checkParameters(0));
        assertEquals("org1", parameters.getUsername());
        assertNull(OrganizationRegisterParameters.getCache());
    }
}
