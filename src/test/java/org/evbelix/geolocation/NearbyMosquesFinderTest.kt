/*
 * Checks how NearbyMosquesFinder orders the mosques from the places API: by OSRM road distances
 * when the distance table call works, and by straight-line distance when it throws. The places
 * fake always returns the same two mosques and empty results for everything else. osrm builds a
 * routing fake whose distance table is whatever its lambda returns, or whatever the lambda throws.
 * Each test reads only the last value of the finder's flow.
 */
package org.evbelix.geolocation

import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.evbelix.geolocation.fuelApi.IOsrmApi
import org.evbelix.geolocation.fuelApi.IPlacesApi
import org.evbelix.geolocation.models.NetworkAutoCompleteResult
import org.evbelix.geolocation.models.NetworkCoordinates
import org.evbelix.geolocation.models.NetworkLocation
import org.evbelix.geolocation.models.NetworkNearbyMosque
import org.evbelix.geolocation.models.PlacesApiResponse
import org.evbelix.geolocation.models.ResponseStatus
import org.evbelix.geolocation.models.osrm.OsrmRouteResult
import org.evbelix.geolocation.models.osrm.OsrmTableResponse
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.proxy
import org.evbelix.salaat.models.Resource.Status
import org.evbelix.salaat.models.location.Coordinates
import org.junit.Assert.assertEquals
import org.junit.Test

class NearbyMosquesFinderTest {
    private val here = Coordinates(33.57, -7.59)
    /**
     * Listed far first, so any order by distance has to differ from this list.
     */
    private val mosques = listOf(
        NetworkNearbyMosque("far", NetworkCoordinates(33.60, -7.63), "Far"),
        NetworkNearbyMosque("near", NetworkCoordinates(33.58, -7.60), "Near"),
    )

    private val places = object : IPlacesApi {
        override suspend fun autoComplete(input: String, sessionToken: String, location: Coordinates?) =
            PlacesApiResponse<List<NetworkAutoCompleteResult>>(ResponseStatus.EMPTY_RESULT)
        override suspend fun getNearbyMosques(location: Coordinates, placeType: String, radius: Int) =
            PlacesApiResponse(ResponseStatus.SUCCESS, result = mosques)
        override suspend fun lookup(placeId: String, sessionToken: String) =
            PlacesApiResponse<NetworkLocation>(ResponseStatus.EMPTY_RESULT)
        override suspend fun reverse(location: Coordinates, sessionToken: String) =
            PlacesApiResponse<NetworkLocation>(ResponseStatus.EMPTY_RESULT)
    }

    private fun osrm(table: () -> OsrmTableResponse) = object : IOsrmApi {
        override suspend fun getDirections(from: Coordinates, to: Coordinates): OsrmRouteResult = error("unused")
        override suspend fun getDistanceTable(coordinates: String, destinations: String) = table()
    }

    /**
     * Every logger call goes to this lambda, which returns null.
     */
    private val logger = proxy<ILogger> { _, _ -> null }

    @Test
    fun roadDistancesOrderTheMosques() = runBlocking {
        // by road the far one is nearer: row 0 starts with the distance to the position itself
        val table = OsrmTableResponse(listOf(listOf(0.0, 900.0, 2500.0)), "Ok", emptyList(), emptyList(), emptyList())
        // last() waits for the flow to complete and takes its final emission.
        val result = NearbyMosquesFinder(places, osrm { table }, logger).findNearbyMosques(here, "en", 10).last()
        assertEquals(Status.SUCCESS, result.status)
        // Past the first entry, 900 and 2500 belong to Far and Near in the places list order.
        // Sorting by them puts Far first, which straight-line distance would not.
        assertEquals(listOf("Far" to 900.0, "Near" to 2500.0), result.data!!.map { it.name to it.distance })
    }

    @Test
    fun withoutRoutingStraightLineDistancesAreUsed() = runBlocking {
        // The exception comes from the distance table call and must still end in SUCCESS.
        val result = NearbyMosquesFinder(places, osrm { throw java.io.IOException("no route server") }, logger)
            .findNearbyMosques(here, "en", 10).last()
        assertEquals(Status.SUCCESS, result.status)
        assertEquals(listOf("Near", "Far"), result.data!!.map { it.name })
        // The reported distance is Coordinates.distanceTo the mosque, compared to within 1e-6.
        assertEquals(here.distanceTo(Coordinates(33.58, -7.60)), result.data!![0].distance, 1e-6)
    }
}
