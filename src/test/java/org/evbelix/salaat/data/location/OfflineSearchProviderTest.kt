/*
 * Checks OfflineSearchProvider's fallback when both the wrapped online search and the geocoder
 * fail. Autocomplete results then come from the repository's queryLocation, each given an id of
 * the form offline_<index>. Looking up such an id returns the repository row at that index.
 */
package org.evbelix.salaat.data.location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.AutoCompleteResult
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class OfflineSearchProviderTest {
    private val fes = Location("Fes", Coordinates(34.03, -5.0), countryCode = "MA")
    private val rabat = Location("Rabat", Coordinates(34.02, -6.84), countryCode = "MA")

    private val offlineOnly = object : ILocationSearchProvider {
        override fun autocomplete(query: String, language: String, bias: Coordinates?) =
            flowOf(Resource.error<List<AutoCompleteResult>>(Exception("offline")))

        // Throws if it is ever called.
        override fun lookup(id: String, language: String): Flow<Resource<Location>> = error("not online")
    }
    private val repository = object : ILocationRepository {
        // queryLocation ignores the query, so "ra" still yields both rows: Fes at index 0 and
        // Rabat at index 1.
        override suspend fun queryLocation(query: String) = listOf(fes, rabat)
        override fun getMainLocation(): Flow<Location> = flowOf(fes)
        override suspend fun getNearestLocation(coordinates: Coordinates) = fes
        override suspend fun updateMainLocation(location: Location) = Unit
    }
    private val failingGeocoder = object : IGeocoder {
        override fun geocode(position: Coordinates, language: String) =
            flowOf(Resource.error<Location>(Exception("no network")))
    }

    @Test
    fun aFailedOnlineSearchFallsBackToThePlacesDatabaseAndItsIdsLookUpThoseRows() = runBlocking {
        val provider = OfflineSearchProvider(offlineOnly, repository, failingGeocoder)

        // last() collects the whole flow and keeps only its final emission, which skips any
        // loading state.
        val results = provider.autocomplete("ra", "en", null).last()
        assertEquals(Resource.Status.SUCCESS, results.status)
        assertEquals(listOf("offline_0", "offline_1"), results.data!!.map { it.id })
        assertEquals("Rabat", results.data!![1].name)

        // the place can't be named online: the row of the database is the answer
        val found = provider.lookup("offline_1", "en").last()
        assertEquals(Resource.Status.SUCCESS, found.status)
        // assertSame requires the very instance the repository returned, not an equal copy.
        assertSame(rabat, found.data)
    }
}
