package org.evbelix.salaat.ui.main.nearbymosques

import org.evbelix.salaat.models.Resource

/**
 * Forwards a resource only when its status equals SUCCESS; other statuses are silently skipped, never
 * emitted.
 */
@Suppress("UNCHECKED_CAST")
class BindViewsFilter3Collector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Resource<out List<MosqueViewModel>>>
) : kotlinx.coroutines.flow.FlowCollector<Resource<out List<MosqueViewModel>>> {
    override suspend fun emit(value: Resource<out List<MosqueViewModel>>) {
        if ((value.status == Resource.Status.SUCCESS)) {
            collector.emit(value)
        }
    }
}
