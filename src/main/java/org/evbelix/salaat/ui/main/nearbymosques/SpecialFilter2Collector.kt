/*
 * Wraps a downstream collector and forwards resources in order; SpecialFilter2Flow creates one per
 * collection.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates

// Only lets through resources whose status is 1
internal class SpecialFilter2Collector(val downstream: FlowCollector<Resource<Coordinates>>) : FlowCollector<Resource<Coordinates>> {
    override suspend fun emit(value: Resource<Coordinates>) {
        // Checks status only, so a SUCCESS resource holding (0, 0) data still passes; every other
        // status is silently dropped.
        if (value.status == Resource.Status.SUCCESS) {
            downstream.emit(value)
        }
    }
}
