/*
 * Emits the DayPrayers stream for a date: today's date reuses the shared prayer times flow, and
 * any other date recalculates from the current location flow.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.threeten.bp.LocalDate

class TodayViewModelSpecialFlatMapLatest(private val model: TodayViewModel) {
    suspend operator fun invoke(collector: FlowCollector<DayPrayers>, date: LocalDate) {
        val applicationState = this.model.applicationState
        collector.emitAll(
            (if (date == this.model.clockProvider.today()) {
                applicationState.prayerTimesFlow
            } else {
                TodayViewModelPrayersFlow(
                    applicationState.currentLocationFlow,
                    this.model,
                    date
                )
            })
        )
    }
}
