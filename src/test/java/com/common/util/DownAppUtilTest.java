/*
 * Checks that updateApp is true only when the second version is newer, comparing dot-separated
 * parts as numbers: 1.9 to 1.10 is newer, 1.10 to 1.9 is not.
 */
package com.common.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DownAppUtilTest {

    @Test
    public void updateAppComparesVersionPartsAsNumbers() {
        assertTrue(DownAppUtil.updateApp("1.9", "1.10"));
        assertTrue(DownAppUtil.updateApp("1.2", "1.2.1"));
        assertFalse(DownAppUtil.updateApp("1.10", "1.9"));
        assertFalse(DownAppUtil.updateApp("1.2.0", "1.2"));
    }
}
