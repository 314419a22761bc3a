/*
 * Checks AppUpdateChecker.isOlder: parts compare as numbers, so 1.9 is older than 1.10, 2.0 equals
 * 2, and an empty minimum never makes a version older.
 */
package org.evbelix.salaat

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppUpdateCheckerTest {
    @Test
    fun versionsCompareNumberByNumber() {
        assertTrue(AppUpdateChecker.isOlder("1.9", "1.10"))
        assertFalse(AppUpdateChecker.isOlder("1.10", "1.9"))
        assertFalse(AppUpdateChecker.isOlder("2.0", "2"))
        assertTrue(AppUpdateChecker.isOlder("2.0.3-beta", "2.0.4"))
    }

    @Test
    fun noMinimumSetMeansNoUpdate() {
        assertFalse(AppUpdateChecker.isOlder("0.1", ""))
    }
}
