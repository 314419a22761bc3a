/*
 * Filters a shared location stream to SUCCESS resources per collector via SpecialFilter2Collector;
 * since SharedFlow collection never completes, collect here suspends until the caller is
 * cancelled.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.location.Coordinates

internal class SpecialFilter2Flow(private val source: SharedFlow<Resource<Coordinates>>) : Flow<Resource<Coordinates>> {
    override suspend fun collect(collector: FlowCollector<Resource<Coordinates>>) {
        source.collect(SpecialFilter2Collector(collector))
    }
}
