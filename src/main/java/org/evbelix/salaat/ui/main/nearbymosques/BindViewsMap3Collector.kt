package org.evbelix.salaat.ui.main.nearbymosques

import org.evbelix.salaat.models.Resource

/**
 * Emits one Boolean per resource: true when status is ERROR, false for any other status.
 */
@Suppress("UNCHECKED_CAST")
class BindViewsMap3Collector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<Boolean>
) : kotlinx.coroutines.flow.FlowCollector<Resource<*>> {
    override suspend fun emit(value: Resource<*>) {
        val b = (value.status == Resource.Status.ERROR)
        collector.emit(b)
    }
}
