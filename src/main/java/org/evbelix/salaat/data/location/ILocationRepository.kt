/*
 * Searches and stores places. Name and nearest-place lookups go to the places database, while the
 * main location is observed as a flow and replaced through updateMainLocation.
 */
package org.evbelix.salaat.data.location

import kotlinx.coroutines.flow.Flow
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location

/**
 * The places the app knows: the embedded places database, and the user's main location.
 */
interface ILocationRepository {
    /** Places of the database whose name matches [query]. */
    suspend fun queryLocation(query: String): List<Location>

    /** The main location, [DEFAULT_LOCATION] while none is stored. */
    fun getMainLocation(): Flow<Location>

    /** The place of the database nearest to [coordinates]. */
    suspend fun getNearestLocation(coordinates: Coordinates): Location

    /**
     * Replaces the stored main location that getMainLocation reports.
     */
    suspend fun updateMainLocation(location: Location)

    /**
     * The default carries a country code and a zone id, like any stored place.
     */
    companion object {
        /** Mecca, the location until the user gives one. */
        val DEFAULT_LOCATION = Location(
            name = "Mekkah",
            position = Coordinates(21.422510, 39.826168),
            countryCode = "SA",
            zoneId = "Asia/Riyadh",
        )
    }
}
