/*
 * Connects the location repository contract to Room. Text searches and nearest-point lookups go
 * through the location DAO, and each result is converted with toLocation. The main location is
 * read from and written to the user location DAO. Reads fall back to DEFAULT_LOCATION when no row
 * is flagged main. Writes replace the current main row by taking over its id.
 */
package org.evbelix.salaat.data.location

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.Location

class RoomLocationRepository(val database: LocationsDatabase) : ILocationRepository {


    override suspend fun queryLocation(query: String) = database.locationDao().queryLocation(query)
        .map { it.toLocation() }

    /**
     * Emits DEFAULT_LOCATION whenever the table holds no row flagged isMain, and re-emits each
     * time the observed row changes.
     */
    override fun getMainLocation(): Flow<Location> = database.userLocationDao().observeMainLocation()
        .map { entity ->
            entity?.let {
                Location(entity.name, entity.position, entity.altitude, entity.countryCode, entity.localizedName, entity.localizedCountry, entity.zoneId)
            } ?: ILocationRepository.DEFAULT_LOCATION
        }


    /**
     * The !! throws NullPointerException when the DAO returns no nearest location, for example
     * when the locations table is empty.
     */
    override suspend fun getNearestLocation(coordinates: Coordinates) =
        database.locationDao().nearestLocation(coordinates.latitude, coordinates.longitude)!!.toLocation()

    override suspend fun updateMainLocation(location: Location) {

        val locationEntity = UserLocationEntity(
            name = location.name,
            position = location.position,
            altitude = location.altitude,
            countryCode = location.countryCode,
            localizedName = location.localizedName,
            localizedCountry = location.localizedCountry,
            zoneId = location.zoneId
        ).apply {
            // The flag makes this row match the isMain = 1 queries that getMainLocation and
            // observeMainLocation use.
            isMain = true
        }

        // Reuse the id of the existing main location so the insert replaces it
        database.userLocationDao().getMainLocation()?.let { mainLocation ->
            locationEntity.id = mainLocation.id
        }
        database.userLocationDao().insert(locationEntity)

    }
}
