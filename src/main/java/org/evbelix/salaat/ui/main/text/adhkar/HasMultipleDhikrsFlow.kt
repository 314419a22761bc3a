/*
 * Maps each shared list to whether it holds more than one dhikr, so single-item and empty lists
 * both give false.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import org.evbelix.salaat.data.text.adhkar.Dhikr

class HasMultipleDhikrsFlow(private val source: SharedFlow<List<Dhikr>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { list ->
            collector.emit(list.size > 1)
        }
    }
}
