/*
 * Turns a flow of coordinate Resources into plain coordinates by collecting the upstream through
 * CoordinatesCollector, which forwards only each data payload.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates

class CoordinatesFlow(private val upstream: Flow<Resource<Coordinates>>) : Flow<Coordinates> {

    override suspend fun collect(collector: FlowCollector<Coordinates>) {
        upstream.collect(CoordinatesCollector(collector))
    }
}
