/*
 * Unwraps each upstream value as a Resource holding a MosqueViewModel list and emits that list
 * downstream; non-Resource values or null data throw.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource

class NearbyMosquesViewModelMap7Collector<T>(
    /* synthetic */ private val `$this_mapNotNull`: FlowCollector<List<MosqueViewModel>>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        `$this_mapNotNull`.emit(
            (value as Resource<List<MosqueViewModel>>).data!!
        )
    }
}
