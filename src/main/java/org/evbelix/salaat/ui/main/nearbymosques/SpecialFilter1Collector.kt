/*
 * Sits between a source and the downstream collector, forwarding kept resources unchanged and in
 * order; SpecialFilter1Flow creates one per collection.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates

// Drops location resources that still hold the (0, 0) placeholder
internal class SpecialFilter1Collector(val downstream: FlowCollector<Resource<Coordinates>>) : FlowCollector<Resource<Coordinates>> {
    override suspend fun emit(value: Resource<Coordinates>) {
        // Resources with null data pass, since null never equals a Coordinates instance.
        if (value.data != Coordinates(0.0, 0.0)) {
            downstream.emit(value)
        }
    }
}
