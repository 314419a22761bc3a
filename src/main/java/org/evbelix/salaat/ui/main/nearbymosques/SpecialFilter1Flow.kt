/*
 * Each collect call collects the source once through a fresh SpecialFilter1Collector, so resources
 * holding (0, 0) data are dropped before reaching the caller.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates

internal class SpecialFilter1Flow(private val source: Flow<Resource<Coordinates>>) : Flow<Resource<Coordinates>> {
    override suspend fun collect(collector: FlowCollector<Resource<Coordinates>>) {
        source.collect(SpecialFilter1Collector(collector))
    }
}
