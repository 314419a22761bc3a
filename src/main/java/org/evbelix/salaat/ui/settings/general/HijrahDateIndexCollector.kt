/*
 * For each emitted list, converts today's Gregorian date to Hijri without the calculator's offset
 * and emits its position in the list, or -1 when no entry equals it.
 */
package org.evbelix.salaat.ui.settings.general

import kotlinx.coroutines.flow.FlowCollector

import org.evbelix.salaat.data.time.RawHijrahDate
import org.evbelix.salaat.util.dayOfMonth
import org.evbelix.salaat.util.monthValue
import org.evbelix.salaat.util.yearValue

internal class HijrahDateIndexCollector(
    private val collector: FlowCollector<Int>,
    private val model: GeneralSettingsViewModel,
) : FlowCollector<List<RawHijrahDate>> {

    override suspend fun emit(value: List<RawHijrahDate>) {

        val today = model.dateCalculator.convertToHijri(model.clockProvider.today()).let {
            RawHijrahDate(
                dayOfMonth = it.dayOfMonth,
                month = it.monthValue,
                year = it.yearValue
            )
        }

        // If a list holds the same date twice, only the first position is emitted.
        return collector.emit(value.indexOf(today))
    }
}
