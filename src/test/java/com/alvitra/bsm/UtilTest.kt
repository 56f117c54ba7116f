/*
 * Checks two update helpers. isVersionChange compares a server version, given first, with the
 * installed one. checkIf24HoursPassed reads and rewrites a stored time under a key.
 */
package com.alvitra.bsm

import com.alvitra.bsm.util.PreferenceHelper
import com.alvitra.bsm.util.checkIf24HoursPassed
import com.alvitra.bsm.util.isVersionChange
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UtilTest {
    @Test
    fun isVersionChangeIsTrueOnlyForANewerServerVersion() {
        assertTrue(isVersionChange("2.0.0", "1.1.0"))
        // Parts compare as numbers, so 10 beats 9, and the lengths may differ; an extra trailing
        // server part or null is not counted as newer.
        assertTrue(isVersionChange("1.1.10", "1.1.9"))
        assertTrue(isVersionChange("1.3.0", "1.2"))
        assertFalse(isVersionChange("1.1.0", "1.1.0"))
        assertFalse(isVersionChange("1.0.9", "1.1.0"))
        assertFalse(isVersionChange("1.1.0.1", "1.1.0"))
        assertFalse(isVersionChange("1.1", "1.1.0"))
        assertFalse(isVersionChange(null, "1.1.0"))
    }

    @Test
    fun checkIf24HoursPassedStampsNowAndHoldsForADay() {
        val app = RuntimeEnvironment.getApplication()
        val prefs = PreferenceHelper(app)
        val hour = 60 * 60 * 1000L
        // A missing time counts as passed and stamps now; 23 hours back is false, 25 hours back is
        // true and restamps, and an hour ahead is also true.
        assertTrue(checkIf24HoursPassed(app, "key"))
        assertFalse(checkIf24HoursPassed(app, "key"))
        prefs.saveLong("key", System.currentTimeMillis() - 23 * hour)
        assertFalse(checkIf24HoursPassed(app, "key"))
        prefs.saveLong("key", System.currentTimeMillis() - 25 * hour)
        assertTrue(checkIf24HoursPassed(app, "key"))
        assertFalse(checkIf24HoursPassed(app, "key"))
        prefs.saveLong("key", System.currentTimeMillis() + hour)
        assertTrue(checkIf24HoursPassed(app, "key"))
        assertFalse(checkIf24HoursPassed(app, "key"))
    }
}
