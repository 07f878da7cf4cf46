/*
 * Checks that Utils.compareVersion compares dotted versions part by part as numbers and treats a
 * missing part as zero.
 */
package com.pridavo.hfd.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    @Test
    public void versionsCompareByNumberPerPartAndMissingPartsCountAsZero() {
        // Compared as text, "10" would sort before "9"; compared as numbers, 10 > 9 makes 1.10.0
        // the newer version.
        assertTrue(Utils.compareVersion("1.10.0", "1.9.9") > 0);
        assertTrue(Utils.compareVersion("1.3.0", "1.3.1") < 0);
        assertEquals(0, Utils.compareVersion("1.3", "1.3.0"));
    }
}
