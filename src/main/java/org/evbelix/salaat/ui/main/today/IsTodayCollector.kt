/*
 * Maps each upstream date to true only when it equals the clock provider's current day, checked at
 * the moment of emission.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.LocalDate

class IsTodayCollector<T>(private val collector: FlowCollector<Boolean>, private val viewModel: TodayViewModel) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as LocalDate) == viewModel.clockProvider.today())
    }
}
