/*
 * Drives LocationUpdateReceiver with broadcasts shaped like the ones LocationManager sends through
 * the PendingIntent that AOSPLocationProvider registers. Before each test, Koin starts with fakes:
 * a repository that records every Location passed to updateMainLocation, a geocoder that always
 * answers Paris, settings with automatic location on, and remote config answering 5 for the
 * minimum update distance. The recorded list shows whether the receiver moved the main location
 * for a given fix. Koin is stopped after each test so the next setUp can start it again.
 */
package org.evbelix.salaat.data.location

import android.app.Application
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOf
import kotlinx.serialization.json.Json
import org.evbelix.salaat.ApplicationState
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.data.IRemoteConfigProvider
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A background location fix, delivered through the PendingIntent the providers register, moves the
 * main location once the device is farther than the remote-config distance from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationUpdateReceiverTest {
    private val context = RuntimeEnvironment.getApplication()
    private val settings = LocalSettings(context, Json)
    /**
     * Filled only by the repository fake; an empty list means the receiver never moved the main
     * location.
     */
    private val saved = mutableListOf<Location>()
    private val paris = Location(name = "Paris", position = Coordinates(48.8566, 2.3522), countryCode = "FR")

    /**
     * Only getLocationUpdateMinDistance gets an answer; every other key reads as null.
     */
    private val remoteConfig = proxy<IRemoteConfigProvider> { name, _ -> if (name == "getLocationUpdateMinDistance") 5 else null }
    private val silentLogger = proxy<ILogger> { _, _ -> null }

    @Before
    fun setUp() {
        // Automatic location is on in every test, and both expectations below assume it.
        settings.autoLocation.value = true
        startKoin {
            modules(module {
                single<ILocationRepository> {
                    // Records the Location argument of updateMainLocation and answers Unit to any
                    // call.
                    proxy { name, args -> if (name == "updateMainLocation") saved += args!![0] as Location; Unit }
                }
                single<IGeocoder> { proxy { _, _ -> flowOf(Resource.success(paris)) } }
                single { ApplicationState() }
                single<ISettings> { settings }
                single<IRemoteConfigProvider> { remoteConfig }
                // Unconfined runs what the receiver launches on the calling thread, so that work
                // can finish within onReceive and the assertions need no waiting.
                single<CoroutineScope>(named("coroutines_scope")) { CoroutineScope(Dispatchers.Unconfined) }
                single<IAnalyticsReporter> { proxy { _, _ -> null } }
                single<ILogger> { silentLogger }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The broadcast the AOSP provider registers, carrying one fix as LocationManager does. */
    private fun fixBroadcast(latitude: Double, longitude: Double): Intent {
        // Built the same way the provider builds it, so the Intent read back through the shadow
        // has the component and action the receiver is registered for.
        val pendingIntent = locationUpdatesPendingIntent(
            AOSPLocationProvider(context, silentLogger, remoteConfig), context, LocationSource.AOSP
        )
        val fix = android.location.Location("gps").apply {
            this.latitude = latitude
            this.longitude = longitude
        }
        // The fix goes under "location", the extra key LocationManager uses for a single location
        // update.
        return Intent(shadowOf(pendingIntent).savedIntent).putExtra("location", fix)
    }

    @Test
    fun aFixFarFromTheMainLocationBecomesTheNewMainLocation() {
        // Paris is thousands of kilometres from DEFAULT_LOCATION's position, far past the minimum
        // distance, so the geocoded Paris is saved.
        LocationUpdateReceiver().onReceive(context, fixBroadcast(48.8566, 2.3522))

        assertEquals(listOf(paris), saved)
    }

    @Test
    fun aFixWithinTheMinimumDistanceIsIgnored() {
        // 0.01 degree of latitude is about 1.1 km from the default position, and the test expects
        // that to fall within the minimum distance of 5.
        val mecca = ILocationRepository.DEFAULT_LOCATION.position
        LocationUpdateReceiver().onReceive(context, fixBroadcast(mecca.latitude + 0.01, mecca.longitude))

        assertEquals(emptyList<Location>(), saved)
    }
}
