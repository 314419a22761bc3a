/*
 * Looks up the mosques near a position and a route to one of them, each reported as a flow of
 * resource states.
 */
package org.evbelix.salaat.data.location

import kotlinx.coroutines.flow.Flow
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.DirectionsRoute
import org.evbelix.salaat.models.location.NearbyMosque

/**
 * Mosques around a position, nearest first, and the road to one of them.
 */
interface INearbyMosquesFinder {
    /**
     * At most [limit] mosques are returned.
     */
    fun findNearbyMosques(coordinates: Coordinates, language: String, limit: Int): Flow<Resource<List<NearbyMosque>>>

    fun getDirections(source: Coordinates, destination: Coordinates): Flow<Resource<DirectionsRoute>>
}
