/*
 * Emits the localized name of each highlighted prayer, resolved from its prayer id through the
 * view model's translation provider.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.data.prayertimes.HighlightedPrayerData
import org.evbelix.salaat.util.getName

class PrayerNameCollector<T>(private val collector: FlowCollector<String>, private val viewModel: TodayViewModel) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Values that are not HighlightedPrayerData fail the cast.
        val prayerName = (value as HighlightedPrayerData).prayerId.getName(viewModel.translationProvider, true)
        collector.emit(prayerName)
    }
}
