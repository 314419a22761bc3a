package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Extracts the formatted Dhuhr time from the prayer times map
internal class TodayViewModelDhuhrFlow(private val upstream: Flow<Any?>) : Flow<String> {
    /**
     * Cold wrapper: every collector gets its own pass over upstream.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(TodayViewModelDhuhrCollector(collector))
    }
}
