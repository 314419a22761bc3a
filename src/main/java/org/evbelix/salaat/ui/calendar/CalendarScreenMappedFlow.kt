package org.evbelix.salaat.ui.calendar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CalendarScreenMappedFlow(
    private val flow: Flow<Any>,
    private val id: Int,
) : Flow<Any> {

    // Maps each upstream value before passing it on to the collector
    override suspend fun collect(collector: FlowCollector<Any>) {
        // Id 0 applies withProcessedState; any other id applies withRemovedParameters. Values keep
        // their upstream order.
        flow.collect { value ->
            when (id) {
                0 -> collector.emit(value.withProcessedState())
                else -> collector.emit(value.withRemovedParameters())
            }
        }
    }
}
