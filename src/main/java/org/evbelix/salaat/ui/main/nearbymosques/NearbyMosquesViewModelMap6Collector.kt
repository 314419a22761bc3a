/*
 * Converts each upstream value, expected to be a Resource holding a DirectionsRoute, into that
 * route's points paired with 40, and emits the pair downstream.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates
import org.evbelix.salaat.models.location.DirectionsRoute

class NearbyMosquesViewModelMap6Collector<T>(
    /* synthetic */ private val `$this_map`: FlowCollector<Pair<List<Coordinates>, Int>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        `$this_map`.emit(
            kotlin.Pair<List<Coordinates>, Int>(
                (value as Resource<DirectionsRoute>).data!!.points,
                40
            )
        )
    }
}
