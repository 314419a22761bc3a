/*
 * Maps a selected mosque and the current location to a directions flow, emitting all of its
 * Resources into the given collector.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.DirectionsRoute

class DirectionsTransform(private val viewModel: NearbyMosquesViewModel) {

    suspend fun transform(collector: FlowCollector<Resource<DirectionsRoute>>, value: Pair<MosqueViewModel?, Coordinates>) {
        val (mosque, location) = value
        // With no mosque selected, a single successful empty route with both numbers at 0.0 is
        // emitted instead of fetching directions.
        val directionsFlow = if (mosque != null) {
            viewModel.nearbyMosquesFinder.getDirections(location, mosque.coordinates)
        } else {
            flowOf(Resource.success(DirectionsRoute(emptyList(), 0.0, 0.0)))
        }
        collector.emitAll(directionsFlow)
    }
}
