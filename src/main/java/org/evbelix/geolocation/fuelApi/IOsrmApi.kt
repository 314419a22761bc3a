package org.evbelix.geolocation.fuelApi

import org.evbelix.geolocation.models.osrm.OsrmRouteResult
import org.evbelix.geolocation.models.osrm.OsrmTableResponse
import org.evbelix.salaat.models.location.Coordinates

/**
 * IOsrmApi is an interface that defines the HTTP GET requests made to the OSRM API.
 */
interface IOsrmApi {

    /**
     * Get directions between two coordinates.
     *
     * @param from The coordinates of the starting point.
     * @param to The coordinates of the destination point.
     * @return The directions to the destination point.
     */
    suspend fun getDirections(from: Coordinates, to: Coordinates): OsrmRouteResult

    /**
     * Get distances and durations from the first coordinate to the destinations.
     *
     * @param coordinates The source coordinates.
     * @param destinations Semicolon-separated destination coordinates.
     * @return The distance table response.
     */
    suspend fun getDistanceTable(coordinates: String, destinations: String): OsrmTableResponse
}
