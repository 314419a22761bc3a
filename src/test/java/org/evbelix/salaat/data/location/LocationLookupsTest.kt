/*
 * Tests getAndGeocodeLocation, which asks an ILocationProvider for a position and then an
 * IGeocoder for its name, along with the bestName choice on Location. The fake provider records
 * whether it was asked for the last known location and always answers the same fixed position. The
 * fake geocoder emits loading and then an error, so naming never succeeds. Whether that failure
 * reaches the caller depends on needName.
 */
package org.evbelix.salaat.data.location

import android.app.Application
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.location.bestName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationLookupsTest {
    private val position = Coordinates(33.59, -7.62)
    private val settings = LocalSettings(RuntimeEnvironment.getApplication(), Json)
    /**
     * Null until the provider is first called, so the !! reads below rely on a lookup having
     * already happened.
     */
    private var askedLastKnown: Boolean? = null
    private val provider = object : ILocationProvider {
        override suspend fun getCurrentLocation(useLastKnownLocation: Boolean, promptForLocationSettings: Boolean): Coordinates {
            askedLastKnown = useLastKnownLocation
            return position
        }
        override fun observeLocationUpdates(promptForLocationSettings: Boolean): Flow<Coordinates> = emptyFlow()
        override fun enableAutomaticLocationUpdates() = Unit
        override fun disableAutomaticLocationUpdates() = Unit
    }
    private val unnamed = object : IGeocoder {
        override fun geocode(position: Coordinates, language: String) =
            flowOf(Resource.loading(), Resource.error<Location>(Exception("offline")))
    }

    @Test
    fun withoutANameTheLookupFailsOnlyWhenTheNameIsNeeded() = runBlocking {
        // With needName = true, the geocoder's final error becomes a thrown exception carrying its
        // message. fromSystem is left at its default, which reaches the provider as
        // useLastKnownLocation = false.
        val failure = runCatching { provider.getAndGeocodeLocation(unnamed, settings, needName = true) }
        assertEquals("offline", failure.exceptionOrNull()?.message)
        assertFalse(askedLastKnown!!)

        // fromSystem = true is passed on as useLastKnownLocation. With needName = false the
        // geocoding error is not thrown, and the result still carries the provider's position.
        val place = provider.getAndGeocodeLocation(unnamed, settings, fromSystem = true, needName = false)
        assertEquals(position, place.position)
        assertTrue(askedLastKnown!!)
    }

    @Test
    fun theBestNameIsTheLocalizedOneWhenThereIsOne() {
        // bestName returns localizedName when one is set and falls back to name otherwise.
        assertEquals("الدار البيضاء", Location("Casablanca", position, localizedName = "الدار البيضاء").bestName)
        assertEquals("Casablanca", Location("Casablanca", position).bestName)
    }
}
