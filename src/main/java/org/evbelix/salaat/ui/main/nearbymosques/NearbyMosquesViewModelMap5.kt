/*
 * Turns an upstream flow of any type into a flow of coordinate lists paired with an integer, by
 * collecting the upstream through a wrapper around each downstream collector.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.location.Coordinates

class NearbyMosquesViewModelMap5<T>(
    /* synthetic */ private val `$this_mapNotNull`: Flow<T>
) : Flow<Pair<List<Coordinates>, Int>> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Pair<List<Coordinates>, Int>>) {
        // Each call to collect starts its own upstream collection with a fresh wrapper.
        `$this_mapNotNull`.collect(NearbyMosquesViewModelMap5Collector(collector))
    }
}
