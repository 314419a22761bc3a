package org.evbelix.salaat.ui.main.nearbymosques

import kotlinx.coroutines.flow.StateFlow
import org.evbelix.salaat.models.Resource

/**
 * Turns each resource from the StateFlow into a flag that is true only for status LOADING.
 */
@Suppress("UNCHECKED_CAST")
class BindViewsMap2(
    private val flow: StateFlow<Resource<*>>
) : kotlinx.coroutines.flow.Flow<Boolean> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>) {
        flow.collect(BindViewsMap2Collector(collector))
    }
}
