package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.data.prayertimes.HighlightedPrayerData

/**
 * Emits one pair per highlighted prayer, active label first and relative phrase second, by
 * collecting the source through a new PrayerDurationTextCollector.
 */
class PrayerDurationTextFlow(private val source: Flow<HighlightedPrayerData>, private val viewModel: TodayViewModel) : Flow<Pair<String, String>> {
    override suspend fun collect(collector: FlowCollector<Pair<String, String>>) {
        source.collect(PrayerDurationTextCollector(collector, viewModel))
    }
}
