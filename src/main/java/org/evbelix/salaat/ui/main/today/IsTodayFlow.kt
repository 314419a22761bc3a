/*
 * Emits whether each source date is today; it re-evaluates only when the StateFlow emits, not when
 * the clock passes midnight.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import org.threeten.bp.LocalDate

class IsTodayFlow(private val source: StateFlow<LocalDate>, private val viewModel: TodayViewModel) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(IsTodayCollector(collector, viewModel))
    }
}
