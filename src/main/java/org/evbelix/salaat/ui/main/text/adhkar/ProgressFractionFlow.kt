/*
 * Converts each count and dhikr pair to the fraction of required reads done: 11 of 33 gives about
 * 0.333. A times of 0, which has no limit, always gives 0.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.data.text.adhkar.Dhikr

class ProgressFractionFlow(private val source: Flow<Pair<Int, Dhikr>>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        source.collect { (readTimesProgress, dhikr) ->
            collector.emit(if (dhikr.times != 0) readTimesProgress.toFloat() / dhikr.times else 0f)
        }
    }
}
