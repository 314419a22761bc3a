/*
 * Passes each directions Resource to the downstream collector unchanged, keeping loading, success
 * and error statuses intact for the consumer.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.DirectionsRoute

class DirectionsResourceCollector(private val downstream: FlowCollector<Resource<DirectionsRoute>>) :
    FlowCollector<Resource<DirectionsRoute>> {

    override suspend fun emit(value: Resource<DirectionsRoute>) {
        downstream.emit(value)
    }
}
