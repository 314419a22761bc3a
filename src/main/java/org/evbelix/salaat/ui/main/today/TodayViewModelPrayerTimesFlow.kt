/*
 * Wraps an upstream flow of day prayers so that each collection subscribes upstream afresh through
 * a new TodayViewModelPrayerTimesCollector, which feeds the downstream collector and formats with
 * the view model's formatter.
 */
package org.evbelix.salaat.ui.main.today

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.evbelix.salaat.models.prayertimes.PrayerId

// Maps each day's prayers to their formatted times, keyed by prayer
internal class TodayViewModelPrayerTimesFlow(private val upstream: Flow<Any?>, private val viewModel: TodayViewModel) :
    Flow<Map<PrayerId, String>> {
    override suspend fun collect(collector: FlowCollector<Map<PrayerId, String>>) {
        upstream.collect(
            TodayViewModelPrayerTimesCollector(
                collector,
                viewModel
            )
        )
    }
}
