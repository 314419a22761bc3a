/*
 * Checks RaltaTiaManager with the same real storage and proxy collaborators as the ObraZo test.
 * Its remote config proxy answers true only for "enable_raltatia". One test checks the 12-hour
 * limit and that force skips it. The other writes "off" into LocalStore under the key "raltatia"
 * and checks that the manager reports a stop instead of a start.
 */
package org.evbelix.salaat.thirdpartysdks

import android.app.Application
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.settings.LocalStore
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * RaltaTia collects with the user's consent and the remote flag, at most once in 12 hours unless
 * forced; the device switch "off" stops it whatever the consent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RaltaTiaManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = LocalSettings(context, Json)
    private val localStore = LocalStore(context)
    private val events = mutableListOf<String>()

    private val manager = RaltaTiaManager(
        context,
        ApplicationState(),
        proxy<IAnalyticsReporter> { name, args -> if (name == "reportEvent") events += args!![0] as String; null },
        proxy<IRemoteConfigProvider> { name, args -> if (name == "getBoolean") args!![0] == "enable_raltatia" else null },
        localStore,
        settings,
        proxy<ILogger> { _, _ -> null },
    )

    /**
     * runBlocking waits for the suspend call on the test thread, so no looper idling is needed
     * here, unlike the ObraZo test.
     */
    private fun start(force: Boolean) = runBlocking { manager.startIfNeeded(force) }

    @Test
    fun withConsentItStartsOnceInTwelveHoursUnlessForced() {
        settings.thirdPartyPartnersReporting.value = true
        start(false)
        val started = localStore.getLong("raltatia_last_time")
        assertTrue(started > 0L)

        // The second unforced call falls within 12 hours, so no new event is reported and the
        // stored time keeps its first value.
        start(false)
        assertEquals(listOf("init_raltatia"), events)
        assertEquals(started, localStore.getLong("raltatia_last_time"))

        // force = true starts again despite the wait, which adds a second init_raltatia.
        start(true)
        assertEquals(listOf("init_raltatia", "init_raltatia"), events)
    }

    @Test
    fun theDeviceSwitchOffStopsItDespiteConsent() {
        settings.thirdPartyPartnersReporting.value = true
        // The device switch "off" overrides both consent and force: only stop_raltatia is reported
        // and no start time is written.
        localStore.putString("raltatia", "off")
        start(true)

        assertEquals(listOf("stop_raltatia"), events)
        assertEquals(0L, localStore.getLong("raltatia_last_time"))
    }
}
