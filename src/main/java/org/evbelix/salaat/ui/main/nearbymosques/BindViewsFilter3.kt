package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.StateFlow
import org.evbelix.salaat.models.Resource

/**
 * Wraps a StateFlow of resources and passes on only those whose status is SUCCESS, dropping every other
 * state.
 */
@Suppress("UNCHECKED_CAST")
class BindViewsFilter3(
    private val flow: StateFlow<Resource<out List<MosqueViewModel>>>
) : kotlinx.coroutines.flow.Flow<Resource<out List<MosqueViewModel>>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Resource<out List<MosqueViewModel>>>) {
        flow.collect(BindViewsFilter3Collector(collector))
    }
}
