/*
 * Flow of prayer names; each collect subscribes to the highlighted prayer source and converts
 * every item with a fresh PrayerNameCollector.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.data.prayertimes.HighlightedPrayerData

class PrayerNameFlow(private val source: Flow<HighlightedPrayerData>, private val viewModel: TodayViewModel) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(PrayerNameCollector(collector, viewModel))
    }
}
