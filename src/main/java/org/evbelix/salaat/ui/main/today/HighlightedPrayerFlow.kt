/*
 * Wraps a DayPrayers flow so that each collect call feeds every day's prayers into a new
 * HighlightedPrayerCollector, which emits HighlightedPrayerData to the downstream collector.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.data.prayertimes.HighlightedPrayerData
import org.evbelix.salaat.models.prayertimes.DayPrayers

class HighlightedPrayerFlow(private val source: Flow<DayPrayers>, private val viewModel: TodayViewModel) : Flow<HighlightedPrayerData> {
    override suspend fun collect(collector: FlowCollector<HighlightedPrayerData>) {
        source.collect(HighlightedPrayerCollector(collector, viewModel))
    }
}
