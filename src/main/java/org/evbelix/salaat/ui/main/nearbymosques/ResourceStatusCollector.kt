package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.Resource

class ResourceStatusCollector<T : Resource<*>>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<T> {

    /**
     * True only when status equals LOADING; every other status emits false.
     */
    override suspend fun emit(value: T) {
        collector.emit(value.status == Resource.Status.LOADING)
    }
}
