/*
 * Wraps a Location flow as a Flow of DayPrayers: collecting it collects the upstream location flow
 * through a TodayViewModelPrayersCollector bound to the same model and date.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.location.Location
import org.evbelix.salaat.models.prayertimes.DayPrayers
import org.threeten.bp.LocalDate

class TodayViewModelPrayersFlow(
    private val flow: Flow<Location>,
    private val model: TodayViewModel,
    private val date: LocalDate
) : Flow<DayPrayers> {
    @InternalCoroutinesApi
    override suspend fun collect(collector: FlowCollector<DayPrayers>) {
        // The upstream flow is collected again for each collector, and nothing is cached between
        // collections.
        flow.collect(
            TodayViewModelPrayersCollector(
                collector,
                this.model,
                this.date
            )
        )
    }
}
