/*
 * Checks WatchDogTroubleshootingPoint against real LocalSettings. A fresh settings store reports
 * the watchdog as Disabled. attemptFixing returns Enabled and switches automaticAdvancedSettings
 * off. A later check() reads Enabled back from the same settings.
 */
package org.evbelix.salaat.ui.troubleshoot

import android.app.Application
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.ui.troubleshoot.notifications.items.WatchDogStatus
import org.evbelix.salaat.ui.troubleshoot.notifications.items.WatchDogTroubleshootingPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WatchDogTroubleshootingPointTest {
    @Test
    fun fixingTurnsTheWatchdogOnAndAutomaticSettingsOff() {
        val settings = LocalSettings(RuntimeEnvironment.getApplication(), Json)
        val point = WatchDogTroubleshootingPoint(settings)
        assertEquals(WatchDogStatus.Disabled, point.check())

        // attemptFixing suspends, so runBlocking waits for it on the test thread.
        assertEquals(WatchDogStatus.Enabled, runBlocking { point.attemptFixing() })
        assertFalse(settings.automaticAdvancedSettings.value)
        assertEquals(WatchDogStatus.Enabled, point.check())
    }
}
