/*
 * Checks two behaviours of the preferences helper. Logging out through deleteSameUserKey clears
 * the sign and the organization flag, so isLogin turns false, yet the saved username stays. The
 * current coordinate is kept longitude first and reads "0,0" before anything is saved.
 */
package cn.zenlato.dygy.anewapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {

    @Test
    public void logoutClearsTheSignAndOrganizationButKeepsTheUsername() {
        assertFalse(PrefUtils.isLogin());
        PrefUtils.saveUsername("13800000000");
        PrefUtils.saveUserSign("s1");
        PrefUtils.saveIsOrganization(true);
        assertTrue(PrefUtils.isLogin());

        PrefUtils.deleteSameUserKey();

        assertFalse(PrefUtils.isLogin());
        assertFalse(PrefUtils.isOrganization());
        assertEquals("13800000000", PrefUtils.getUsername());
    }

    @Test
    public void currentCoordinateIsLongitudeThenLatitude() {
        assertEquals("0,0", PrefUtils.getCurrentCoordinate());
        // Saved as (114.05, 22.54), the string reads "114.05,22.54" and getCurrentLatitude gives
        // back the second number, 22.54.
        PrefUtils.saveCurrentCoordinate(114.05, 22.54);
        assertEquals("114.05,22.54", PrefUtils.getCurrentCoordinate());
        assertEquals(22.54, PrefUtils.getCurrentLatitude(), 0);
    }
}
