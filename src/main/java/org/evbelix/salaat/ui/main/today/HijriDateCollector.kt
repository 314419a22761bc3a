/*
 * Converts each upstream LocalDate to a Hijri date through the view model's date calculator and
 * emits it as a formatted string.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import org.threeten.bp.LocalDate

class HijriDateCollector<T>(private val collector: FlowCollector<String>, private val viewModel: TodayViewModel) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws for values that are not LocalDate.
        val hijrahDate = viewModel.dateCalculator.convertToHijri(value as LocalDate)
        val formatted = hijrahDate.format(viewModel.dateTimeFormatProvider.getHijrahDateFormatter(true))
        collector.emit(formatted)
    }
}
