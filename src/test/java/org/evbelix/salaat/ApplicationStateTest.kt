/*
 * Exercises ApplicationState alone, without Android or Koin. The location falls back to the
 * repository's default, and its flow emits each newly assigned value. The prayer times have no
 * value until they are assigned, so before that both their getter and their flow stay empty.
 */
package org.evbelix.salaat

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.evbelix.salaat.data.location.ILocationRepository
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.threeten.bp.LocalDate

class ApplicationStateTest {
    private val state = ApplicationState()

    @Test
    fun theLocationIsTheDefaultOneUntilSetThenFollowsInItsFlow() = runBlocking {
        assertEquals(ILocationRepository.DEFAULT_LOCATION, state.currentLocationFlow.first())

        val rabat = Location("Rabat", Coordinates(34.02, -6.84), countryCode = "MA", zoneId = "Africa/Casablanca")
        state.currentLocation = rabat

        // the same instance: the calculation tells the current location by identity
        assertSame(rabat, state.currentLocationFlow.first())
        assertSame(rabat, state.currentLocation)
    }

    @Test
    fun prayerTimesReachTheirFlowOnlyOnceComputed() = runBlocking {
        // The flow has nothing to emit yet, so first() suspends until the 100 ms timeout returns
        // null. Reading the property directly throws IllegalStateException instead.
        assertNull(withTimeoutOrNull(100) { state.prayerTimesFlow.first() })
        assertEquals(
            "reading them before",
            IllegalStateException::class.java,
            runCatching { state.prayerTimes }.exceptionOrNull()?.javaClass,
        )

        val day = DayPrayers(LocalDate.of(2024, 3, 11))
        state.prayerTimes = day

        assertSame(day, state.prayerTimesFlow.first())
    }
}
