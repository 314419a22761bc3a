/*
 * Checks when ObraZoManager starts its SDK, using the real manager over Robolectric's application,
 * real LocalSettings and LocalStore, and proxy collaborators. The analytics proxy appends each
 * reportEvent name to events. The remote config proxy answers getBoolean with true only for
 * "enable_obrazo", so the remote flag is on in every test here. Each test sets the consent
 * setting, drives startIfNeeded through start, then reads the stored "obrazo_last_time" and the
 * recorded events.
 */
package org.evbelix.salaat.thirdpartysdks

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** ObraZo starts only with the user's consent and the remote flag, unless the stored switch says "on". */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ObraZoManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = LocalSettings(context, Json)
    private val localStore = LocalStore(context)
    private val events = mutableListOf<String>()

    /**
     * A new manager is built for each test, because JUnit creates a fresh instance of the class
     * for every test method.
     */
    private val manager = ObraZoManager(
        context,
        ApplicationState(),
        proxy<IAnalyticsReporter> { name, args -> if (name == "reportEvent") events += args!![0] as String; null },
        proxy<IRemoteConfigProvider> { name, args -> if (name == "getBoolean") args!![0] == "enable_obrazo" else null },
        localStore,
        settings,
        proxy<ILogger> { _, _ -> null }
    )

    // The manager starts the SDK on Dispatchers.Main, which is this test's thread: run it there and
    // let the main looper finish it.
    private fun start(ignoreTimeConstraint: Boolean) {
        // Dispatchers.Main.immediate runs the body at once, because the test is already on the
        // main thread. Work posted back to Main runs when the looper idles. The isCompleted check
        // proves nothing stayed suspended.
        val job = GlobalScope.launch(Dispatchers.Main.immediate) { manager.startIfNeeded(ignoreTimeConstraint) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(job.isCompleted)
    }

    @Test
    fun withoutConsentItStopsAndDoesNotStart() {
        settings.thirdPartyPartnersReporting.value = false
        start(true)
        // The start time stays 0 because no start was recorded, and no event is reported without
        // consent even with ignoreTimeConstraint set.
        assertEquals(0L, localStore.getLong("obrazo_last_time"))
        assertTrue(events.isEmpty())
    }

    @Test
    fun withConsentAndTheRemoteFlagItStartsAndWaitsTwelveHoursBeforeTheNextStart() {
        settings.thirdPartyPartnersReporting.value = true
        start(false)
        val started = localStore.getLong("obrazo_last_time")
        assertTrue(started > 0L)
        assertEquals(listOf("init_obrazo"), events)

        // A second call right after the first falls inside the 12-hour wait, so neither the events
        // nor the stored time change.
        start(false)
        assertEquals(listOf("init_obrazo"), events)
        assertEquals(started, localStore.getLong("obrazo_last_time"))
    }
}
