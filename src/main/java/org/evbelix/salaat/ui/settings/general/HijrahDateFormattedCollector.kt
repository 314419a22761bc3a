/*
 * Formats each emitted list of raw Hijri dates into display strings for a downstream collector.
 */
package org.evbelix.salaat.ui.settings.general

import kotlinx.coroutines.flow.FlowCollector

import org.evbelix.salaat.R
import org.evbelix.salaat.data.time.RawHijrahDate

internal class HijrahDateFormattedCollector(
    private val collector: FlowCollector<List<String>>,
    private val model: GeneralSettingsViewModel,
) : FlowCollector<List<RawHijrahDate>> {

    /**
     * Month values 1 to 12 index the months_hijri array at month minus one; day 5 of month 9 in
     * 1445 becomes 05, that array's ninth entry, 1445.
     */
    override suspend fun emit(value: List<RawHijrahDate>) {
        collector.emit(
            value = value.map { (day, month, year) ->
                val months = model.translationProvider.resources.getStringArray(R.array.months_hijri)

                "%02d ${months[month - 1]} %04d".format(
                    day,
                    year
                )
            },
        )
    }
}
