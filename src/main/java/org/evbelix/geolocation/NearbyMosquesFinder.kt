/*
 * Finds mosques near a position and routes to them, returning each result as a cold flow of
 * Resource states: loading first, then one success or one error. Nearby search asks the places API
 * for candidates, then asks OSRM for a distance to each one, or falls back to direct distance if
 * that fails. It pairs each mosque with its distance and sorts them nearest first. Directions take
 * the first OSRM route and convert its geometry into Coordinates.
 */
package org.evbelix.geolocation

import org.evbelix.geolocation.models.toCoordinates
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.evbelix.geolocation.exception.ApiException
import org.evbelix.geolocation.fuelApi.IOsrmApi
import org.evbelix.geolocation.fuelApi.IPlacesApi
import org.evbelix.geolocation.models.NetworkNearbyMosque
import org.evbelix.geolocation.models.ResponseStatus
import org.evbelix.salaat.data.location.INearbyMosquesFinder
import org.evbelix.salaat.log.ILogger
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.DirectionsRoute
import org.evbelix.salaat.models.location.NearbyMosque

class NearbyMosquesFinder(
    val placesApi: IPlacesApi,
    val osrmApi: IOsrmApi,
    val logger: ILogger,
) : INearbyMosquesFinder {

    /**
     * The result is paired with the mosque list by index, so its order must follow the list. The
     * fallback yields exactly one distance per mosque.
     */
    private suspend fun getDistancesForNearbyResults(
        coordinates: Coordinates,
        list: List<NetworkNearbyMosque>
    ): List<Double> {
        // Any exception here switches to the fallback, including a failed request or an empty
        // distances table.
        return try {
            // OSRM takes "longitude,latitude" pairs, with several destinations joined by
            // semicolons.
            val sourceCoords = "${coordinates.longitude},${coordinates.latitude}"
            val destinationCoords = list.map { it.position }
                .joinToString(";") { "${it.longitude},${it.latitude}" }
            // the first value of the first row is dropped
            osrmApi.getDistanceTable(sourceCoords, destinationCoords).distances[0].drop(1)
        } catch (e: Exception) {
            // fall back to straight-line distances
            list.map {
                coordinates.distanceTo(toCoordinates(it.position))
            }
        }
    }

    override fun findNearbyMosques(
        coordinates: Coordinates,
        language: String,
        limit: Int
    ): Flow<Resource<List<NearbyMosque>>> = flow {
        logger.i("searching nearby mosques for position: $coordinates")
        emit(Resource.loading())
        try {
            // Whatever this throws is handled by the catch blocks below.
            val nearbyResults = placesApi.getNearbyMosques(coordinates, language, limit).resultOrThrow
            val distances = getDistancesForNearbyResults(coordinates, nearbyResults)
            logger.i("searching nearby mosques succeeded, got ${nearbyResults.size} results")
            // zip stops at the shorter list. With 3 mosques but only 2 distances, just the first 2
            // mosques are kept before sorting.
            val mosques = nearbyResults.zip(distances) { mosque, distance ->
                NearbyMosque(
                    position = toCoordinates(mosque.position),
                    name = mosque.name,
                    location = mosque.location ?: "",
                    photoUrl = mosque.photoUrl,
                    distance
                )
            }.sortedBy { it.distance }
            emit(Resource.success(mosques))
        } catch (e: CancellationException) {
            // irrelevant
        } catch (e: Exception) {
            // An empty-result status is not a failure. It emits success with an empty list, and
            // the return keeps the error branch from also emitting.
            if (e is ApiException && e.status == ResponseStatus.EMPTY_RESULT) {
                logger.d("No nearby mosques found")
                emit(Resource.success(listOf()))
                return@flow
            }
            logger.e(e, "searching nearby mosques failed")
            emit(Resource.error(e))
        }
    }

    override fun getDirections(source: Coordinates, destination: Coordinates): Flow<Resource<DirectionsRoute>> = flow {
        logger.i("getting directions, orig: $source, dest: #$destination")
        emit(Resource.loading())
        try {
            // Only the first route is used. An empty route list throws, and that is emitted as an
            // error.
            val directionsResult = osrmApi.getDirections(source, destination).routes[0]
            val directionsRoute = DirectionsRoute(
                directionsResult.geometry.coordinates.map {
                    // Geometry points come as [longitude, latitude], so the indices are swapped
                    // here.
                    Coordinates(latitude = it[1], longitude = it[0])
                },
                directionsResult.distance,
                directionsResult.duration
            )
            emit(Resource.success(directionsRoute))
        } catch (e: CancellationException) {
            // irrelevant
        } catch (e: Exception) {
            logger.e(e, "getting directions failed")
            emit(Resource.error(e))
        }
    }
}
