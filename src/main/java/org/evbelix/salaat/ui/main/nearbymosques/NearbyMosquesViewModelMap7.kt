/*
 * Exposes an upstream flow as a flow of MosqueViewModel lists, collecting it through a
 * NearbyMosquesViewModelMap7Collector that unwraps each value.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NearbyMosquesViewModelMap7<T>(
    /* synthetic */ private val `$this_mapNotNull`: Flow<T>
) : Flow<List<MosqueViewModel>> {

    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<List<MosqueViewModel>>) {
        `$this_mapNotNull`.collect(NearbyMosquesViewModelMap7Collector(collector))
    }
}
