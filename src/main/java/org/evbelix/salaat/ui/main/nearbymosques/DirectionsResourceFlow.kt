/*
 * Wraps an upstream directions flow so that collecting it routes every emission through
 * DirectionsResourceCollector, which forwards values as they are.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.DirectionsRoute

class DirectionsResourceFlow(private val upstream: Flow<Resource<DirectionsRoute>>) : Flow<Resource<DirectionsRoute>> {

    override suspend fun collect(collector: FlowCollector<Resource<DirectionsRoute>>) {
        upstream.collect(DirectionsResourceCollector(collector))
    }
}
