/*
 * Collector wrapper that forwards each received Boolean downstream inverted, as used by
 * NegatedFlow.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector

class NegatedFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        collector.emit(value.not())
    }
}
