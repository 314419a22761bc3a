/*
 * Flow of formatted date strings: collecting it subscribes to the date StateFlow and routes every
 * value through a DateTextCollector.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import org.threeten.bp.LocalDate

class DateTextFlow(private val source: StateFlow<LocalDate>, private val viewModel: TodayViewModel) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(DateTextCollector(collector, viewModel))
    }
}
