/*
 * Wraps a Boolean StateFlow so collectors get only its true values; each collect subscribes to the
 * source through a filtering collector.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

class AdVisibilityFilterFlow(private val source: StateFlow<Boolean>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(collector = AdVisibilityFilterCollector(downstream = collector))
    }
}
