/*
 * Filters a shared flow of route resources down to successful routes with points by wrapping each
 * collector in RouteNotEmptyCollector; each collection subscribes to the shared source on its own.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.DirectionsRoute

class RouteNotEmptyFlow(
    private val source: SharedFlow<Resource<DirectionsRoute>>,
) : Flow<Resource<DirectionsRoute>> {
    override suspend fun collect(
        collector: FlowCollector<Resource<DirectionsRoute>>,
    ) {
        source.collect(RouteNotEmptyCollector(collector))
    }
}
