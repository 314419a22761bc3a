/*
 * Exposes a flow of bare mosque lists by collecting the upstream Resource flow through
 * MosqueListDataCollector, which unwraps each emitted data payload.
 */
package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource

class MosqueListDataFlow(private val upstream: Flow<Resource<List<MosqueViewModel>>>) :
    Flow<List<MosqueViewModel>> {

    override suspend fun collect(collector: FlowCollector<List<MosqueViewModel>>) {
        upstream.collect(MosqueListDataCollector(collector))
    }
}
