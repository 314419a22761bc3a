package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only true values from a flow that is known to carry Booleans; false values are dropped
 * silently.
 */
class AdVisibilityFilterCollector<T>(private val downstream: FlowCollector<T>) : FlowCollector<T> {

    // Passes on only the values that are true
    override suspend fun emit(value: T) {
        val booleanValue = value as Boolean
        if (booleanValue) {
            downstream.emit(value = value)
        }
        return
    }
}
