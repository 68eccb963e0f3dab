/*
 * Checks LatLngChecker's result codes for blank, invalid, out-of-range and distant inputs, and
 * NetWorkUtils' connection check, under Robolectric's default network.
 */
package com.valdetra.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void checkLatLngResultCodes() {
        // An empty first pair returns 1 regardless of the reference values.
        assertEquals(1, LatLngChecker.checkLatLng("", "", "0", null));
        // A blank longitude returns -1.
        assertEquals(-1, LatLngChecker.checkLatLng("0.0", " ", "116.40", "39.90"));
        assertEquals(-2, LatLngChecker.checkLatLng("39.90", "0", "116.40", "39.90"));
        // Out-of-range or non-numeric latitudes, such as 91 or north, return -2, as does a
        // longitude of 0.
        assertEquals(-2, LatLngChecker.checkLatLng("91", "116.40", "116.40", "39.90"));
        assertEquals(-2, LatLngChecker.checkLatLng("north", "116.40", "116.40", "39.90"));
        assertEquals(2, LatLngChecker.checkLatLng("39.96", "116.40", "116.40", "39.90"));
        // A point 0.06 degrees of latitude from the reference returns 2, and one 0.03 degrees away
        // returns 0.
        assertEquals(0, LatLngChecker.checkLatLng("39.93", "116.40", "116.40", "39.90"));
    }

    @Test
    public void networkConnectedFromTheActiveNetwork() {
        assertTrue(NetWorkUtils.isNetworkConnected(RuntimeEnvironment.getApplication()));
        // A null context gives false rather than throwing.
        assertFalse(NetWorkUtils.isNetworkConnected(null));
    }
}
