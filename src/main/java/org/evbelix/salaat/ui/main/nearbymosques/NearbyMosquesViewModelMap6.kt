/*
 * Exposes an upstream flow as a flow of coordinate lists paired with an integer, collecting it
 * through a NearbyMosquesViewModelMap6Collector that converts each value.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.location.Coordinates

class NearbyMosquesViewModelMap6<T>(
    /* synthetic */ private val `$this_map`: Flow<T>
) : Flow<Pair<List<Coordinates>, Int>> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<Pair<List<Coordinates>, Int>>) {
        // Each call to collect starts a separate upstream collection.
        `$this_map`.collect(NearbyMosquesViewModelMap6Collector(collector))
    }
}
