/*
 * Emits true for every index above zero, so index 0, the first dhikr, disables going back.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class PositiveIndexFlow(private val source: StateFlow<Int>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { index ->
            collector.emit(index > 0)
        }
    }
}
