/*
 * Lets through only successful route resources that hold at least one point, so loading, error and
 * pointless routes never reach the downstream collector.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.DirectionsRoute

class RouteNotEmptyCollector(
    private val downstream: FlowCollector<Resource<DirectionsRoute>>,
) : FlowCollector<Resource<DirectionsRoute>> {
    override suspend fun emit(value: Resource<DirectionsRoute>) {
        // status 1 is a successful resource
        if (value.status == Resource.Status.SUCCESS && value.data!!.points.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}
