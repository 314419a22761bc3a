/*
 * Unwraps each Resource into its coordinates payload before passing it downstream.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates

class CoordinatesCollector(private val downstream: FlowCollector<Coordinates>) : FlowCollector<Resource<Coordinates>> {

    override suspend fun emit(value: Resource<Coordinates>) {
        // Non-null data is required; a null payload throws here.
        downstream.emit(value.data!!)
    }
}
