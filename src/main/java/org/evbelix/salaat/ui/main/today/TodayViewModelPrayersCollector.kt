/*
 * Maps each emitted Location to DayPrayers for the fixed date via the model's calculationProvider,
 * so every location emission triggers a fresh calculation downstream.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.threeten.bp.LocalDate

class TodayViewModelPrayersCollector(
    private val collector: FlowCollector<DayPrayers>,
    private val model: TodayViewModel,
    private val date: LocalDate
) : FlowCollector<Location> {
    override suspend fun emit(value: Location) {
        collector.emit(this.model.calculationProvider.getPrayerTimes(this.date, value))
    }
}
